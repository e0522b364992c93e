/*
 * Stand-in for MobTools' ResHelper (comes with the sign-in service, not served): looks a drawable
 * up by its name.
 */
package com.mob.tools.utils;

import android.content.Context;

public final class ResHelper {

    private ResHelper() {
    }

    public static int getBitmapRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
