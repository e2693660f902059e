/*
 * Persists sign-in data for two token providers and the saved on-screen position of a floating
 * view in one private preferences file, through static getter and setter pairs. Every method goes
 * through getSharedPreferences, which opens the file once and keeps that instance in a static
 * field for all later calls, whatever Context they pass. Getters return a fixed default when a key
 * was never written. Setters open an editor, put one value and commit it before returning.
 */
package com.galdeno;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

public class TalsaRenSharedPreferencesUtil {

	private static final String READER_PREFERENCE = "accesstoken_preference";
	
	private static final String KEY_SINA_ACCESS_TOKEN = "key_sina_access_token";
	private static final String KEY_TECENT_ACCESS_TOKEN = "key_tecent_access_token";
	private static final String KEY_TECENT_OPEN_ID = "key_tecent_open_id";
	private static final String KEY_TECENT_CREATE_TIME = "key_tecent_create_time";
	private static final String KEY_TECENT_EXPIRES_IN = "key_tecent_expires_in";
	private static final String KEY_TECENT_REFRESH_TOKEN = "key_tecent_refresh_token";
	private static final String KEY_FLOAT_VIEW_POSITION_X = "key_float_view_position_x";
	private static final String KEY_FLOAT_VIEW_POSITION_Y = "key_float_view_position_y";
	
	/**
	 * Null until the first getSharedPreferences call fills it, then reused for the life of the
	 * process.
	 */
	private static SharedPreferences spInstance = null;
	
	/**
	 * Opens the file lazily in MODE_PRIVATE. Once the field is set, the Context passed to later
	 * calls is not used to look up the file again.
	 */
	public static SharedPreferences getSharedPreferences(Context context){
		if(spInstance == null){
			spInstance = context.getSharedPreferences(READER_PREFERENCE, Context.MODE_PRIVATE);
		}
		return spInstance;
	}
	
	private static final String TAG = "TalsaRenSharedPreferencesUtil";
	
	public static String getSinaAccessToken(Context context){
		// Returns null when no token has been saved.
		return getSharedPreferences(context).getString(KEY_SINA_ACCESS_TOKEN, null);
	}
	
	public static void setSinaAccessToken(Context context, String token){
		Log.i(TAG, "SharedPreferences setSinaAccessToken");
		Editor editor = getSharedPreferences(context).edit();
		editor.putString(KEY_SINA_ACCESS_TOKEN, token);
		// commit writes synchronously on the calling thread, and its boolean result is discarded.
		editor.commit();
	}
	
	public static String getTecentAccessToken(Context context){
		return getSharedPreferences(context).getString(KEY_TECENT_ACCESS_TOKEN, null);
	}
	
	public static void setTecentAccessToken(Context context, String token){
		Log.i(TAG, "SharedPreferences setTecentAccessToken");
		Editor editor = getSharedPreferences(context).edit();
		editor.putString(KEY_TECENT_ACCESS_TOKEN, token);
		editor.commit();
	}
	
	public static String getTecentOpenId(Context context){
		return getSharedPreferences(context).getString(KEY_TECENT_OPEN_ID, null);
	}
	
	public static void setTecentOpenId(Context context, String openId){
		Log.i(TAG, "SharedPreferences setTecentRefreshToken:" + openId);
		Editor editor = getSharedPreferences(context).edit();
		editor.putString(KEY_TECENT_OPEN_ID, openId);
		editor.commit();
	}
	
	public static long getTecentCreateTime(Context context){
		// 0 means no creation time has been stored.
		return getSharedPreferences(context).getLong(KEY_TECENT_CREATE_TIME, 0);
	}
	
	public static void setTecentCreateTime(Context context, long createTime){
		Log.i(TAG, "SharedPreferences setTecentCreateTime:" + createTime);
		Editor editor = getSharedPreferences(context).edit();
		editor.putLong(KEY_TECENT_CREATE_TIME, createTime);
		editor.commit();
	}
	
	public static long getTecentExpiresIn(Context context){
		// Also 0 when unset, so callers cannot tell an unset lifetime from a stored zero.
		return getSharedPreferences(context).getLong(KEY_TECENT_EXPIRES_IN, 0);
	}
	
	public static void setTecentExpiresIn(Context context, long expiresIn){
		Log.i(TAG, "SharedPreferences setTecentExpiresIn:" + expiresIn);
		Editor editor = getSharedPreferences(context).edit();
		editor.putLong(KEY_TECENT_EXPIRES_IN, expiresIn);
		editor.commit();
	}
	
	public static String getTecentRefreshToken(Context context){
		return getSharedPreferences(context).getString(KEY_TECENT_REFRESH_TOKEN, null);
	}
	
	public static void setTecentRefreshToken(Context context, String refreshToken){
		Log.i(TAG, "SharedPreferences setTecentRefreshToken");
		Editor editor = getSharedPreferences(context).edit();
		editor.putString(KEY_TECENT_REFRESH_TOKEN, refreshToken);
		editor.commit();
	}
	
	public static int getFloatPoisitionX(Context context){
		// Defaults to 0, the left edge, until an x position is saved.
		int x = getSharedPreferences(context).getInt(KEY_FLOAT_VIEW_POSITION_X, 0);
		Log.i(TAG, "SharedPreferences getFloatPoisitionX:" + x);
		return x;
	}
	
	public static void setFloatPositonX(Context context, int x){
		Log.i(TAG, "SharedPreferences setFloatPositonX:" + x);
		Editor editor = getSharedPreferences(context).edit();
		editor.putInt(KEY_FLOAT_VIEW_POSITION_X, x);
		editor.commit();
	}
	
	public static int getFloatPoisitionY(Context context){
		// Fallback used only when no y is stored: half the display height in pixels, so a
		// 1920-pixel screen gives 960 and the view starts vertically centred. It is computed on
		// every call, even when a stored value exists.
		int defaultY = context.getResources().getDisplayMetrics().heightPixels / 2;
		int y = getSharedPreferences(context).getInt(KEY_FLOAT_VIEW_POSITION_Y, defaultY);
		Log.i(TAG, "SharedPreferences getFloatPoisitionY:" + y);
		return y;
	}
	
	public static void setFloatPositonY(Context context, int y){
		Log.i(TAG, "SharedPreferences setFloatPositonY:" + y);
		Editor editor = getSharedPreferences(context).edit();
		editor.putInt(KEY_FLOAT_VIEW_POSITION_Y, y);
		editor.commit();
	}
}
