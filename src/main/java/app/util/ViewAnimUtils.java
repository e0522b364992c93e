/*
 * Fades a view in from fully transparent to fully opaque with a one-second alpha animation.
 */
package app.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * 动画的封装
 */

public class ViewAnimUtils {

    /**
     * 渐变显示
     *
     * @param view
     */
    public static void fadeIn(View view) {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        // The duration is in milliseconds.
        animation.setDuration(1000);
        view.startAnimation(animation);
    }
}
