/*
 * Robolectric tests of the splash screen's privacy consent dialog: accepting opens the home screen
 * and is remembered, so a second launch skips the dialog, while refusing closes the app without
 * starting anything or giving the crash reporter a context.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunregisterzzz.hkyunsplashzzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.dalrenix.gongzhuzhuawawa.TestSupport;
import com.dalrenix.gongzhuzhuawawa.dolllist.MainActivity;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        TestSupport.freshPreferences();
    }

    @Test
    public void consentOpensHomeAndIsRemembered() {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("隐私协议", shadowOf(dialog).getTitle());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before the launch is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Preferences are reset only in setUp, so the stored consent carries over to this launch;
        // the latest dialog is still the first one, proving none was shown.
        assertSame(dialog, ShadowAlertDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusalClosesTheAppWithoutTheCrashReporter() {
        // Clears the crash reporter's context first, so the last assertion shows that refusing did
        // not set one.
        CrashReport.setContext(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(CrashReport.getContext());
    }
}
