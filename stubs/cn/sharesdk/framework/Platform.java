/*
 * Stand-in for ShareSDK's Platform (sign-in service, not served): see ShareSDK.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    /**
     * Empty in this stub, so disableSSO is ignored; ShareSDK uses it to choose between the
     * platform's client app and web authorization.
     */
    public void SSOSetting(boolean disableSSO) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        Map<String, String> next;
        synchronized (ShareSDK.class) {
            next = ShareSDK.nextAccount;
            ShareSDK.nextAccount = null;
        }
        if (listener == null) {
            return;
        }
        if (next == null) {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(name + ": no account signed in"));
            return;
        }
        db.putAll(next);
        listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>(next));
    }
}
