/*
 * Stores per-key agreement flags in one private SharedPreferences file that is opened once and
 * cached statically.
 */
package com.quavoto.useragree;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 使用SharePreferences保存用户协议是否阅读标志
 */
public class TalsaRenUserAgreeSharedPreferences {
	private static SharedPreferences preferences;
	private static final String USERAGREE_PREFERENCE = "TalsaRenUserAgreeSharedPreferences";

	/**
	 * Lazily opened. Later calls reuse the first instance whatever context they pass.
	 */
	public static SharedPreferences getInstance(Context mContext) {
		if (preferences == null) {
			preferences = mContext.getSharedPreferences(USERAGREE_PREFERENCE, Context.MODE_PRIVATE);
		}
		return preferences;
	}

	/**
	 * 获取用户协议是否已同意
	 */
	public static boolean TalsaRenUserAgreeGetBool(Context mContext, String key) {
		// Keys that were never saved read as not agreed.
		return getInstance(mContext).getBoolean(key, false);//默认是false
	}
	
	/**
	 * 设置用户协议是否已同意
	 */

	public static void TalsaRenUserAgreeSetBool(Context mContext, String key, boolean agreed) {
		SharedPreferences.Editor et = getInstance(mContext).edit();
		et.putBoolean(key, agreed);
		// commit writes synchronously before returning.
		et.commit();
	}
	

}
