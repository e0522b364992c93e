package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalrenix.gongzhuzhuawawa.ResetApplication;
import com.dalrenix.gongzhuzhuawawa.hkyunregisterzzz.hkyunsplashzzz.LoginListActiviy;

import java.io.FileInputStream;
import java.io.IOException;

public final class AppUtils {

    /** The app's private files folder. */
    public static String DATA_DIR_PATH = UtilsInitializer.getAppContext().getFilesDir().getPath();

    private AppUtils() {
    }

    public static void runOnMainThread(Runnable runnable) {
        ResetApplication.mainHandler.post(runnable);
    }

    /** Opens the login choice. */
    public static void gotoLogin(Context context) {
        Intent intent = new Intent(context, LoginListActiviy.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A server path made absolute with the image server's address; "" for none. */
    public static String toFullUrl(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        return path.startsWith("http") ? path : AppConfig.getCodeSetOne() + path;
    }

    /** The name of the process with this id, or null when it cannot be read. */
    public static String getProcessName(int pid) {
        try (FileInputStream in = new FileInputStream("/proc/" + pid + "/cmdline")) {
            byte[] buf = new byte[256];
            int n = in.read(buf);
            int end = 0;
            while (end < n && buf[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buf, 0, end).trim() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
