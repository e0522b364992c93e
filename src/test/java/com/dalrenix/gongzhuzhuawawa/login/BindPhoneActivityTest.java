package com.dalrenix.gongzhuzhuawawa.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.TestSupport;
import com.dalrenix.gongzhuzhuawawa.dolllist.MainActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.Api;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** A QQ account (signed in through thirdLogin, as LoginListActiviy does) binds a phone. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    private final StandInServer server = TestSupport.server();
    /**
     * Direct client for the same endpoints, used to set up the account and to check binding
     * without going through the screen.
     */
    private final Api api = RetrofitService.INSTANCE.createAPINoCache();
    private BindPhoneActivity screen;
    private String qqUser;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPreferences();
        // A new identity each run gives an account with no phone yet, since the server keys
        // platform accounts by type and identity.
        qqUser = "qq-" + System.nanoTime();
        // Signs in before the screen is built, so the session that bindMobile reads belongs to
        // this QQ account.
        api.thirdLogin("", qqUser, "QQ", "", "小红").execute();
        assertEquals(false, api.isBindPhone(qqUser, "QQ").execute().body().getResultData());
        screen = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private String click(int id) {
        screen.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private String sendCode(String phone) throws Exception {
        type(R.id.hkyunedt_login_namezzz, phone);
        click(R.id.get_verification_code);
        TestSupport.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps the code by purpose and phone, so the BIND_MOBILE code is read back
        // rather than received by SMS.
        return server.smsCode("BIND_MOBILE", phone);
    }

    @Test
    public void theSentCodeBindsThePhoneAndOpensHome() throws Exception {
        type(R.id.edt_login_psw, sendCode("13700000001"));
        click(R.id.btn_login);
        TestSupport.waitFor(() -> screen.isFinishing());

        assertEquals(MainActivity.class.getName(), TestSupport.started(screen));
        assertEquals(true, api.isBindPhone(qqUser, "QQ").execute().body().getResultData());
    }

    @Test
    public void aWrongCodeFailsTheBinding() throws Exception {
        // Appending a digit turns the six-digit code into seven digits; the screen must still send
        // it, since the failure toast only follows the server's rejection.
        type(R.id.edt_login_psw, sendCode("13700000002") + "9");
        click(R.id.btn_login);
        TestSupport.waitFor(() -> "绑定手机号失败！".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(TestSupport.started(screen));
        assertFalse(screen.isFinishing());
        assertEquals(false, api.isBindPhone(qqUser, "QQ").execute().body().getResultData());
    }

    @Test
    public void eachFieldIsCheckedBeforeAnythingIsSent() {
        int before = server.requests().size();
        assertEquals("请输入手机号", click(R.id.get_verification_code));
        assertEquals("请输入手机号", click(R.id.btn_login));
        type(R.id.hkyunedt_login_namezzz, "1234");
        assertEquals("请输入正确的手机号", click(R.id.get_verification_code));
        assertEquals("账号格式不正确", click(R.id.btn_login));
        type(R.id.hkyunedt_login_namezzz, "13700000003");
        assertEquals("请输入验证码", click(R.id.btn_login));
        type(R.id.edt_login_psw, "x1");
        assertEquals("验证码格式不正确", click(R.id.btn_login));
        // An unchanged request count proves every rejection above was made on the device.
        assertEquals(before, server.requests().size());
    }
}
