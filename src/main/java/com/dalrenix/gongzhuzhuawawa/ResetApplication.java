/*
 * Application subclass that keeps process-wide state in statics: a reference to itself, a
 * main-thread Handler, string preferences and game counters, plus an instance list of open
 * activities. attachBaseContext installs MultiDex first. onCreate then fills the static context,
 * the activity list and the Handler. The preference helpers reach a private preferences file
 * through that static context, so they fail if called before onCreate. Activities join through
 * addActivity, leave through removeActivity, and finishAllActivities closes every one still
 * registered.
 */
package com.dalrenix.gongzhuzhuawawa;

import androidx.multidex.MultiDex;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import app.util.UtilsInitializer;

import app.util.AppConfig;

import androidx.core.content.SharedPreferencesCompat;

import androidx.appcompat.app.AppCompatActivity;

public class ResetApplication extends Application {

    /**
     * Built in onCreate, which runs on the main thread, so posted work runs on the main looper;
     * null until then.
     */
    public static Handler mainHandler;
    private static Context appInstance;


    /**
     * Null until onCreate; addActivity keeps it free of entries that are equal to one already
     * held.
     */
    private List<AppCompatActivity> activities;

    public static Context getAppInstance() {
        return appInstance;
    }

    public static String getPreferenceString(String key, String defaultValue) {
        SharedPreferences prefs = getPreferences();
        return prefs.getString(key, defaultValue);
    }

    public static SharedPreferences getPreferences() {
        return getAppInstance().getSharedPreferences("catchdoll.pref", MODE_PRIVATE);
    }

    public static void savePreferenceString(String key, String value) {
        SharedPreferences prefs = getPreferences();

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    private static int catchCount;
    private static int roomType;
    private static int gameState;

    public static int getCatchCount() {
        return catchCount;
    }

    public static void setCatchCount(int catchCount) {
        ResetApplication.catchCount = catchCount;
    }


    public static void setGameState(int gameState) {
        ResetApplication.gameState = gameState;
    }


    public static void setRoomType(int roomType) {
        ResetApplication.roomType = roomType;
    }

    /**
     * Does nothing for an activity that was never added, so such an activity keeps running.
     */
    public void removeActivity(AppCompatActivity baseActivity) {
        if (activities.contains(baseActivity)) {
            activities.remove(baseActivity);
            baseActivity.finish();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Finishes each tracked activity but leaves them all in the list; only removeActivity takes
     * entries out.
     */
    public void finishAllActivities() {
        for (AppCompatActivity activity : activities) {
            activity.finish();
        }
    }

    public void addActivity(AppCompatActivity baseActivity) {
        if (!activities.contains(baseActivity)) {
            activities.add(baseActivity);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appInstance = this;
        activities = new ArrayList<>();
        mainHandler = new Handler();

        UtilsInitializer.getInstance(this)
                .setLogConfig("ccc", AppConfig.DEBUG)
                .setTag("zhuawawa");
    }

}
