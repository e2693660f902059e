/*
 * Logs any object at info level through String.valueOf, so null prints as "null".
 */
package com.talsaren.android.utils;

import android.util.Log;

public class TalsaRenLogUtil {

	public static void i(String tag, Object msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
