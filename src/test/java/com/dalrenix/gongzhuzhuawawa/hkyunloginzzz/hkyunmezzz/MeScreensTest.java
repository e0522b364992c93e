/*
 * Drives the personal page and the screens it opens, namely dolls, catch records, orders, coin
 * records, conversion and shipping, against the server reached through the helpers statically
 * imported from Screens and TestSupport. Every test starts from fresh preferences with closeAll
 * run before and after it, then logs in a new user with its own phone number. Views are tapped
 * directly, and each asynchronous load is awaited with waitFor before assertions on view text and
 * on the request log. Paging tests enlarge the server's shared seed lists only while their user is
 * created, then shrink them back so the other tests see the default data.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz;

import static com.dalrenix.gongzhuzhuawawa.TestSupport.waitFor;
import static com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.TestSupport;
import com.dalrenix.gongzhuzhuawawa.bean.MyDollBean;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.bean.PersonalBean;
import com.dalrenix.gongzhuzhuawawa.hkyunregisterzzz.hkyunsplashzzz.LoginListActiviy;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.SpUtils;
import app.util.UserSession;

/** The personal page and the screens under it (issue 7), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {

    /**
     * Counter for unique phone numbers, shared by all tests in the class. It is never reset, so
     * users from earlier tests are never reused.
     */
    private static int phones = 0;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPreferences();
        closeAll();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    /** A new user (the stand-in seeds three dolls and a shipped one), logged in. */
    private static PersonalBean newUser() throws Exception {
        // The counter is incremented before formatting, so the first user is 13700000001, the next
        // 13700000002, and so on. %04d pads to four digits, and only past 9999 would the number
        // grow longer.
        return TestSupport.logIn("1370000" + String.format("%04d", ++phones));
    }

    /** A new user with 20 more dolls and 20 more shipped ones than the stand-in seeds: every list pages. */
    private static void newUserWithMore() throws Exception {
        JsonObject seeds = TestSupport.standInData(server).getAsJsonObject("me");
        List<JsonArray> lists = Arrays.asList(seeds.getAsJsonArray("dolls"), seeds.getAsJsonArray("shipped"));
        // Forty passes alternate between the two lists by i % 2, so each list gets 20 copies of
        // its own first entry.
        for (int i = 0; i < 40; i++) {
            lists.get(i % 2).add(lists.get(i % 2).get(0));
        }
        // The user is created, and its dolls are fetched once, inside the try. This makes both
        // happen while the seed lists are enlarged and before the finally shrinks them.
        try {
            newUser();
            api().getMyDoll(1, 10).execute();
        } finally {
            // Removes the same 20 entries from the end of each list, restoring the shared seed
            // data even when login fails. Without this, later tests would see the extra dolls.
            for (int i = 0; i < 40; i++) {
                lists.get(i % 2).remove(lists.get(i % 2).size() - 1);
            }
        }
    }

    /** Page 2 of the list fails once, then the footer is tapped to retry; the list then holds rows items. */
    private static void failThenRetry(RecyclerView list, String path, int rows) throws Exception {
        // The first page must be shown before load-more is forced. Otherwise the failure could hit
        // page 1 instead.
        waitFor(() -> items(list) > 0);
        BaseLoadMoreModule more = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getLoadMoreModule();
        // Only the next request to this path fails. The retry below therefore reaches the server
        // normally.
        server.failNext("iosfrontapi/" + path);
        more.loadMoreToLoading();
        waitFor(() -> more.getLoadMoreStatus() == LoadMoreStatus.Fail);
        // Calling loadMoreToLoading again after the Fail status stands in for the footer tap. It
        // must re-request the same page.
        more.loadMoreToLoading();
        waitFor(() -> items(list) == rows);
        // The retried request must still ask for page 2, not skip to page 3 or restart at page 1.
        // The trailing & keeps pageNo=20 and the like from matching.
        assertTrue(lastRequest(path).contains("pageNo=2&"));
    }

    private static MeActivity me() {
        return open(MeActivity.class, new Intent());
    }

    private static int addDefaultAddress() throws Exception {
        api().saveAddress("科技园1号", 440300, "张三", "13800000000", 440305, 440000, "YES").execute();
        // Saves one address with the default flag, then reads the default back from the server so
        // the returned id is the one the server assigned.
        return api().getDefAddress().execute().body().getResultData().getId();
    }

    private static MineDollActivity myDolls() throws Exception {
        MeActivity me = me();
        me.findViewById(R.id.txt_my_doll).performClick();
        // follow is given the personal page, and the screen it returns is cast to the doll list,
        // which the tap just opened.
        MineDollActivity dolls = (MineDollActivity) follow(me);
        RecyclerView list = dolls.findViewById(R.id.check_doll_list);
        waitFor(() -> items(list) > 0);
        return dolls;
    }

    private static void tapRows(MineDollActivity dolls, int... positions) {
        // Row views are looked up once, so positions refer to the list as shown before any tap
        // changes it.
        List<View> rows = rows(dolls.findViewById(R.id.check_doll_list));
        for (int p : positions) {
            rows.get(p).performClick();
        }
    }

    @Test
    public void personalPageShowsTheUserOrOffersLogin() throws Exception {
        PersonalBean user = newUser();
        MeActivity me = me();
        // Waits for both the personal-center request and the user id label. The other header texts
        // are then read after the same refresh.
        waitFor(() -> requests("iospersonalCenterapi").size() > 0 && text(me, R.id.user_id).equals("账号ID：" + user.getUserId()));
        assertEquals("昵称：" + user.getUserName(), text(me, R.id.txt_nickname));
        assertEquals("金币：100", text(me, R.id.diamond_num));
        assertEquals("可兑金币：100", text(me, R.id.grade));

        // Clearing the session and opening a new page shows the logged-out header in a separate
        // instance from the one above.
        UserSession.INSTANCE.clearUserInfo();
        MeActivity out = me();
        waitFor(() -> out.findViewById(R.id.btn_login).getVisibility() == View.GONE);
        assertEquals("点击登录", text(out, R.id.txt_nickname));
        assertEquals(View.GONE, out.findViewById(R.id.user_id).getVisibility());
        assertEquals(View.GONE, out.findViewById(R.id.grade).getVisibility());
        out.findViewById(R.id.ll_me).performClick();
        assertEquals(LoginListActiviy.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void soundSwitchAndClearCache() throws Exception {
        newUser();
        // The file is sized to exactly 1536 × 1024 bytes. 1536 / 1024 = 1.5, which is why the
        // cache label reads 1.5MB below.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.bin");
        try (RandomAccessFile f = new RandomAccessFile(cached, "rw")) {
            f.setLength(1536 * 1024);
        }
        MeActivity me = me();
        TextView sound = me.findViewById(R.id.close_tuisong_btn);
        assertEquals("关闭声音", text(sound));
        sound.performClick();
        assertEquals("打开声音", text(sound));
        // The default passed is the opposite of the expected value, so the assertion only passes
        // if the tap really stored the key.
        assertFalse(SpUtils.getBoolean("isPlayBgMusic", true));
        sound.performClick();
        assertEquals("关闭声音", text(sound));
        // Same trick in reverse: a default of false proves true was written.
        assertTrue(SpUtils.getBoolean("isPlayBgMusic", false));

        assertEquals("清空缓存（1.5MB）", text(me, R.id.clear_cache_btn));
        me.findViewById(R.id.clear_cache_btn).performClick();
        // Clearing needs the confirm button of the custom dialog. Only after it are the file
        // removed, the label reset to 0.0MB and the toast shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        assertFalse(cached.exists());
        assertEquals("0.0MB", text(me, R.id.clear_cache_btn));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutShowsTheLoggedOutHeader() throws Exception {
        newUser();
        MeActivity me = me();
        // On a logged-in page this button logs out after the confirm dialog. Afterwards it is
        // hidden, as the last assertion checks.
        me.findViewById(R.id.btn_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        waitFor(() -> text(me, R.id.txt_nickname).equals("点击登录"));
        // Exactly one logout request, so the confirm tap does not send it twice.
        assertEquals(1, requests("iosumsapi/logout").size());
        assertFalse(UserSession.INSTANCE.isLoggedIn());
        assertEquals(View.GONE, me.findViewById(R.id.btn_login).getVisibility());
    }

    @Test
    public void deleteAccountAsksThenDeletesAndLogsOut() throws Exception {
        newUser();
        MeActivity me = me();
        me.findViewById(R.id.txt_zhuxiao).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("注销账号", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(me, R.id.txt_nickname).equals("点击登录"));
        // Deletion goes to the server first. The logged-out header shows only after that request
        // has been made.
        assertEquals(1, requests("memberAccount/deleteMember").size());
        assertFalse(UserSession.INSTANCE.isLoggedIn());
    }

    @Test
    public void aFailedDeletionKeepsTheUserLoggedIn() throws Exception {
        newUser();
        MeActivity me = me();
        // Forces the deletion request to fail. The two checks below then prove that logout depends
        // on a successful deletion.
        server.failNext("iosfrontapi/memberAccount/deleteMember");
        me.findViewById(R.id.txt_zhuxiao).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "注销账号失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(requests("iosumsapi/logout").isEmpty());
        assertTrue(UserSession.INSTANCE.isLoggedIn());
    }

    @Test
    public void myDollsAskForAFailedPageAgain() throws Exception {
        newUserWithMore();
        // With 20 extra dolls the list pages. After the retried page 2 it must hold 20 rows.
        failThenRetry(myDolls().findViewById(R.id.check_doll_list), "memberDoll/iosmyDollapi", 20);
    }

    @Test
    public void catchRecordsAskForAFailedPageAgain() throws Exception {
        newUserWithMore();
        MeActivity me = me();
        me.findViewById(R.id.catch_record_btn).performClick();
        // Tab 0 of the catch-record pager holds the list whose second page is failed and retried.
        failThenRetry(tab((CatchRecordActivity) follow(me), 0).findViewById(R.id.catch_record_list), "captureRecord/iosdollRecordapi", 40);
    }

    @Test
    public void ordersShowAFailedPageAndAskForItAgain() throws Exception {
        newUserWithMore();
        MeActivity me = me();
        me.findViewById(R.id.mine_order_list).performClick();
        failThenRetry(follow(me).findViewById(R.id.hkyunorder_listzzz), "sendRecord/iosmyOrderapi", 21);
    }

    @Test
    public void coinRecordsAskForAFailedPageAgain() throws Exception {
        newUserWithMore();
        // Converts every doll the user owns, using page 1 of 20, into coins. Each conversion adds
        // a coin-record entry, so that list has enough rows to page.
        for (MyDollBean.Doll d : api().getMyDoll(1, 20).execute().body().getResultData().getVoList()) {
            api().convertDiamon(String.valueOf(d.getId()), String.valueOf(d.getDiamonds())).execute();
        }
        MeActivity me = me();
        me.findViewById(R.id.offer_record_btn).performClick();
        failThenRetry(follow(me).findViewById(R.id.hkyunorder_listzzz), "memberAccount/iosaccountDetailsapi", 21);
    }

    @Test
    public void catchRecordsByTabWithAnEmptyTab() throws Exception {
        newUser();
        MeActivity me = me();
        me.findViewById(R.id.catch_record_btn).performClick();
        CatchRecordActivity records = (CatchRecordActivity) follow(me);
        RecyclerView all = tab(records, 0).findViewById(R.id.catch_record_list);
        // A new user's seeded records fill tab 0 with 4 rows. It is requested with flag=0 and a
        // page size of 20.
        waitFor(() -> items(all) == 4);
        assertTrue(lastRequest("iosdollRecordapi").contains("pageNo=1&pageSize=20&flag=0"));
        assertEquals(Arrays.asList("搭邮小兔挂件", "棕色小熊", "粉色小兔", "星空公主"), column(all, R.id.hkyundoll_namezzz));
        assertEquals(Arrays.asList("抓取成功", "抓取成功", "抓取成功", "抓取成功 已寄送或已兑换"), column(all, R.id.catch_status));
        List<View> rows = rows(all);
        // Row 0 uses the main colour, and row 3, marked as shipped or exchanged, uses green. The
        // colours are compared as resolved ints, as getCurrentTextColor returns them.
        assertEquals(records.getResources().getColor(R.color.hkyunmain_colorzzz),
                ((TextView) rows.get(0).findViewById(R.id.catch_status)).getCurrentTextColor());
        assertEquals(records.getResources().getColor(R.color.hkyungreen3zzz),
                ((TextView) rows.get(3).findViewById(R.id.catch_status)).getCurrentTextColor());
        // The catch time must be formatted as date and time down to seconds, for example
        // 2024-01-31 08:05:09.
        assertTrue(column(all, R.id.catch_time).get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        rows.get(0).findViewById(R.id.shensu_btn).performClick();
        assertEquals(MyInvitationCodeActivity.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());

        ((ViewPager) records.findViewById(R.id.record_page)).setCurrentItem(2);
        // Tab 2 is read only after the pager has been moved to it, so its fragment and view exist.
        View missed = tab(records, 2);
        waitFor(() -> missed.findViewById(R.id.txt_reload).isShown());
        assertTrue(lastRequest("iosdollRecordapi").contains("flag=2"));
        // The empty-state view of tab 2 must not leak into tab 0, which has rows.
        assertFalse(tab(records, 0).findViewById(R.id.txt_reload).isShown());
    }

    private static View tab(CatchRecordActivity records, int position) {
        // FragmentPagerAdapter tags each page's fragment as android:switcher:<pager
        // id>:<position>. Looking up that tag returns the page's view without going through the
        // adapter.
        return records.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.record_page + ":" + position).getView();
    }

    @Test
    public void coinRecordAndOrders() throws Exception {
        newUser();
        int address = addDefaultAddress();
        // Index 2 is the third seeded doll. Shipping it alone costs postage, which produces the
        // -10 coin record and the pending order below.
        int doll = api().getMyDoll(1, 10).execute().body().getResultData().getVoList().get(2).getId();
        api().sendDoll(String.valueOf(address), String.valueOf(doll), "").execute();

        MeActivity me = me();
        me.findViewById(R.id.offer_record_btn).performClick();
        MineOfferActivity coins = (MineOfferActivity) follow(me);
        RecyclerView coinList = coins.findViewById(R.id.hkyunorder_listzzz);
        // Two coin records, newest first: -10 postage from the shipment above, then +100 for the
        // new account.
        waitFor(() -> items(coinList) == 2);
        assertEquals(Arrays.asList("娃娃邮费", "新用户注册赠送"), column(coinList, R.id.type));
        assertEquals(Arrays.asList("-10", "+100"), column(coinList, R.id.hkyundiamond_countzzz));

        me.findViewById(R.id.mine_order_list).performClick();
        MineOfferActivity orders = (MineOfferActivity) follow(me);
        RecyclerView orderList = orders.findViewById(R.id.hkyunorder_listzzz);
        // Two orders: the new pending shipment first, then the seeded shipped one with its
        // tracking number and delivery info.
        waitFor(() -> items(orderList) == 2);
        assertEquals(Arrays.asList("粉色小兔", "星空公主"), column(orderList, R.id.hkyundoll_namezzz));
        assertEquals(Arrays.asList("状态：待发货", "状态：已发货"), column(orderList, R.id.order_status));
        assertEquals(Arrays.asList("快递单号：24小时内提交供应商，供应商24小时内发出，最长7天出单号", "快递单号：SF1234567890"),
                column(orderList, R.id.deliveryNo));
        assertEquals(Arrays.asList("物流信息：请等单号出来后自行到快递官网查询", "物流信息：已签收"), column(orderList, R.id.deliveryInfo));
    }

    @Test
    public void myDollsSelectAndOpenTheNextScreens() throws Exception {
        newUser();
        MineDollActivity dolls = myDolls();
        RecyclerView list = dolls.findViewById(R.id.check_doll_list);
        assertEquals(Arrays.asList("搭邮小兔挂件", "棕色小熊", "粉色小兔"), column(list, R.id.hkyundoll_namezzz));
        assertEquals(Arrays.asList("5", "20", "10"), column(list, R.id.hkyundoll_numzzz));

        for (int id : new int[] {R.id.convert_diamond, R.id.convert_doll}) {
            // The toast shadow is reset on each pass. Without it, the second button could pass on
            // the first button's toast.
            ShadowToast.reset();
            dolls.findViewById(id).performClick();
            assertEquals("请先选择娃娃", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(dolls).getNextStartedActivity());
        }

        // Rows 1 and 2 carry 20 and 10 in the count column. These are the two dolls passed on to
        // conversion.
        tapRows(dolls, 1, 2);
        dolls.findViewById(R.id.convert_diamond).performClick();
        Intent convert = shadowOf(dolls).getNextStartedActivity();
        assertEquals(ConvertDiamonActivity.class.getName(), convert.getComponent().getClassName());
        assertEquals(Arrays.asList("棕色小熊", "粉色小兔"), names(convert.getBundleExtra("data")));
        assertEquals(100f, convert.getBundleExtra("data").getFloat("balance"), 0);

        // Select-all after the two taps must select all three dolls, not toggle the two already
        // chosen off.
        dolls.findViewById(R.id.check_all).performClick();
        dolls.findViewById(R.id.convert_doll).performClick();
        Intent ship = shadowOf(dolls).getNextStartedActivity();
        assertEquals(DispatchDollActivity.class.getName(), ship.getComponent().getClassName());
        assertEquals(3, names(ship.getBundleExtra("data")).size());
        assertEquals(10f, ship.getBundleExtra("data").getFloat("expressFee"), 0);
        // The shipping screen receives the postage of 10 and a free count of 2 in the same bundle
        // as the selected dolls.
        assertEquals(2, ship.getBundleExtra("data").getInt("freeCount"));
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(Bundle data) {
        List<String> names = new ArrayList<>();
        // The list is stored as a Serializable under "list". The unchecked cast assumes it is a
        // List of MyDollBean.Doll.
        for (MyDollBean.Doll d : (List<MyDollBean.Doll>) data.getSerializable("list")) {
            names.add(d.getMachineName());
        }
        return names;
    }

    @Test
    public void exchangingTwoOfThreeDollsLeavesOneAndRaisesTheBalance() throws Exception {
        newUser();
        MineDollActivity dolls = myDolls();
        tapRows(dolls, 1, 2);
        dolls.findViewById(R.id.convert_diamond).performClick();
        ConvertDiamonActivity convert = (ConvertDiamonActivity) follow(dolls);
        assertEquals("共2件商品", text(convert, R.id.total_count));
        // Totals from the two selected rows: 20 + 10 = 30 coins, and 100 + 30 = 130 after the
        // exchange.
        assertEquals("30", text(convert, R.id.total_diam));
        assertEquals("100", text(convert, R.id.current_diamond));
        assertEquals("130", text(convert, R.id.duihuan_after));

        convert.findViewById(R.id.duihuan_btn).performClick();
        waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // The exchange request must carry the same total, amt=30.
        assertTrue(lastRequest("iosexchangeDiamondsapi").contains("amt=30"));
        // isFinishing is checked only after later(3000), so the screen is not expected to close at
        // the moment of the toast.
        later(3000);
        assertTrue(convert.isFinishing());
        RecyclerView list = dolls.findViewById(R.id.check_doll_list);
        // The doll list reloads once the conversion screen has closed. It is left with the one
        // unselected doll.
        waitFor(() -> items(list) == 1);
        assertEquals(Arrays.asList("搭邮小兔挂件"), column(list, R.id.hkyundoll_namezzz));
        assertEquals(130f, api().getPersonalInfo().execute().body().getResultData().getBalance(), 0);
    }

    @Test
    public void shippingDollsToTheDefaultAddress() throws Exception {
        newUser();
        int address = addDefaultAddress();
        MineDollActivity dolls = myDolls();
        tapRows(dolls, 1, 2);
        dolls.findViewById(R.id.convert_doll).performClick();
        DispatchDollActivity ship = (DispatchDollActivity) follow(dolls);
        waitFor(() -> text(ship, R.id.id_act).equals("张三"));
        assertEquals("广东省深圳市南山区科技园1号", text(ship, R.id.full_address));
        // With two dolls selected, the free-postage label shows and the fee label is hidden. The
        // balance therefore stays at 100 after shipping.
        assertEquals(View.VISIBLE, ship.findViewById(R.id.free_fee).getVisibility());
        assertEquals(View.GONE, ship.findViewById(R.id.deliver_fee).getVisibility());

        ((TextView) ship.findViewById(R.id.remark)).setText("周末送");
        ship.findViewById(R.id.zhifupeisong_btn).performClick();
        waitFor(() -> "支付成功，娃娃即将到达".equals(ShadowToast.getTextOfLatestToast()));
        // The request must name the saved default address and the selected doll ids. The remark
        // typed on screen must come last, before the platform type.
        assertTrue(lastRequest("dollSendRemark").contains("addressId=" + address + "&idArray="));
        assertTrue(lastRequest("dollSendRemark").endsWith("remark=周末送&platformType=ANDROID"));
        later(1000);
        assertTrue(ship.isFinishing());
        RecyclerView list = dolls.findViewById(R.id.check_doll_list);
        waitFor(() -> items(list) == 1);
        // The newest order, first in the list, holds both shipped dolls, so they went out as one
        // order.
        assertEquals(2, api().getMyOrders(1, 20).execute().body().getResultData().getVoList().get(0).getDollList().size());
        assertEquals(100f, api().getPersonalInfo().execute().body().getResultData().getBalance(), 0);
    }

    /** Pays on the ship screen; the dialog it shows, after the address has loaded. */
    private static AlertDialog pay(DispatchDollActivity ship) throws Exception {
        // Paying before the default address has loaded would take the no-address path. Waiting for
        // the address request and the name label avoids that.
        waitFor(() -> requests("iosgetDefaultAddressapi").size() > 0 && !text(ship, R.id.id_act).isEmpty());
        ship.findViewById(R.id.zhifupeisong_btn).performClick();
        // Returns the most recent alert dialog; a pay tap that shows none can yield the previous
        // test step's dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void postageRules() throws Exception {
        newUser();
        List<MyDollBean.Doll> mine = api().getMyDoll(1, 10).execute().body().getResultData().getVoList();
        MyDollBean.Doll mail = mine.get(0);
        MyDollBean.Doll regular = mine.get(2);
        // A second doll of the mail-along kind, built locally so a two-of-that-kind shipment can
        // be tried without server data.
        MyDollBean.Doll otherMail = new MyDollBean.Doll(5, 999, "doll/rabbit.png", "搭邮挂件", false);

        // Before any address is saved, the screen shows the no-address view. The pay tap only
        // toasts and opens no dialog.
        DispatchDollActivity noAddress = ship(100, regular);
        waitFor(() -> noAddress.findViewById(R.id.txt_no_address).getVisibility() == View.VISIBLE);
        noAddress.findViewById(R.id.zhifupeisong_btn).performClick();
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        addDefaultAddress();
        // The first seeded doll alone cannot ship by itself. The dialog's positive button is
        // labelled as a cancel, so it sends nothing.
        AlertDialog onlyMail = pay(ship(100, mail));
        assertTrue(shadowOf(onlyMail).getMessage().toString().startsWith("免费抓取的娃娃和搭邮娃娃不单独发货"));
        assertEquals("取消", onlyMail.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // Two mail-along dolls in one shipment are refused with a separate message, even when a
        // regular doll is included.
        AlertDialog twoMail = pay(ship(100, regular, mail, otherMail));
        assertEquals("搭邮娃娃一个发货单只能发一件。", shadowOf(twoMail).getMessage().toString());

        // A balance of 5 is below the postage of 10.0, so the fee label shows the amount and the
        // free label is hidden.
        DispatchDollActivity poor = ship(5, regular);
        assertEquals("10.0", text(poor, R.id.deliver_fee));
        assertEquals(View.GONE, poor.findViewById(R.id.free_fee).getVisibility());
        AlertDialog recharge = pay(poor);
        assertEquals("余额不足", shadowOf(recharge).getTitle().toString());
        assertEquals("您需要支付10.0金币的邮寄费用，点击确认去充值", shadowOf(recharge).getMessage().toString());
        recharge.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // later(0) comes before reading the next started activity, so the recharge screen is not
        // expected to start at the moment of the tap.
        later(0);
        Intent next = shadowOf(poor).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
        // The recharge screen receives the balance, 5, that the shipping screen was opened with.
        assertEquals(5f, next.getBundleExtra("data").getFloat("balance"), 0);

        // A balance of 100 covers the postage. The dialog asks for the fee, and confirming it
        // ships only the regular doll.
        AlertDialog fee = pay(ship(100, regular));
        assertTrue(shadowOf(fee).getMessage().toString().startsWith("现在需要邮费"));
        fee.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "支付成功，娃娃即将到达".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(lastRequest("dollSendRemark").contains("idArray=" + regular.getId() + "&"));
        // The fee is charged to the server balance: 100 - 10 = 90.
        assertEquals(90f, api().getPersonalInfo().execute().body().getResultData().getBalance(), 0);
    }
}
