/*
 * Runs the app's screens inside a Robolectric test and prints them, steered by system properties.
 * launch first optionally logs in and queues a WeChat account. It then builds the chosen activity
 * with start, fills EditTexts from `input` and performs each click in order. start adds the `data`
 * and `extras` properties to every intent it builds, runs the services the screen started, waits
 * via settle, and prints the screen with show and dump. After a click, a newly started activity
 * replaces the current one; otherwise the same screen is printed again.
 */
package com.dalrenix.gongzhuzhuawawa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrenix.gongzhuzhuawawa.hkyunregisterzzz.hkyunsplashzzz.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;

/**
 * Starts the app for a person under Robolectric, against the stand-in servers (README):
 *   mvn -B -q test-compile exec:java [-Dactivity=MainActivity] [-Dlogin=13800000000]
 *       [-Dextras=machineId=1;imagePath=doll/rabbit.png] [-Ddata=type=1] [-Dinput=edt_soukey=小熊]
 *       [-Dclick=android:button1,img_head] [-Dwechat=userId;userName;unionid]
 * Prints the visible views with their ids and texts, and the toasts and dialogs; each click is
 * made in turn, following any screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        // Runs launch as a JUnit test from a plain main, so exec:java can drive it; failure traces
        // go to standard error.
        Result result = new JUnitCore().run(AppLauncher.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Robolectric keeps a non-daemon main thread; exit so exec:java does not wait for it
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        TestSupport.server();
        // Robolectric's media player knows no media by itself: every source is a 10 min sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        String login = System.getProperty("login", "");
        if (!login.isEmpty()) {
            TestSupport.logIn(login);
            System.out.println("== logged in as " + login);
        }
        String wechat = System.getProperty("wechat", "");
        if (!wechat.isEmpty()) {
            // Missing parts reuse the first one. "wechat=a" sets userId, userName and unionid all
            // to "a", and "a;b" gives userName "b" and unionid "a".
            String[] parts = wechat.split(";");
            Map<String, String> account = new HashMap<>();
            account.put("userId", parts[0]);
            account.put("userName", parts.length > 1 ? parts[1] : parts[0]);
            account.put("unionid", parts.length > 2 ? parts[2] : parts[0]);
            account.put("userIcon", "");
            ShareSDK.signInNext(account);
        }
        // Without an `activity` property the app starts at SplashActivity.
        String name = System.getProperty("activity", SplashActivity.class.getName());
        Activity activity = start(new Intent(RuntimeEnvironmentHolder.app(), activityClass(name)));
        // Input is typed only into the first screen, before any click.
        for (Map.Entry<String, String> field : pairs(System.getProperty("input", "")).entrySet()) {
            ((EditText) activity.findViewById(id(activity, field.getKey()))).setText(field.getValue());
        }
        // Clicks run in property order against whatever activity is current, so a later id may
        // belong to a screen an earlier click opened.
        for (String click : System.getProperty("click", "").split(",")) {
            if (click.isEmpty()) {
                continue;
            }
            View view = activity.findViewById(id(activity, click));
            // Ids not found on the activity are looked up in the latest dialog, which is how a
            // dialog's android:button1 is reached.
            if (view == null && ShadowDialog.getLatestDialog() != null) {
                view = ShadowDialog.getLatestDialog().findViewById(id(activity, click));
            }
            view.performClick();
            settle();
            System.out.println("== after clicking @id/" + click + ":");
            // getNextStartedActivity hands back each recorded start once. A screen started by this
            // click is built and printed by start.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = start(next);
            } else {
                show(activity);
            }
        }
    }

    private static Activity start(Intent intent) throws Exception {
        Bundle data = new Bundle();
        // Every `data` value goes through Integer.parseInt, so `data=type=1` gives an int extra
        // "type" of 1 inside a Bundle under "data".
        for (Map.Entry<String, String> e : pairs(System.getProperty("data", "")).entrySet()) {
            data.putInt(e.getKey(), Integer.parseInt(e.getValue()));
        }
        // An intent that already carries "data", such as one a screen built itself, keeps its own.
        if (!data.isEmpty() && !intent.hasExtra("data")) {
            intent.putExtra("data", data);
        }
        for (Map.Entry<String, String> e : pairs(System.getProperty("extras", "")).entrySet()) {
            if (!intent.hasExtra(e.getKey())) {
                // Digits with an optional minus become int extras, so machineId=1 gives 1.
                // Anything else, such as imagePath=doll/rabbit.png, stays a String. Extras already
                // on the intent are not replaced.
                if (e.getValue().matches("-?\\d+")) {
                    intent.putExtra(e.getKey(), Integer.parseInt(e.getValue()));
                } else {
                    intent.putExtra(e.getKey(), e.getValue());
                }
            }
        }
        // The class comes from the intent's component, so a screen opened by a click is built as
        // the class it named.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and becoming visible before
        // anything is printed.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Robolectric only records the services a screen starts: run them as the system would
        for (Intent s; (s = shadowOf(activity).getNextStartedService()) != null; ) {
            // Each recorded service is created and given one start command. The loop ends when no
            // recorded start is left.
            Robolectric.buildService(Class.forName(s.getComponent().getClassName()).asSubclass(Service.class), s)
                    .create().startCommand(0, 1);
        }
        settle();
        System.out.println("== " + cls.getSimpleName() + " started:");
        show(activity);
        return activity;
    }

    /** Lets the replies of the calls just made arrive and be handled (up to two seconds). */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 2000;
        TestSupport.waitFor(() -> System.currentTimeMillis() >= end);
    }

    private static void show(Activity activity) {
        dump(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing is printed; the latest one may already have been
        // dismissed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:");
            dump(dialog.getWindow().getDecorView(), "    ");
        }
        // The latest toast is printed every time, even if an earlier screen showed it.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (activity.isFinishing()) {
            System.out.println("  (finished)");
        }
    }

    private static Class<? extends Activity> activityClass(String name) throws Exception {
        android.content.pm.ActivityInfo[] all = RuntimeEnvironmentHolder.app().getPackageManager()
                .getPackageInfo(RuntimeEnvironmentHolder.app().getPackageName(),
                        android.content.pm.PackageManager.GET_ACTIVITIES).activities;
        for (android.content.pm.ActivityInfo info : all) {
            // A bare simple name matches any declared activity ending in "." plus that name, and
            // the first match in the package's activity list wins.
            if (info.name.equals(name) || info.name.endsWith("." + name)) {
                return Class.forName(info.name).asSubclass(Activity.class);
            }
        }
        // Also reached when the package declares no activity by that full or simple name.
        throw new IllegalArgumentException("no activity " + name);
    }

    /** An id of the app, or of the platform with the prefix "android:" (a dialog's android:button1). */
    private static int id(Activity activity, String name) {
        // "android:" is 8 characters long, so "android:button1" looks up "button1" among the
        // platform ids.
        return name.startsWith("android:") ? activity.getResources().getIdentifier(name.substring(8), "id", "android")
                : activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static Map<String, String> pairs(String text) {
        Map<String, String> map = new HashMap<>();
        for (String pair : text.split(";")) {
            int eq = pair.indexOf('=');
            // eq > 0 drops pieces with no '=' or with an empty key. The value keeps any later '=',
            // and a repeated key keeps its last value. "machineId=1;imagePath=doll/rabbit.png"
            // gives two entries, and "" gives none.
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    private static void dump(View v, String indent) {
        // A view that is not VISIBLE leaves its whole subtree out of the printout.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // Ids that the resources cannot name are left off the line.
                line.append(" @id/").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException ignored) {
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }

    private static final class RuntimeEnvironmentHolder {
        /**
         * The Robolectric application, used for the first intent and for the manifest lookup.
         */
        static android.app.Application app() {
            return org.robolectric.RuntimeEnvironment.getApplication();
        }
    }
}
