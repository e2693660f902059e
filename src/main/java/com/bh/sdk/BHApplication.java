package com.bh.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.view.WindowManager;

import com.platform.sdk.LTProxyApplication;

/**
 * The game's Application (or the base of it). It hands itself to UnionSDKInterface and runs the
 * channel's application hooks (LTProxyApplication: MultiDex, then AppsFlyer).
 */
public class BHApplication extends Application {

	private IApplicationListener listener = new LTProxyApplication();

	/**
	 * One object for the life of the app, so a floating view added with it can later be moved by
	 * writing into the same object.
	 */
	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		listener.onProxyAttachBaseContext(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored first: onProxyCreate reads it back through UnionSDKInterface.getApplication().
		UnionSDKInterface.getInstance().setApplication(this);
		listener.onProxyCreate();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		listener.onProxyConfigurationChanged(newConfig);
	}

	public WindowManager.LayoutParams getMywmParams() {
		return wmParams;
	}
}
