/*
 * Runs a third-party login through ShareSDK and reports the outcome through a small callback
 * interface. login looks up the platform by name, drops any stored authorization, sets the SSO
 * mode and requests the user's profile. The result arrives asynchronously at the one
 * PlatformActionListener built in the constructor, which forwards it to the AuthCallback if one is
 * set. Only the Platform object and any error reach the caller; the action code and the result map
 * are dropped.
 */
package app.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * @ClassName PlatformAuthHelper.java
 * 这里封装了ShareSDK的Platform类，用于第三方平台登录授权。
 */

public class PlatformAuthHelper {

    /**
     * One listener serves every login made through this helper.
     */
    private PlatformActionListener actionListener;
    /**
     * Read when the event arrives, so setCallback may be called after login as long as it comes
     * before the result.
     */
    private AuthCallback callback;

    public PlatformAuthHelper() {
        actionListener = new PlatformActionListener() {

            @Override
            public void onError(Platform plat, int action, Throwable t) {
                // plat为所使用的平台，action为所使用的功能，t为抛出的异常
                final Throwable throwable = t;
                final Platform platform = plat;
                // With no callback set, the event is dropped without notice.
                if (callback != null) {
                    callback.onError(platform, throwable);
                }
            }

            // The result map is not passed on, so callers get only the Platform object.
            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                // plat为所使用的平台，action为所使用的功能，hashmap为所获取的信息
                final Platform platform = plat;
                if (callback != null) {
                    callback.onComplete(platform);
                }

            }

            @Override
            public void onCancel(Platform plat, int action) {
                // plat为所使用的平台，action为所使用的功能
                if (callback != null) {
                    callback.onCancel();
                }

            }
        };
    }

    /**
     * 设置回调接口
     *
     * @param callback
     */
    public void setCallback(AuthCallback callback) {
        this.callback = callback;
    }

    /**
     * 授权回调接口
     */
    public interface AuthCallback {

        /**
         * 登錄成功
         *
         * @param platform
         */
        void onComplete(Platform platform);

        /**
         * 登錄取消了
         */
        void onCancel();

        /**
         * 登錄錯誤的回调
         *
         * @param throwable
         * @param platform
         */
        void onError(Platform platform, Throwable throwable);

    }

    public void login(Context context, final String platfrom) {
        // The name must match a platform configured for ShareSDK.
        Platform plater = ShareSDK.getPlatform(platfrom);
        if (plater.isAuthValid()) { // 判断授权信息是否有效
            // Removing a still-valid account forces a fresh authorization on every login instead
            // of reusing the stored one.
            plater.removeAccount(true);
        }
        plater.SSOSetting(false);
        // setting指定授权使用客户端而不是网页授权
        plater.setPlatformActionListener(actionListener);
        // Nothing is returned here; the outcome arrives later through actionListener.
        plater.showUser(null); // 授权
    }
}
