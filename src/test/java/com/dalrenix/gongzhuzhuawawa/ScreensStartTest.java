/*
 * Smoke-tests every activity the manifest declares. For each one it builds a launch intent with
 * one shared set of extras and drives it through Robolectric's lifecycle, then checks that a decor
 * view exists. setUp starts the test server and clears cached preferences, so each run begins from
 * the same state.
 */
package com.dalrenix.gongzhuzhuawawa;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.dalrenix.gongzhuzhuawawa.bean.MyDollBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Every activity the manifest declares starts, with the extras its callers give it. */
@RunWith(RobolectricTestRunner.class)
public class ScreensStartTest {

    @Before
    public void setUp() throws Exception {
        // Called for its side effect and its return value is ignored. Screens that fetch data on
        // start need the server up before any activity is built.
        TestSupport.server();
        // SpUtils keeps preferences in a static field, so without this reset a screen could read
        // values an earlier test left behind.
        TestSupport.freshPreferences();
    }

    @Test
    public void everyDeclaredActivityStarts() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // GET_ACTIVITIES fills the activities array from the manifest, so a newly declared
        // activity joins this test with no edit here.
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            Intent intent = new Intent(app, Class.forName(info.name));
            // Every screen gets the same bundle; keys a screen does not read are simply unused.
            Bundle data = new Bundle();
            data.putInt("type", 1);
            data.putSerializable("list", new ArrayList<MyDollBean.Doll>());
            intent.putExtra("data", data);
            intent.putExtra("parm", "banner/one_detail.png");
            // setup() runs create, start, resume and makes the activity visible. An exception from
            // any screen during these steps fails the test before the assertion.
            Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent)
                    .setup().get();
            // The activity's class name is the assertion message, so a failure names the screen
            // that broke.
            assertNotNull(info.name, activity.getWindow().getDecorView());
        }
    }
}
