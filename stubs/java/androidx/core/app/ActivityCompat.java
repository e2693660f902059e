/*
 * Stand-in for AndroidX Core's ActivityCompat (androidx.core:core, an AAR that cannot be had
 * here). Only the permission calls the SDK makes; they hand on to the framework's own Activity
 * methods, which exist on every API level this project runs on (23+).
 */
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {

	protected ActivityCompat() {
	}

	/** Asks the system for the permissions; the answer comes to Activity.onRequestPermissionsResult. */
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		for (String permission : permissions) {
			if (permission == null || permission.isEmpty()) {
				throw new IllegalArgumentException("Permission request for permissions "
						+ java.util.Arrays.toString(permissions) + " must not contain null or empty values");
			}
		}
		activity.requestPermissions(permissions, requestCode);
	}

	/** True when the user denied the permission before but did not tick "don't ask again". */
	public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
		return activity.shouldShowRequestPermissionRationale(permission);
	}
}
