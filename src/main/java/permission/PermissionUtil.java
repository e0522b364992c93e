/*
 * Asks for a single permission per call, always under request code 1. The answer therefore arrives
 * in the activity's onRequestPermissionsResult tagged with that code.
 */
package permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public final class PermissionUtil {

    /** MainActivity's request code, which its onRequestPermissionsResult checks. */
    private static final int REQUEST_CODE = 1;

    private PermissionUtil() {
    }

    public static void requestPermission(Activity activity, String permission) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
    }
}
