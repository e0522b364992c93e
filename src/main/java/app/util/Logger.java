/*
 * Thin wrappers over android.util.Log that emit only while enabled, which starts from
 * AppConfig.DEBUG but, being public and static, can be changed at runtime.
 */
package app.util;

import android.util.Log;

public class Logger {

    public static boolean enabled = AppConfig.DEBUG ;

    public static void logInfo(String msg){
        if (enabled) {
            // Calls without a tag share the fixed tag "ccc".
            Log.i("ccc",msg);
        }
    }

    public static void logInfoWithTag(String tag, String msg ){

        if (enabled) {
            Log.i(tag,msg);
        }
    }

    public static void logError(String msg){

        if (enabled) {
            Log.e("ccc",msg);
        }
    }

    public static void logMessage(String tag, String msg) {
        if (enabled) {
            Log.i(tag,msg);
        }
    }
}
