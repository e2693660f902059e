/*
 * Reads the device screen size in three ways and logs it. One path uses the deprecated Display
 * getWidth/getHeight, and another fills DisplayMetrics from the default display. The two returning
 * methods read the resources' DisplayMetrics and return the width or height in raw pixels. px2dip
 * converts pixels to dp with the current density; the returning methods use it only for logging.
 * The methods that go through the window manager cast the Context to Activity, so they need an
 * Activity context.
 */
package com.quavoto.notice;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.talsaren.android.utils.TalsaRenLogUtil;

/**
 * 获取手机屏幕的分辨类
 * 
 */
public class TalsaRenLemonGetWidthHeight {
	
	private static String TAG = "TalsaRenLemonGetWidthHeight";
	
	/**
	 * @param context 获取手机屏幕的分辨类(getWidth/getHeight)
	 */
	@SuppressWarnings("deprecation")
	public static void lemonGetWidthHeight1(Context context){

		// A non-Activity context, such as the application context, makes this cast throw
		// ClassCastException.
		Activity mActivity = (Activity)context;
		int screenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = mActivity.getWindowManager().getDefaultDisplay().getHeight();
		TalsaRenLogUtil.i(TAG+"  getDefaultDisplay" , "screenWidth="+screenWidth+"; screenHeight="+screenHeight);

	}
	
	/**
	 * @param context 获取手机屏幕的分辨类(getResources)
	 * 
	 */
	public static int lemonGetWidth2(Context context){
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float density = dm.density;
		int densityDPI = dm.densityDpi;
		float xdpi = dm.xdpi;
		float ydpi = dm.ydpi;
		TalsaRenLogUtil.i(TAG+"  DisplayMetrics(111)" , "xdpi="+xdpi+"; ydpi="+ydpi);
		TalsaRenLogUtil.i(TAG+"  DisplayMetrics(111)" , "density="+density+"; densityDPI="+densityDPI);
		
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		TalsaRenLogUtil.i(TAG+"  DisplayMetrics(111)" , "screenWidth="+screenWidth+"; screenHeight="+screenHeight);
		
		// The dp values only feed the log line below; the method returns pixels.
		int screenWidthDip = px2dip(context, screenWidth);
		int screenHeightDip = px2dip(context, screenHeight);
		TalsaRenLogUtil.i(TAG+"  DisplayMetrics(111)" , "Width="+screenWidthDip+"; Height="+screenHeightDip);
		
		return screenWidth;
	}
	
	/**
	 * @param context 获取手机屏幕的分辨类(getResources)
	 * 
	 */
	public static int lemonGetHeight2(Context context){
		// Same steps and logging as lemonGetWidth2; only the returned value differs.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float density = dm.density;
		int densityDPI = dm.densityDpi;
		float xdpi = dm.xdpi;
		float ydpi = dm.ydpi;
		TalsaRenLogUtil.i(TAG+"  DisplayMetrics(111)" , "xdpi="+xdpi+"; ydpi="+ydpi);
		TalsaRenLogUtil.i(TAG+"  DisplayMetrics(111)" , "density="+density+"; densityDPI="+densityDPI);
		
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		TalsaRenLogUtil.i(TAG+"  DisplayMetrics(111)" , "screenWidth="+screenWidth+"; screenHeight="+screenHeight);
		
		int screenWidthDip = px2dip(context, screenWidth);
		int screenHeightDip = px2dip(context, screenHeight);
		TalsaRenLogUtil.i(TAG+"  DisplayMetrics(111)" , "Width="+screenWidthDip+"; Height="+screenHeightDip);
		
		// Returns pixels, not dp.
		return screenHeight;
	}

	/**
	 * @param context
	 * @param pxValue
	 * @return 根据手机的分辨率从 px ( 像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
	    final float scale = context.getResources().getDisplayMetrics().density;
	    // Adding 0.5 before the int cast rounds to the nearest whole dp for positive values: at
	    // density 2.75, 1080 px gives 392.73 + 0.5 = 393.23, truncated to 393.
	    return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * @param context 获取手机屏幕的分辨类(getDefaultDisplay)
	 * 
	 */
	public static void lemonGetWidthHeight3(Context context){
		// getMetrics below fills this object from the default display; the cast requires an
		// Activity context.
		DisplayMetrics dm2 = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm2);

		float density = dm2.density;
		int densityDPI = dm2.densityDpi;
		// 屏幕尺寸：dm2.heightPixels、dm2.widthPixels
		float xdpi = dm2.xdpi;
        float ydpi = dm2.ydpi;
        TalsaRenLogUtil.i(TAG+"  DisplayMetrics(222)" , "xdpi="+xdpi+"; ydpi="+ydpi);
		TalsaRenLogUtil.i(TAG+"  DisplayMetrics(222)" , "density="+density+"; densityDPI="+densityDPI);

		// These hold raw pixel counts.
		int screenWidthPx = dm2.widthPixels;
		int screenHeightPx = dm2.heightPixels;
		TalsaRenLogUtil.i(TAG+"  DisplayMetrics(222)" , "screenWidthDip="+screenWidthPx+"; screenHeightDip="+screenHeightPx);

		// Multiplies the pixel counts by density with the same +0.5 rounding, so 1080 px at
		// density 2.0 logs as 2160.
		int screenWidth  = (int) (dm2.widthPixels * density + 0.5f);
		int screenHeight = (int) (dm2.heightPixels * density + 0.5f);
		TalsaRenLogUtil.i(TAG+"  DisplayMetrics(222)" , "screenWidth="+screenWidth+"; screenHeight="+screenHeight);

	}

}
