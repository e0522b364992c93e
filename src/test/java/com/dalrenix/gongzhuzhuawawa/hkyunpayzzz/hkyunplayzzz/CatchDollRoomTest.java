/*
 * Robolectric tests that drive the claw room and the exchange room against a local HTTP server and
 * a local claw-machine socket server. setUp clears state a previous test can leave behind:
 * preferences, the drop property, the media info and the static music player. Each test then
 * reaches a ready room through enter(), which builds the activity, starts the NettyService the
 * room asked for, waits for the socket to connect and lets both room loads land. Tests check what
 * the app did by counting HTTP requests and machine frames from an index taken just before the
 * action. leave() destroys the room first and the service second, as the system would.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz;

import static com.dalrenix.gongzhuzhuawawa.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.ResetApplication;
import com.dalrenix.gongzhuzhuawawa.TestSupport;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.MyInvitationCodeActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.fragment.DollDetailFragment;
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.netty.NettyService;
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.view.CatchSuccessDialog;
import com.dalrenix.gongzhuzhuawawa.hkyunregisterzzz.hkyunsplashzzz.LoginListActiviy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.audio.BgmPlayer;
import app.audio.SoundEffectPlayer;
import app.net.SocketClient;
import app.util.AppConfig;
import app.util.ProtocolCommands;
import app.util.SpUtils;
import standin.MachineServer;
import standin.StandInServer;

/** The claw room and the exchange room against the HTTP and claw-machine stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CatchDollRoomTest {

    /**
     * Machine number that the machine-1 room sends. startGame(1, ...) is expected to produce the
     * set-machine frame built from it.
     */
    private static final String RABBIT = "861694033914901";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ProtocolCommands commands = ProtocolCommands.INSTANCE;
    /**
     * Fetched anew in each setUp. Its request log spans all tests, so checks always count from a
     * size taken earlier.
     */
    private StandInServer server;
    private MachineServer machines;
    /**
     * The room and the service that the current test opened, kept so leave() can tear them down.
     * service stays null when the room started no service.
     */
    private ActivityController<? extends Activity> room;
    private ServiceController<NettyService> service;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        machines = MachineServer.get();
        // Clears the login and the music switch, so a phone number or isPlayBgMusic=false set by
        // one test cannot leak into the next.
        TestSupport.freshPreferences();
        // caughtOpensTheSuccessDialog sets this property to make the machine server report a
        // catch. Clearing it restores the default answer that the other tests expect.
        System.clearProperty("standin.claw.drop");
        // Robolectric's player knows no media by itself (here: 10 min of sound); the BGM player
        // kept from an earlier test belongs to an app that is gone
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        staticField(BgmPlayer.class, "player").set(null, null);
    }

    /** Leaves as the system would after finish(): the room is destroyed, then the service it stopped. */
    @After
    public void leave() throws Exception {
        // Some tests destroy the room themselves (the arrow test, the early-close test). The
        // isDestroyed check keeps the controller from being destroyed twice.
        if (room != null && !room.get().isDestroyed()) {
            room.pause().stop().destroy();
        }
        if (service != null) {
            // The room must have asked to stop NettyService before the service controller is
            // destroyed. getNextStoppedService consumes that record, so the check passes only once
            // per service.
            assertEquals(NettyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
            service.destroy();
        }
        // Nulling both fields makes a second leave() in the same test, such as the explicit call
        // in soundFollowsTheMusicSwitch followed by @After, skip both teardown steps.
        room = null;
        service = null;
        // Waits until the old connection is gone, so the next enter() cannot take a stale
        // connection as its own.
        waitFor(() -> !SocketClient.getInstance().isConnected());
    }

    /**
     * Counts earlier detail requests for this machine first, so the wait below counts only this
     * room's loads. For example, with 3 earlier loads it waits until there are 5.
     */
    private Activity enter(Class<? extends Activity> screen, int machineId, String price) throws Exception {
        String detail = "GET /zhuawawa/iosfrontapi/machine/" + machineId + "?";
        long loads = server.requests().stream().filter(r -> r.startsWith(detail)).count();
        Intent intent = new Intent(app, screen).putExtra("machineId", machineId)
                .putExtra("imagePath", "doll/rabbit.png").putExtra("VideoIP", "");
        room = Robolectric.buildActivity(screen, intent).setup();
        // setup() only records the service start. The test builds and starts NettyService from
        // that intent itself and waits for its socket. With no recorded start, no service is built
        // and leave() skips the stop check.
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null) {
            service = Robolectric.buildService(NettyService.class, started).create().startCommand(0, 1);
            waitFor(() -> SocketClient.getInstance().isConnected());
        }
        Activity a = room.get();
        // The price line, such as "10币/次" or "超值兑换 50 积分", fills in only once the room's load has
        // been answered.
        waitFor(() -> price.equals(text(a, R.id.hkyuntxt_expenditure_jewelzzz)));
        // onCreate and onResume each load the room: let the second reply land too
        waitFor(() -> server.requests().stream().filter(r -> r.startsWith(detail)).count() == loads + 2);
        // Twenty rounds of waitFor plus a 10 ms sleep, about 200 ms in all, give replies that
        // arrive on other threads time to reach the main looper before the test looks at the
        // screen.
        for (int i = 0; i < 20; i++) {
            waitFor(() -> true);
            Thread.sleep(10);
        }
        return a;
    }

    /**
     * Taps ready and returns once the catch controls are visible, which is the sign that the game
     * has begun.
     */
    private Activity startGame(int machineId, String price) throws Exception {
        Activity a = enter(CatchDollKotlinCustomActivity.class, machineId, price);
        a.findViewById(R.id.hkyunfl_readyzzz).performClick();
        waitFor(() -> a.findViewById(R.id.hkyunll_catchzzz).getVisibility() == View.VISIBLE);
        return a;
    }

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * setAccessible lets the tests read and reset static fields such as BgmPlayer.player and
     * SoundEffectPlayer.pool whatever their access.
     */
    private static Field staticField(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * A full tap sent as raw touch events at time 0 and position 0,0. The arrows and the catch
     * button are driven this way rather than with performClick.
     */
    private static void press(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** The machine server's frames after the first `since`, heartbeats left out. */
    private List<byte[]> commandsSince(int since) {
        // subList throws if since is larger than the number of frames received. Callers therefore
        // take since from machines.received().size() earlier.
        List<byte[]> frames = machines.received();
        // Keeps only frames whose second byte is 39. The move frames asserted in the arrow test
        // carry 39 in that position as well.
        return frames.subList(since, frames.size()).stream().filter(f -> f[1] == 39).collect(Collectors.toList());
    }

    private void awaitFrame(int since, byte[] frame) throws InterruptedException {
        // Polls until a frame byte-equal to the expected one shows up among the commands after
        // index since.
        waitFor(() -> commandsSince(since).stream().anyMatch(f -> Arrays.equals(f, frame)));
    }

    /**
     * get() throws NoSuchElementException if no DollDetailFragment is attached yet. Callers
     * therefore use it only after enter() has returned.
     */
    private static RecyclerView pictures(Activity a) {
        Fragment detail = ((FragmentActivity) a).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DollDetailFragment).findFirst().get();
        return detail.getView().findViewById(R.id.ryl_common);
    }

    /**
     * An invisible or gone view hides its whole subtree, so the search returns false there without
     * descending. A match needs the whole text to be equal.
     */
    private static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void enteringShowsTheMachineTheBalanceTheVideoAndTheTabs() throws Exception {
        TestSupport.logIn("13800000601");
        Activity a = enter(CatchDollKotlinCustomActivity.class, 1, "10币/次");
        assertEquals("粉色小兔", text(a, R.id.hkyuntv_mine_titlezzz));
        assertEquals("100", text(a, R.id.hkyuntxt_balancezzz));
        waitFor(() -> a.findViewById(R.id.hkyunfl_loadingzzz).getVisibility() == View.GONE);

        ViewPager pager = a.findViewById(R.id.hkyunviewPagerzzz);
        assertEquals("娃娃详情", pager.getAdapter().getPageTitle(0));
        assertEquals("最近抓中", pager.getAdapter().getPageTitle(1));
        waitFor(() -> shows(pager, "粉色小兔"));
        RecyclerView pictures = pictures(a);
        // The count is one header row plus the doll's two pictures: 1 + 2 = 3.
        assertEquals("header and the doll's two pictures", 1 + 2, pictures.getAdapter().getItemCount());
        pager.setCurrentItem(1);
        // The second page lists recent catches. Each name and time is looked for as a visible text
        // anywhere in the pager.
        waitFor(() -> shows(pager, "阿杰") && shows(pager, "25分钟前") && shows(pager, "小美"));
    }

    @Test
    public void withoutLoginTheRoomSendsToTheLoginChoice() throws Exception {
        // No logIn here. enter() still succeeds because the price loads even when nobody is logged
        // in.
        Activity a = enter(CatchDollKotlinCustomActivity.class, 1, "10币/次");
        assertEquals("请先登录再进行操作", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginListActiviy.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void startPlaysUntilTheCountdownDropsAndTheGameIsOver() throws Exception {
        TestSupport.logIn("13800000602");
        int since = machines.received().size();
        Activity a = startGame(1, "10币/次");
        awaitFrame(since, commands.getSetMachineNoCommand(RABBIT));
        // Starting the game takes the price from the balance: 100 - 10 = 90.
        assertEquals("90", text(a, R.id.hkyuntxt_balancezzz));
        // Either 30 or 29 is accepted, depending on whether a second of the countdown has already
        // passed.
        assertTrue(text(a, R.id.hkyuntxt_timezzz).matches("(30|29)s"));
        assertEquals(View.GONE, a.findViewById(R.id.hkyunrl_readyzzz).getVisibility());

        // Thirty seconds of main-looper time run the countdown out. The room then shows "抓取中" and
        // sends the mode-zero frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("抓取中", text(a, R.id.hkyuntxt_timezzz));
        awaitFrame(since, commands.getModeZeroCommand());
        // the stand-in answers game over by default: the room goes back to ready
        waitFor(() -> a.findViewById(R.id.hkyunll_readyzzz).getVisibility() == View.VISIBLE);
        // Six more seconds of looper time pass before the ready panel is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, a.findViewById(R.id.hkyunrl_readyzzz).getVisibility());
        assertEquals("10币/次", text(a, R.id.hkyuntxt_expenditure_jewelzzz));
    }

    @Test
    public void aBusyMachineQueuesAndASecondTapLeavesTheQueue() throws Exception {
        // A second raw socket claims machine 2's number first and reads the full 41-byte reply.
        // The reply parses to 0. Keeping the socket open for the whole test keeps the machine
        // busy.
        try (Socket other = new Socket(AppConfig.getServerHost(), AppConfig.getPort())) {
            other.getOutputStream().write(commands.getSetMachineNoCommand("861694033914902"));
            InputStream in = other.getInputStream();
            byte[] reply = new byte[41];
            assertEquals(41, in.readNBytes(reply, 0, 41));
            assertEquals(0, commands.parseResponse(reply));

            TestSupport.logIn("13800000603");
            Activity a = enter(CatchDollKotlinCustomActivity.class, 2, "20币/次");
            a.findViewById(R.id.hkyunfl_readyzzz).performClick();
            // Because the machine is taken, the tap puts the room in the queue, with one player
            // ahead of it.
            waitFor(() -> "排队中还 1 人".equals(text(a, R.id.hkyuntxt_expenditure_jewelzzz)));
            assertEquals(View.VISIBLE, a.findViewById(R.id.hkyuntxt_cancel_readyzzz).getVisibility());

            // since is taken after queuing, so only frames caused by the second tap are checked.
            int since = machines.received().size();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            a.findViewById(R.id.hkyunfl_readyzzz).performClick();
            awaitFrame(since, commands.getCheckCommand());
            waitFor(() -> "20币/次".equals(text(a, R.id.hkyuntxt_expenditure_jewelzzz)));
            assertEquals(View.GONE, a.findViewById(R.id.hkyuntxt_cancel_readyzzz).getVisibility());
        }
    }

    @Test
    public void aBalanceBelowThePriceSendsNothing() throws Exception {
        TestSupport.logIn("13800000604");
        // Each exchange of doll 4 takes 50, as the exchange test shows. Two of them bring the
        // starting 100 down to 0, below the price of 10.
        for (int i = 0; i < 2; i++) {
            assertTrue(RetrofitService.INSTANCE.createAPINoCache().exchangeDoll("4").execute().body().isSuccess());
        }
        Activity a = enter(CatchDollKotlinCustomActivity.class, 1, "10币/次");
        waitFor(() -> "0".equals(text(a, R.id.hkyuntxt_balancezzz)));
        int since = machines.received().size();
        a.findViewById(R.id.hkyunfl_readyzzz).performClick();
        assertEquals("您已经没有余额，或者没有登陆", ShadowToast.getTextOfLatestToast());
        // A 300 ms pause gives any frame sent by mistake time to arrive before the count is
        // checked.
        Thread.sleep(300);
        assertEquals(0, commandsSince(since).size());
    }

    @Test
    public void arrowsMoveByCameraAndLeavingEndsTheGame() throws Exception {
        TestSupport.logIn("13800000605");
        Activity a = startGame(1, "10币/次");
        // since is taken after the game has started, so the first eight commands after it are the
        // eight arrow presses.
        int since = machines.received().size();
        int[] arrows = {R.id.hkyunimg_move_upzzz, R.id.hkyunimg_move_leftzzz, R.id.hkyunimg_move_rightzzz, R.id.hkyunimg_move_downzzz};
        for (int arrow : arrows) {
            press(a.findViewById(arrow));
        }
        a.findViewById(R.id.hkyunimg_change_camera_catchzzz).performClick();
        for (int arrow : arrows) {
            press(a.findViewById(arrow));
        }
        waitFor(() -> commandsSince(since).size() >= 8);
        List<Byte> moves = new ArrayList<>();
        for (byte[] f : commandsSince(since).subList(0, 8)) {
            // Each move frame begins 0xAB, 39, 64. The mode code sits at byte 38.
            assertArrayEquals(new byte[]{(byte) 0xAB, 39, 64}, Arrays.copyOf(f, 3));
            moves.add(f[38]);
        }
        // Index 1 of each mode-code table is the code expected for the matching direction.
        byte a1 = AppConfig.getModeCodesA()[1], b1 = AppConfig.getModeCodesB()[1];
        byte c1 = AppConfig.getModeCodesC()[1], d1 = AppConfig.getModeCodesD()[1];
        // front camera: up A, left B, right D, down C; side camera: up B, left C, right A, down D
        assertEquals(Arrays.asList(a1, b1, d1, c1, b1, c1, a1, d1), moves);

        // Counting requests before the close keeps an earlier PUT to machine 1 from satisfying the
        // wait below.
        int before = server.requests().size();
        a.findViewById(R.id.hkyunimg_closezzz).performClick();
        assertTrue(a.isFinishing());
        // finish() only marks the activity. The test destroys it itself, so the game-ending work
        // runs. leave() then sees the room destroyed and skips it.
        room.pause().stop().destroy();
        awaitFrame(since, commands.getModeZeroCommand());
        waitFor(() -> server.requests().subList(before, server.requests().size()).stream()
                .anyMatch(r -> r.startsWith("PUT /zhuawawa/iosfrontapi/machine?id=1&")));
    }

    @Test
    public void caughtOpensTheSuccessDialogWithSoundAndItsShareLeadsToTheInvitation() throws Exception {
        System.setProperty("standin.claw.drop", "caught");
        // The catch count set here is what the share button passes on as invitationCode.
        ResetApplication.setCatchCount(5678);
        TestSupport.logIn("13800000606");
        Activity a = startGame(1, "10币/次");
        press(a.findViewById(R.id.hkyunimg_catchzzz));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CatchSuccessDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.txt_catch_success_doll)).getText().toString().startsWith("恭喜您，抓到一只"));
        // The pool is read from the static field to check that the success sound was played.
        SoundPool pool = (SoundPool) staticField(SoundEffectPlayer.class, "pool").get(null);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.catch_success));

        dialog.findViewById(R.id.fenxiang).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(MyInvitationCodeActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(5678, share.getIntExtra("invitationCode", 0));
    }

    @Test
    public void soundFollowsTheMusicSwitch() throws Exception {
        TestSupport.logIn("13800000607");
        Activity a = enter(CatchDollKotlinCustomActivity.class, 1, "10币/次");
        waitFor(() -> a.findViewById(R.id.hkyunfl_loadingzzz).getVisibility() == View.GONE);
        MediaPlayer music = (MediaPlayer) staticField(BgmPlayer.class, "player").get(null);
        assertTrue(music.isPlaying());
        assertEquals(R.raw.catch_bg, shadowOf(music).getSourceResId());
        // leave() is called mid-test to check that closing the room stops the music and clears the
        // effect pool. The nulled fields stop @After from repeating the teardown.
        leave();
        assertFalse(music.isPlaying());
        assertNull(staticField(SoundEffectPlayer.class, "pool").get(null));

        SpUtils.putBoolean("isPlayBgMusic", false);
        // The player kept from the first room is cleared, so the null check below shows that the
        // quiet room created none.
        staticField(BgmPlayer.class, "player").set(null, null);
        Activity quiet = enter(CatchDollKotlinCustomActivity.class, 1, "10币/次");
        waitFor(() -> quiet.findViewById(R.id.hkyunfl_loadingzzz).getVisibility() == View.GONE);
        assertNull(staticField(BgmPlayer.class, "player").get(null));
        assertNull(staticField(SoundEffectPlayer.class, "pool").get(null));
    }

    @Test
    public void exchangeLowersTheBalanceUntilItIsNotEnough() throws Exception {
        TestSupport.logIn("13800000608");
        // One exchange of 50 before entering leaves 100 - 50 = 50, exactly one more exchange at a
        // price of 50.
        assertTrue(RetrofitService.INSTANCE.createAPINoCache().exchangeDoll("4").execute().body().isSuccess());
        Activity a = enter(CatchDollKotlinCustomExchangeActivity.class, 4, "超值兑换 50 积分");
        waitFor(() -> "50".equals(text(a, R.id.hkyuntxt_balancezzz)));
        assertEquals("可用金币(除送币)：50", text(a, R.id.txt_onlookers));

        a.findViewById(R.id.fl_duihuan).performClick();
        waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", text(a, R.id.hkyuntxt_balancezzz));
        assertEquals("可用金币(除送币)：0", text(a, R.id.txt_onlookers));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CatchSuccessDialog && dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.txt_catch_success_doll)).getText().toString().startsWith("兑换独角兽（兑换）成功"));

        // Counts exchange requests before the second tap, so the check after it shows that the tap
        // sent none.
        int exchanges = (int) server.requests().stream().filter(r -> r.contains("iosexchangeDollapi")).count();
        a.findViewById(R.id.fl_duihuan).performClick();
        assertEquals("您已经没有余额，或者没有登陆", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        assertEquals(exchanges, server.requests().stream().filter(r -> r.contains("iosexchangeDollapi")).count());
    }

    @Test
    public void theDollsPicturesShowEachTimeTheRoomOpens() throws Exception {
        TestSupport.logIn("13800000609");
        // The room is opened twice in one test. leave() at the end of each round nulls room and
        // service so the next enter() starts clean.
        for (int i = 0; i < 2; i++) {
            RecyclerView pictures = pictures(enter(CatchDollKotlinCustomActivity.class, 1, "10币/次"));
            // Position 1 is the first picture, right after the header.
            pictures.scrollToPosition(1);
            // the second time the picture comes from memory, before its new view is laid out
            waitFor(() -> pictures.findViewById(R.id.img_doll_pic) != null
                    && ((ImageView) pictures.findViewById(R.id.img_doll_pic)).getDrawable() != null);
            // One more waitFor runs the pending layout, so the picture has a height when it is
            // checked.
            waitFor(() -> true);
            assertTrue(pictures.findViewById(R.id.img_doll_pic).getHeight() > 0);
            leave();
        }
    }

    @Test
    public void aRoomClosedBeforeItsLoadsAnswerStartsNoMusicAfterwards() throws Exception {
        TestSupport.logIn("13800000610");
        // the stand-in answers under its lock: held, the room is closed before its loads are answered
        synchronized (server) {
            room = Robolectric.buildActivity(CatchDollKotlinCustomActivity.class,
                    new Intent(app, CatchDollKotlinCustomActivity.class).putExtra("machineId", 1)).setup();
            room.get().findViewById(R.id.hkyunimg_closezzz).performClick();
            room.pause().stop().destroy();
        }
        // the stand-in answers in turn: this one comes after the room's
        RetrofitService.INSTANCE.createAPINoCache().machineDetail(1).blockingFirst();
        for (int i = 0; i < 20; i++) {
            waitFor(() -> true);
            Thread.sleep(10);
        }
        // The player is still null, so the late replies to a destroyed room started no music.
        assertNull(staticField(BgmPlayer.class, "player").get(null));
    }

    @Test
    public void aCancelledArrowGestureStopsRepeating() throws Exception {
        TestSupport.logIn("13800000611");
        View up = startGame(1, "10币/次").findViewById(R.id.hkyunimg_move_upzzz);
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A cancel must end the press just as a lift would. Alpha back at 1 shows that the arrow
        // left its pressed look.
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        assertEquals(1f, up.getAlpha(), 0f);
        // The 300 ms pause lets any frame sent before the cancel arrive. Only frames in the next
        // 1.2 s are counted.
        Thread.sleep(300);
        int since = machines.received().size();
        Thread.sleep(1200);
        assertEquals(0, commandsSince(since).size());
    }

    @Test
    public void theServiceConnectsWhenTheNetworkComesBack() throws Exception {
        String port = System.getProperty("zhuawawa.socket.port");
        ServiceController<NettyService> netty = null;
        // Binding port 0 gets a free port. The try block closes the socket at once, so the service
        // first dials a port that has just been released.
        try (ServerSocket gone = new ServerSocket(0)) {
            System.setProperty("zhuawawa.socket.port", String.valueOf(gone.getLocalPort()));
        }
        try {
            netty = Robolectric.buildService(NettyService.class).create().startCommand(0, 1);
            Thread.sleep(1000);
            assertFalse(SocketClient.getInstance().isConnected());
            System.setProperty("zhuawawa.socket.port", port);
            // The connectivity broadcast is what makes the service try again, now on the restored
            // port.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            waitFor(() -> SocketClient.getInstance().isConnected());
        } finally {
            // The port is restored in finally as well, so a failed assertion cannot leave later
            // tests dialling the released port.
            System.setProperty("zhuawawa.socket.port", port);
            if (netty != null) {
                netty.destroy();
            }
        }
    }
}
