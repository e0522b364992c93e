/*
 * Robolectric tests of SMS-code login: sending a code needs a valid phone and the phone's second
 * digit as the answer to a check question, after which the send button locks into a seconds
 * countdown. Login then posts the phone with loginType DYNAMIC and the code; a match saves the
 * user and opens home, and otherwise the server's error text is shown. The last tests cover the
 * order of the on-device field checks and the back button.
 */
package com.dalrenix.gongzhuzhuawawa.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.TestSupport;
import com.dalrenix.gongzhuzhuawawa.dolllist.MainActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunregisterzzz.hkyunsplashzzz.LoginListActiviy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.UserSession;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final StandInServer server = TestSupport.server();
    private LoginActivity screen;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPreferences();
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private String click(int id) {
        screen.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private void sendCode(String phone) throws Exception {
        type(R.id.hkyunedt_login_namezzz, phone);
        // Answers the check question with the phone's second digit, for example 3 for 13912345678.
        type(R.id.edt_login_question, phone.substring(1, 2));
        click(R.id.get_verification_code);
        TestSupport.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Once the code is sent the button stays locked and its text is a number of seconds
        // followed by s.
        assertFalse(screen.findViewById(R.id.get_verification_code).isClickable());
        assertTrue(((TextView) screen.findViewById(R.id.get_verification_code)).getText().toString().matches("\\d+s"));
    }

    @Test
    public void smsCodeLogsThePhoneInAndOpensHome() throws Exception {
        String phone = "13912345678";
        sendCode(phone);
        type(R.id.edt_login_psw, server.smsCode("LOGIN", phone));
        click(R.id.btn_login);
        TestSupport.waitFor(() -> screen.isFinishing());

        assertEquals(MainActivity.class.getName(), TestSupport.started(screen));
        assertEquals(phone, UserSession.INSTANCE.getUserInfo().getMobile());
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("iosumsapi/iosloginapi?account=" + phone + "&loginType=DYNAMIC")));
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndLogsNobodyIn() throws Exception {
        String phone = "13912345679";
        sendCode(phone);
        // A leading 1 makes a seven-digit code that the screen still sends; the server compares it
        // with the stored one and answers 验证码错误, which the screen shows as is.
        type(R.id.edt_login_psw, "1" + server.smsCode("LOGIN", phone));
        click(R.id.btn_login);
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // The login button is enabled again after the failure, so the user can retry.
        assertTrue(screen.findViewById(R.id.btn_login).isClickable());
        assertNull(TestSupport.started(screen));
        assertFalse(UserSession.INSTANCE.isLoggedIn());
    }

    @Test
    public void eachFieldIsCheckedBeforeAnythingIsSent() {
        int before = server.requests().size();
        assertEquals("请输入手机号", click(R.id.get_verification_code));
        type(R.id.hkyunedt_login_namezzz, "12345678901");
        assertEquals("请输入正确的手机号", click(R.id.get_verification_code));
        type(R.id.hkyunedt_login_namezzz, "13812345678");
        assertEquals("请答问题", click(R.id.get_verification_code));
        type(R.id.edt_login_question, "8");
        // The answer must be the second digit, which is 3 for this number, so 8 is refused.
        assertEquals("请输入手机号中第二个数字", click(R.id.get_verification_code));

        type(R.id.hkyunedt_login_namezzz, "");
        assertEquals("请输入手机号", click(R.id.btn_login));
        type(R.id.hkyunedt_login_namezzz, "abc-defg");
        assertEquals("账号格式不正确", click(R.id.btn_login));
        // A non-phone account name passes the format check, so the next missing field, the code,
        // is reported.
        type(R.id.hkyunedt_login_namezzz, "player_01");
        assertEquals("请输入验证码", click(R.id.btn_login));
        type(R.id.hkyunedt_login_namezzz, "13812345678");
        assertEquals("请输入验证码", click(R.id.btn_login));
        type(R.id.edt_login_psw, "12a4");
        assertEquals("验证码格式不正确", click(R.id.btn_login));
        // No request reached the server, so all of the checks above ran on the device.
        assertEquals(before, server.requests().size());
    }

    @Test
    public void backReturnsToTheLoginChoice() {
        click(R.id.img_back);
        assertEquals(LoginListActiviy.class.getName(), TestSupport.started(screen));
        assertTrue(screen.isFinishing());
    }
}
