/*
 * Logs any exception at error level under one tag, together with its stack trace.
 */
package com.talsaren.android.utils;

import android.util.Log;

public class TalsaRenExceptionUtil {
	private static final String TAG = "TalsaRenException";

	public static void handle(Exception e) {
		Log.e(TAG, String.valueOf(e), e);
	}
}
