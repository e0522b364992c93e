/*
 * Static access to a single SharedPreferences file whose name must be set once through setSpName
 * before any read or write. getPreferences opens that file lazily from the application context
 * held by UtilsInitializer and caches it for later calls. Each write opens an editor and commits
 * it synchronously on the calling thread.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SpUtils {

    private static SharedPreferences preferences;
    private static String spName;

    private static SharedPreferences getPreferences(){
        // Any read or write before setSpName ends here with a RuntimeException.
        if(TextUtils.isEmpty(spName)){
            throw new RuntimeException("Please call LvSpUtil initSp method in your Application");
        }
        // Opened once and cached; later calls reuse the same instance.
        if(preferences==null){
            preferences = UtilsInitializer.getAppContext().getSharedPreferences(spName,Context.MODE_PRIVATE);
        }
        return  preferences;
    }

    public static String getString(String key){
        // A missing key reads as the empty string.
        return getPreferences().getString(key,"");
    }

    public static boolean getBoolean(String key, boolean b) {
      return getPreferences().getBoolean(key,b);
    }

    public static void remove(String judgeInstall) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.remove(judgeInstall);
        // commit writes to disk before returning; its boolean result is discarded.
        edit.commit();
    }

    public static String getString(String key, String defaultValue) {
        return getPreferences().getString(key,defaultValue);
    }

    public static void setSpName(String spName) {
        // A second call throws even with the same name; an empty name counts as unset, so it
        // blocks neither later calls nor the check in getPreferences.
        if(!TextUtils.isEmpty(SpUtils.spName)){
            throw new RuntimeException("Please don't repeat calls LvSpUitl initSp method");
        }
        SpUtils.spName = spName;
    }

    public static boolean getBoolean(String key) {
        return getPreferences().getBoolean(key,false);
    }

    public static void putBoolean(String key,boolean b) {
        SharedPreferences.Editor edit =getPreferences().edit();
        edit.putBoolean(key,b);
        edit.commit();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putString(key,value);
        edit.commit();
    }
}
