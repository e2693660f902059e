/*
 * Stores and reads strings in the private "GooglePayUtils" preferences file. A missing key reads
 * as an empty string, and each write is committed before the call returns.
 */
package com.iap.googleinapp;

import android.content.Context;

/**
 * google 支付中的订单信息，保存在 "GooglePayUtils" 中 (uitlsremove 会清空它)
 */
public class GoogleUtils {
	private static final String PREFERENCE_NAME = "GooglePayUtils";

	public static String getString(Context context, String key) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
