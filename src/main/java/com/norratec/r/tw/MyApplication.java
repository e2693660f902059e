/*
 * Application subclass that keeps a static reference to itself in baseApplication and initializes
 * the TalsaRen SDK when the process starts.
 */
package com.norratec.r.tw;

import com.bh.sdk.BHApplication;
import com.talsaren.android.TalsaRen;

public class MyApplication extends BHApplication {

	public static MyApplication baseApplication;
	@Override
	public void onCreate() {
		super.onCreate();
		baseApplication=this;
		TalsaRen.Afinit(this);
	}
	
	
}
