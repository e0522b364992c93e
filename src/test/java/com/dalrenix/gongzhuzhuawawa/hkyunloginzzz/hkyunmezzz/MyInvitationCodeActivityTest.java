/*
 * Checks the invitation screen. After login it shows the user's own code and the reward rule, and
 * it copies an invitation text to the clipboard. A friend's code is validated in a bind dialog
 * before anything is sent. Bind requests are detected by scanning the server's request log, and a
 * successful bind is checked in the session and on the server, then again as the already-bound
 * state after reopening.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz;

import static com.dalrenix.gongzhuzhuawawa.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.TestSupport;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.UserSession;
import standin.StandInServer;

/** Invitations (MyInvitationCodeActivity, opened with invitationCode=0 as the game screens do). */
@RunWith(RobolectricTestRunner.class)
public class MyInvitationCodeActivityTest {

    /**
     * The reward rule appears both as the screen's reward text and at the end of the copied
     * invitation, so both assertions share this constant.
     */
    private static final String RULE = "好友注册后填写你的邀请码，双方各得20金币";
    private final StandInServer server = TestSupport.server();

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPreferences();
    }

    /** Opens the screen and waits for my code and the rules. */
    private static MyInvitationCodeActivity open(int myCode) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInvitationCodeActivity.class).putExtra("invitationCode", 0);
        MyInvitationCodeActivity a = Robolectric.buildActivity(MyInvitationCodeActivity.class, intent).setup().get();
        // Code, rule and title load asynchronously, so all three are awaited together. The
        // invitationCode extra of 0 is not what is shown; the code comes from the logged-in user,
        // here equal to the user id.
        waitFor(() -> text(a, R.id.txt_invitation_code).equals("我的邀请码：" + myCode)
                && text(a, R.id.hkyuntxt_rewardzzz).equals(RULE) && text(a, R.id.header_title_txt).equals("邀请好友"));
        return a;
    }

    private static String text(MyInvitationCodeActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Dialog bindDialog(MyInvitationCodeActivity a) {
        // Tapping the input label opens the bind dialog. The latest dialog shadow is then that
        // dialog.
        a.findViewById(R.id.txt_input_invitation_code).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void tryCode(Dialog d, String code) {
        ((TextView) d.findViewById(R.id.edt_input_invitation1)).setText(code);
        // Each try sets the field and taps the button in the same dialog. Local checks answer with
        // a toast at once, without a request.
        d.findViewById(R.id.gain_prize).performClick();
    }

    private boolean requested(String part) {
        // Matches any logged request containing the text, so a bind request from any earlier step
        // in the test counts too.
        return server.requests().stream().anyMatch(r -> r.contains(part));
    }

    @Test
    public void showsMyCodeAndCopiesTheInvitation() throws Exception {
        int me = TestSupport.logIn("13900000011").getUserId();
        MyInvitationCodeActivity a = open(me);
        assertEquals("每位好友只能填写一次邀请码", text(a, R.id.txt_maxThreshold));
        // The invitation QR image is fetched from the server, so the test waits for that GET
        // request.
        waitFor(() -> requested("GET /img/qr/invite.png"));

        a.findViewById(R.id.ll_wechat).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the invitation link with agentCode set to the user's own id, followed
        // by the reward rule.
        assertEquals("(打开http://clawgame.example/?agentCode=" + me + "即可试玩)" + RULE, clipboard.getText().toString());
        assertEquals("复制成功快去粘贴吧", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindChecksTheCodeBeforeAskingTheServer() throws Exception {
        int me = TestSupport.logIn("13900000012").getUserId();
        Dialog d = bindDialog(open(me));
        // A single space counts as empty input, then ten digits are too long and a letter is a
        // format error. None of these may reach the server.
        tryCode(d, " ");
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        tryCode(d, "1234567890");
        assertEquals("输入的邀请码过长", ShadowToast.getTextOfLatestToast());
        tryCode(d, "12a");
        assertEquals("邀请码格式错误", ShadowToast.getTextOfLatestToast());
        assertFalse(requested("invitation/bind"));

        // The user's own code passes the local checks. The refusal comes from the server, so the
        // toast is awaited.
        tryCode(d, String.valueOf(me));
        waitFor(() -> "不能绑定自己的邀请码".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bindGivesTheRewardAndIsReportedBound() throws Exception {
        TestSupport.logIn("13900000013");
        // The inviter is logged in first only to read their invitation code. The second login then
        // makes the invitee the current user.
        int inviter = RetrofitService.INSTANCE.createAPINoCache().myInvitationInfo().execute().body().getResultData().getInvitationCode();
        int me = TestSupport.logIn("13900000014").getUserId();
        MyInvitationCodeActivity a = open(me);
        tryCode(bindDialog(a), String.valueOf(inviter));
        waitFor(() -> "恭喜你获得奖励20金币".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        // The reward adds 20 to the starting 100, giving 120. Both the cached session and the
        // server must show it.
        assertEquals(120f, UserSession.INSTANCE.getUserInfo().getBalance(), 0f);
        assertEquals(120f, RetrofitService.INSTANCE.createAPINoCache().getPersonalInfo().execute().body().getResultData().getBalance(), 0f);

        Dialog d = bindDialog(open(me));
        // Reopening shows the already-rewarded text with the bound code filled in. Tapping again
        // only toasts that a code is already bound.
        assertEquals("你已经获得过邀请奖励啦！", ((TextView) d.findViewById(R.id.catch_count)).getText().toString());
        assertEquals(String.valueOf(inviter), ((TextView) d.findViewById(R.id.edt_input_invitation1)).getText().toString());
        d.findViewById(R.id.gain_prize).performClick();
        assertEquals("已经绑定过邀请码", ShadowToast.getTextOfLatestToast());
    }
}
