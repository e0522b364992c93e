/*
 * Shows short toasts through one reused Toast built on the application instance, so a new message
 * replaces the visible text instead of queuing behind it.
 */
package app.util;

import android.util.Log;
import android.widget.Toast;

import com.dalrenix.gongzhuzhuawawa.ResetApplication;

/**
 * @ClassName ToastUtils.java
 */

public class ToastUtils {

    /**
     * Created on the first call and kept for the life of the process.
     */
    private static Toast toast;

    public static void showToast(String msg) {

        try {
            if (toast == null) {
                toast = Toast.makeText(ResetApplication.getAppInstance(), msg, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msg);
            }
            toast.show();
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from the toast is logged here and not rethrown.
            Log.e("android", "view not found");
        }
    }
}
