package com.dalrenix.gongzhuzhuawawa;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import com.google.gson.JsonObject;

import app.util.SpUtils;
import app.util.UserSession;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.bean.PersonalBean;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.Api;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService;
import standin.StandInServer;

/** Starts the stand-ins once per JVM and gives each test fresh preferences. */
public final class TestSupport {

    private TestSupport() {
    }

    static {
        // Retrofit delivers callbacks on the main thread only on Android, which it knows by the VM's
        // name; the app's callbacks rely on it (toasts, views).
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    public static StandInServer server() {
        return StandInServer.start();
    }

    /** The stand-in's data (data.json), for tests that need other rooms, categories or rows. */
    public static JsonObject standInData(StandInServer server) throws Exception {
        Field f = StandInServer.class.getDeclaredField("data");
        f.setAccessible(true);
        return (JsonObject) f.get(server);
    }

    /** Logs the phone in through the stand-in (SMS code, login) and saves the user, as the app does. */
    public static PersonalBean logIn(String phone) throws Exception {
        Api api = RetrofitService.INSTANCE.createAPINoCache();
        api.sendSmsCode(phone, "LOGIN").execute();
        PersonalBean user = api.login(phone, "DYNAMIC", server().smsCode("LOGIN", phone)).execute().body().getResultData();
        UserSession.INSTANCE.saveUserInfo(user);
        return user;
    }

    /** SpUtils caches the first test's preferences in a static field: drop them. */
    public static void freshPreferences() throws Exception {
        Field f = SpUtils.class.getDeclaredField("preferences");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The class name of the next activity the screen started, or null when it started none. */
    public static String started(android.app.Activity screen) {
        android.content.Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }
}
