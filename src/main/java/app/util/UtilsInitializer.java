package app.util;

import android.content.Context;

/**
 * Set up once from the Application: keeps the application context for the helpers of this package
 * and configures logging and the preferences file of SpUtils.
 */
public final class UtilsInitializer {

    private static Context appContext;
    private static UtilsInitializer instance;

    private UtilsInitializer() {
    }

    public static UtilsInitializer getInstance(Context context) {
        appContext = context.getApplicationContext();
        if (instance == null) {
            instance = new UtilsInitializer();
        }
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Logger keeps its fixed tag, so only the switch is taken from here.
     */
    public UtilsInitializer setLogConfig(String tag, boolean enabled) {
        Logger.enabled = enabled;
        return this;
    }

    /**
     * Names the preferences file SpUtils uses; SpUtils takes a name only once per process.
     */
    public UtilsInitializer setTag(String tag) {
        if (!tag.equals(spName)) {
            SpUtils.setSpName(tag);
            spName = tag;
        }
        return this;
    }

    private static String spName;
}
