package com.bh.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * A channel's hooks into the Application, run by BHApplication.
 */
public interface IApplicationListener {

	void onProxyCreate();

	void onProxyAttachBaseContext(Context base);

	void onProxyConfigurationChanged(Configuration config);
}
