/*
 * Stand-in for AndroidX Core's ContextCompat (androidx.core:core, an AAR that cannot be had
 * here). Only checkSelfPermission, handed on to the framework's Context.checkSelfPermission.
 */
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

	protected ContextCompat() {
	}

	/** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this app's process. */
	public static int checkSelfPermission(Context context, String permission) {
		if (permission == null) {
			throw new IllegalArgumentException("permission must be non-null");
		}
		return context.checkSelfPermission(permission);
	}
}
