/*
 * Colors an activity's status bar, first resolving the given color resource id through the
 * activity's resources.
 */
package app.util;

import android.app.Activity;
import android.view.Window;

/**
 * @ClassName StatusBarUtils.java
 * 状态栏颜色工具类
 * 适用Android5.0以上
 */

public class StatusBarUtils {

    public static void setStatusBarColor(Activity activity, int statusColor) {
        Window window = activity.getWindow();
        int color = activity.getResources().getColor(statusColor);
        // Window.setStatusBarColor exists only from API 21 onward.
        window.setStatusBarColor(color);
    }

}
