package com.dalrenix.gongzhuzhuawawa.hkyunregisterzzz.hkyunsplashzzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.TestSupport;
import com.dalrenix.gongzhuzhuawawa.dolllist.MainActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.bean.PersonalBean;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.CatchDollAgreeActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.CatchDollAgreeOfUserActivity;
import com.dalrenix.gongzhuzhuawawa.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import app.util.UserSession;
import cn.sharesdk.framework.ShareSDK;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginListActiviyTest {

    private final StandInServer server = TestSupport.server();
    private LoginListActiviy screen;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPreferences();
        screen = Robolectric.buildActivity(LoginListActiviy.class).setup().get();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    /**
     * Turns both agreements on from their initial off state; the text checks fail if either click
     * toggled the wrong way, so callers must start from a fresh screen.
     */
    private void acceptBoth() {
        click(R.id.tongyi_btn);
        click(R.id.tongyiyinsi_btn);
        assertEquals("我已接受用户协议", ((TextView) screen.findViewById(R.id.tongyi_btn)).getText().toString());
        assertEquals("我已接受隐私协议", ((TextView) screen.findViewById(R.id.tongyiyinsi_btn)).getText().toString());
    }

    @Test
    public void bothAgreementsMustBeOnAndLinksOpenThem() {
        click(R.id.user_protocol_btn);
        assertEquals(CatchDollAgreeOfUserActivity.class.getName(), TestSupport.started(screen));
        click(R.id.yinsi_protocol_btn);
        assertEquals(CatchDollAgreeActivity.class.getName(), TestSupport.started(screen));

        // Only the user agreement is on, so both login buttons refuse with the same toast and
        // launch nothing.
        click(R.id.tongyi_btn);
        click(R.id.mobil_login_btn);
        click(R.id.wechat_login_btn);
        assertEquals("请仔细阅读协议，并接受协议", ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.started(screen));
        // The first click turns the user agreement back off, so only privacy is on and the phone
        // login still launches nothing.
        click(R.id.tongyi_btn);
        click(R.id.tongyiyinsi_btn);
        click(R.id.mobil_login_btn);
        assertNull(TestSupport.started(screen));
        assertEquals("请点击接受用户协议", ((TextView) screen.findViewById(R.id.tongyi_btn)).getText().toString());

        click(R.id.tongyi_btn);
        click(R.id.mobil_login_btn);
        assertEquals(LoginActivity.class.getName(), TestSupport.started(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wechatSignInLogsTheAccountInAndOpensHome() throws Exception {
        Map<String, String> account = new HashMap<>();
        account.put("userId", "wx-open-7");
        account.put("userName", "小明");
        account.put("userIcon", "http://example.invalid/head.png");
        account.put("userGender", "1");
        account.put("unionid", "union-7");
        // Queued once: the stub's next showUser completes with these fields, and the request check
        // below expects unionid as account and userId as accountIdentity.
        ShareSDK.signInNext(account);
        acceptBoth();
        click(R.id.wechat_login_btn);
        // The sign-in finishes some time after the click, so the test waits for the screen to
        // finish before checking.
        TestSupport.waitFor(() -> screen.isFinishing());

        assertEquals(MainActivity.class.getName(), TestSupport.started(screen));
        PersonalBean user = UserSession.INSTANCE.getUserInfo();
        assertEquals("小明", user.getUserName());
        assertEquals("http://example.invalid/head.png", user.getHeadImage());
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /zhuawawa/iosthirdapi/iosloginapi?account=union-7&accountIdentity=wx-open-7&accountTypeEnum=WX")));
        assertTrue(UserSession.INSTANCE.getCookies().contains("platform-portal-sid="));
    }

    @Test
    public void failedSignInUnlocksTheButtons() throws Exception {
        acceptBoth();
        // No account was queued, so the ShareSDK stub's showUser reports an error, after which
        // both buttons must be clickable again.
        click(R.id.wechat_login_btn);
        TestSupport.waitFor(() -> true);

        assertNull(TestSupport.started(screen));
        assertFalse(screen.isFinishing());
        assertTrue(screen.findViewById(R.id.wechat_login_btn).isClickable());
        assertTrue(screen.findViewById(R.id.mobil_login_btn).isClickable());
        assertFalse(UserSession.INSTANCE.isLoggedIn());
    }
}
