/*
 * Stand-in for MobTech's ShareSDK (a sign-in service that is not served here). It signs nobody in
 * by itself: a platform's showUser reports an error unless a run or a test has handed it, through
 * signInNext, the account that the next sign-in returns.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public final class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();
    static Map<String, String> nextAccount;

    private ShareSDK() {
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /**
     * The next showUser on any platform completes with this account (userId, userName, userIcon,
     * userGender, unionid, ...), once.
     */
    public static synchronized void signInNext(Map<String, String> account) {
        nextAccount = account == null ? null : new HashMap<>(account);
    }
}
