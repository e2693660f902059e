/*
 * Persists a single boolean user-agreement flag under the key "lemonUserAgree" in a private
 * SharedPreferences file. The SharedPreferences object is cached in a static field after first
 * use.
 */
package com.talsaren.android;

import android.content.Context;
import android.content.SharedPreferences;

public class TalsaRenUserAgreeSharedPreferences {
	
	private final static String USERAGREE_PREFERENCE = "TalsaRenUserAgreeSharedPreferences";
	
	private static SharedPreferences preferences;
	
	/**
	 * The object is created from the first Context passed in; later calls reuse it and ignore
	 * their context.
	 */
	public static SharedPreferences getInstance(Context context) {
		if (preferences == null) {
			preferences = context.getSharedPreferences(USERAGREE_PREFERENCE, Context.MODE_PRIVATE);
		}
		
		return preferences;
	}
	
	//创建boolean的get与set
		public static boolean TalsaRenUserAgreeGetBool(Context context){
			preferences = getInstance(context);
			// Reads false when the flag was never written, so a fresh install counts as not
			// agreed.
			return preferences.getBoolean("lemonUserAgree", false);
		}
		
		public static void TalsaRenUserAgreeSetBool(Context context,boolean flag){
			preferences = getInstance(context);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("lemonUserAgree", flag);
			// commit writes synchronously on the calling thread, and its success result is
			// discarded here.
			editor.commit();
		}
	
	
}
