/*
 * Returns a random UUID kept in the "TalsaRenUniversalID" preferences. The first call creates and
 * saves it, and later calls return the saved value while the app data remains.
 */
package com.talsaren.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 本机安装唯一 id，首次生成后保存
 */
public class UniversalID {

	public static String getUniversalID(Context context) {
		SharedPreferences sp = context.getSharedPreferences("TalsaRenUniversalID", Context.MODE_PRIVATE);
		String id = sp.getString("uuid", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			sp.edit().putString("uuid", id).apply();
		}
		return id;
	}
}
