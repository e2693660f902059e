/*
 * Wires the union SDK's application hooks: attaching the base context installs MultiDex, and proxy
 * creation runs TalsaRen.Afinit on the union SDK's application. Configuration changes are ignored.
 */
package com.platform.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.bh.sdk.IApplicationListener;
import com.bh.sdk.UnionSDKInterface;
import com.talsaren.android.TalsaRen;

public class LTProxyApplication implements IApplicationListener{

	@Override
	public void onProxyCreate() {
		Log.d("PlatformSDK_LT","init af start");
		TalsaRen.Afinit(UnionSDKInterface.getInstance().getApplication());
		Log.d("PlatformSDK_LT","init af end");
	  
	}

	@Override
	public void onProxyAttachBaseContext(Context base) {
		// Runs at base-context attach, before onProxyCreate, so classes in secondary dex files can
		// load by the time Afinit is called.
		MultiDex.install(base);
	}

	@Override
	public void onProxyConfigurationChanged(Configuration config) {
	}

}
