/*
 * Exercises the recharge screen against the test server and the payment SDK hooks. Most tests log
 * in a fresh phone number, open the screen through an ActivityController kept for teardown, and
 * wait for the tier list and a balance of 100. Tier rows are read from the laid-out RecyclerView
 * children and tapped by position, and requests are counted only from the moment the screen
 * opened. Alipay outcomes are set beforehand with PayTask.answerNext. WeChat outcomes arrive as a
 * separate WXPayEntryActivity built from a PayResp, and their result must reach the still-open
 * recharge screen.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz;

import static com.dalrenix.gongzhuzhuawawa.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.TestSupport;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService;
import com.dalrenix.gongzhuzhuawawa.hkyunregisterzzz.hkyunsplashzzz.LoginListActiviy;
import com.dalrenix.gongzhuzhuawawa.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** Recharge (RechargeActivity, opened with no extras from the home screen) against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RechargeActivityTest {

    private final StandInServer server = TestSupport.server();
    /**
     * Every test assigns this controller, either in open or directly, so tearDown can always
     * destroy the screen it opened.
     */
    private ActivityController<RechargeActivity> controller;
    /**
     * Size of the request log just before the screen opened. Requests made during login are not
     * counted.
     */
    private int earlier;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPreferences();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private RechargeActivity open(String phone) throws Exception {
        TestSupport.logIn(phone);
        earlier = server.requests().size();
        controller = Robolectric.buildActivity(RechargeActivity.class).setup();
        RechargeActivity a = controller.get();
        // A new user's balance is 100. Waiting for it and for at least one row ensures both the
        // balance and tier loads have finished.
        waitFor(() -> rows(a).size() > 0 && "100".equals(text(a, R.id.balance_txt)));
        return a;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(RechargeActivity a, int id) {
        // Searches the whole window's decor view, so labels outside the content layout are found
        // as well.
        return text(a.getWindow().getDecorView(), id);
    }

    /** The tier rows as shown: price and gift text. */
    private static List<String> rows(RechargeActivity a) {
        RecyclerView list = a.findViewById(R.id.recharge_sum_list);
        List<String> rows = new ArrayList<>();
        // Only laid-out children are read. The tall screen set in Config lets all four tiers lay
        // out at once.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A tier with no gift text still yields its price and a trailing space, as in the "￥6
            // " row.
            rows.add(text(row, R.id.hkyunrecharge_moneyzzz) + " " + text(row, R.id.hkyungiftszzz));
        }
        return rows;
    }

    private static void tapTier(RechargeActivity a, int position) {
        RecyclerView list = a.findViewById(R.id.recharge_sum_list);
        list.getChildAt(position).performClick();
    }

    private static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** How many requests of this test's screen contain the text. */
    private int requests(String part) {
        int n = 0;
        // Scans only the requests made since open. For example, a login request before earlier is
        // not counted.
        for (String r : server.requests().subList(earlier, server.requests().size())) {
            n += r.contains(part) ? 1 : 0;
        }
        return n;
    }

    private static float storedBalance() throws Exception {
        return RetrofitService.INSTANCE.createAPINoCache().getPersonalInfo().execute().body().getResultData().getBalance();
    }

    @Test
    public void showsBalancesAndTheTiersOfEachPayType() throws Exception {
        RechargeActivity a = open("13900000001");
        assertEquals("充值", text(a, R.id.hkyuntv_mine_titlezzz));
        assertEquals("100", text(a, R.id.balance_duihuan_txt));
        // Tier rows under WeChat, the default pay type. Under Alipay the first, ￥3, tier is
        // dropped, leaving entries 1 to 3 of this list.
        List<String> wechat = List.of("￥3 充30币 抓不到找官微教", "￥6 ", "￥30 充330币 已加送30金币", "￥100 充1200币 已加送200金币");
        assertEquals(wechat, rows(a));

        a.findViewById(R.id.recharge_aliypay).performClick();
        waitFor(() -> rows(a).size() == 3);
        assertEquals(wechat.subList(1, 4), rows(a));
        // The question area that gates WeChat payment is hidden under Alipay and shown again when
        // switching back.
        assertEquals(View.GONE, a.findViewById(R.id.ll_wenti).getVisibility());

        a.findViewById(R.id.recharge_wechat).performClick();
        waitFor(() -> rows(a).size() == 4);
        assertEquals(wechat, rows(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_wenti).getVisibility());
    }

    @Test
    public void loggedOutShowsTheToastAndTheLoginChoice() {
        controller = Robolectric.buildActivity(RechargeActivity.class).setup();
        RechargeActivity a = controller.get();
        // With no login, the screen toasts, starts the login choice and finishes itself during
        // setup, without loading tiers.
        assertEquals("请先登录再进行操作", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginListActiviy.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void alipayUnpaidAnswersLeaveTheBalance() throws Exception {
        RechargeActivity a = open("13900000002");
        a.findViewById(R.id.recharge_aliypay).performClick();
        waitFor(() -> rows(a).size() == 3);

        // Under Alipay tier 0 is the ￥6 tier, so the order request names RECHARGE_6 and
        // PAY_ALI_HKY. No answer was queued here, and the test expects the cancel toast.
        tapTier(a, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.hkyunfl_loadingzzz).getVisibility());
        waitForToast("支付取消");
        assertEquals(View.GONE, a.findViewById(R.id.hkyunfl_loadingzzz).getVisibility());
        assertEquals(1, requests("payOrderhky?rechargeTypeEnum=RECHARGE_6&payTypeEnum=PAY_ALI_HKY"));

        // An answer of "4000" must end in the failure toast, with no balance change and no payment
        // notification sent.
        PayTask.answerNext("4000");
        tapTier(a, 0);
        waitForToast("支付失败");
        assertEquals(100f, storedBalance(), 0f);
        assertEquals("100", text(a, R.id.balance_txt));
        assertEquals(0, requests("aliPayNotify"));
    }

    @Test
    public void alipayPaidCreditsTheTierAndReloadsTheBalance() throws Exception {
        RechargeActivity a = open("13900000003");
        a.findViewById(R.id.recharge_aliypay).performClick();
        waitFor(() -> rows(a).size() == 3);

        // "9000" is answered as paid. The ￥6 tier credits 60 coins, so both labels and the server
        // go from 100 to 160.
        PayTask.answerNext("9000");
        tapTier(a, 0);
        waitForToast("支付成功");
        waitFor(() -> "160".equals(text(a, R.id.balance_txt)));
        assertEquals("160", text(a, R.id.balance_duihuan_txt));
        assertEquals(160f, storedBalance(), 0f);
    }

    @Test
    public void wechatNeedsTheAnswerBeforeTheOrder() throws Exception {
        RechargeActivity a = open("13900000004");
        String hint = "回答问题才可以充值哈，有问题联系首页客服微信";
        tapTier(a, 0);
        // Without an answer to the question, a WeChat tier only shows the hint.
        waitForToast(hint);
        ((TextView) a.findViewById(R.id.et_wenti)).setText("广东");
        tapTier(a, 0);
        // The toast count proves the hint was shown a second time for the answer 广东, not left over
        // from the first tap.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(hint, ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests("PAY_WX_GZ"));

        ((TextView) a.findViewById(R.id.et_wenti)).setText("海南");
        tapTier(a, 0);
        // The answer 海南 lets the order through for tier 0, the ￥3 tier (RECHARGE_3 with
        // PAY_WX_GZ). The overlay then stays up while the app waits for WeChat's answer.
        waitFor(() -> requests("payOrderhky?rechargeTypeEnum=RECHARGE_3&payTypeEnum=PAY_WX_GZ") == 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.hkyunfl_loadingzzz).getVisibility());
    }

    /** WeChat's answer as WeChat hands it over: an intent to WXPayEntryActivity the SDK accepts. */
    private static WXPayEntryActivity answerFromWeChat(int errCode, String errStr) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        Bundle extras = new Bundle();
        // PayResp writes its fields into the extras. The message extras added next use the SDK's
        // own constants, and setup runs the entry activity that reads them.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=wx00000000standin";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    @Test
    public void wechatAnswersReachTheRechargeScreen() throws Exception {
        RechargeActivity a = open("13900000005");
        ((TextView) a.findViewById(R.id.et_wenti)).setText("海南");
        tapTier(a, 1);
        waitFor(() -> requests("RECHARGE_6&payTypeEnum=PAY_WX_GZ") == 1);
        View overlay = a.findViewById(R.id.hkyunfl_loadingzzz);
        waitFor(() -> overlay.getVisibility() == View.VISIBLE);

        // The personal-center request count is taken before the answer. The balance reload it
        // triggers can then be told apart from earlier loads.
        int reloads = requests("iospersonalCenterapi");
        // A success answer must close the entry activity, toast success, hide the recharge overlay
        // and reload the balance exactly once.
        assertTrue(answerFromWeChat(0, null).isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, overlay.getVisibility());
        waitFor(() -> requests("iospersonalCenterapi") == reloads + 1);

        // For a failed answer, errStr is shown as it came. Code -2 gives the cancel toast, and
        // none of these answers closes the recharge screen.
        answerFromWeChat(-1, "签名错误");
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
        answerFromWeChat(-2, null);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
