/*
 * Robolectric tests of the persisted session as the me screen uses it: after logging in, the user
 * and cookie stay saved until the screen's confirmed log-out clears them. When the server session
 * has already ended before the log-out, the screen instead sends the user to the sign-in choice.
 */
package com.dalrenix.gongzhuzhuawawa.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.TestSupport;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.bean.PersonalBean;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.MeActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunregisterzzz.hkyunsplashzzz.LoginListActiviy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.UserSession;
import standin.StandInServer;

/** The saved user and session cookie, as the me screen's log-out uses them. */
@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    private final StandInServer server = TestSupport.server();

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPreferences();
    }

    private Activity meScreen() throws Exception {
        Activity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        TestSupport.waitFor(() -> true);
        return me;
    }

    private void logOut(Activity me) throws Exception {
        // Counting requests first lets the wait below match only a logout sent by this click, not
        // one sent earlier in the test.
        int before = server.requests().size();
        me.findViewById(R.id.btn_login).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        TestSupport.waitFor(() -> server.requests().subList(before, server.requests().size()).stream()
                .anyMatch(r -> r.startsWith("GET /zhuawawa/iosumsapi/logout")));
        TestSupport.waitFor(() -> true);
    }

    @Test
    public void theUserAndCookieOutliveARestartUntilLogOut() throws Exception {
        PersonalBean user = TestSupport.logIn("13600000001");
        // A second call after logging in; the assertions below require the saved user to survive
        // it.
        TestSupport.freshPreferences();
        assertTrue(UserSession.INSTANCE.isLoggedIn());
        assertEquals(user.getUserId(), UserSession.INSTANCE.getUserInfo().getUserId());

        Activity me = meScreen();
        assertEquals("昵称：" + user.getUserName(), ((TextView) me.findViewById(R.id.txt_nickname)).getText().toString());
        logOut(me);
        TestSupport.waitFor(() -> !UserSession.INSTANCE.isLoggedIn());
        // Log-out clears the stored cookie to an empty string, and with the server's logout
        // answered no other screen is opened.
        assertEquals("", UserSession.INSTANCE.getCookies());
        assertNull(shadowOf(me).getNextStartedActivity());
    }

    @Test
    public void anEndedServerSessionLeadsToTheLoginChoice() throws Exception {
        TestSupport.logIn("13600000002");
        // Ends the session on the server through the same cookie, so the app's later logout meets
        // a session that is already gone.
        RetrofitService.INSTANCE.createAPINoCache().logout().execute();

        Activity me = meScreen();
        logOut(me);
        TestSupport.waitFor(() -> shadowOf(me).peekNextStartedActivity() != null);
        assertEquals(LoginListActiviy.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
    }
}
