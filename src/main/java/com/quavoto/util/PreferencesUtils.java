/*
 * Removes one key from the shared "TalsaRenPreferences" store. apply() writes in the background
 * and returns at once.
 */
package com.quavoto.util;

import android.content.Context;

public class PreferencesUtils {
	public static final String PREFERENCE_NAME = "TalsaRenPreferences";

	public static void deleteDataForKey(Context context, String key) {
		context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
	}
}
