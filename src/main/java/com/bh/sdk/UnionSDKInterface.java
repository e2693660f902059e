package com.bh.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bh.sdk.components.UnionSDKPayInterface;
import com.bh.sdk.components.UnionSDKUserInterface;
import com.bh.sdk.utils.SDKTools;
import com.platform.sdk.PlatformSDK;

/**
 * The union SDK's hub: its settings, the game's Application and Activity, the main-thread runner,
 * the listeners, and the relays that hand each result to the game's UnionSDKListener.
 */
public class UnionSDKInterface {

	/** The asset that holds the union settings (read with SDKTools.getAssetPropConfig). */
	public static final String CONFIG_FILE = "lt_union_config.properties";

	/**
	 * true: LTUnionSDK shows Betaview's test pages in place of the channel (游戏母包测试渠道).
	 */
	public boolean IsBeta = false;

	private Application application;
	private Activity context;
	private SDKConfigData sdkParams;
	private UnionSDKListener listener;
	private IActivityListener activityCallback;
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	private static UnionSDKInterface instance;

	public static UnionSDKInterface getInstance() {
		if (instance == null) {
			instance = new UnionSDKInterface();
		}
		return instance;
	}

	private UnionSDKInterface() {
	}

	/**
	 * Called by BHApplication.onCreate, before the channel's onProxyCreate.
	 */
	void setApplication(Application application) {
		this.application = application;
	}

	public Application getApplication() {
		return application;
	}

	/**
	 * The game's Activity given to UnionSDKInit, or null before it ran. The channel's components
	 * hand it to PlatformSDK.
	 */
	public Activity getContext() {
		return context;
	}

	/**
	 * The settings are read once, from the Application (or the Activity given to UnionSDKInit).
	 * While neither is known every key reads "", and nothing is kept, so a later call reads the
	 * asset.
	 */
	public SDKConfigData getSDKParams() {
		if (sdkParams == null) {
			Context ctx = application != null ? application : context;
			if (ctx == null) {
				return new SDKConfigData(null);
			}
			sdkParams = new SDKConfigData(SDKTools.getAssetPropConfig(ctx, CONFIG_FILE));
		}
		return sdkParams;
	}

	/** 联运游戏标识 */
	public String getGameID() {
		return getSDKParams().getString("GameID");
	}

	/** 当前渠道id */
	public String getCurrChannel() {
		return getSDKParams().getString("ChannelID");
	}

	/** 服务端接口版本，随请求以 v 发送 */
	public String getSDKServerVesion() {
		return getSDKParams().getString("SDKServerVersion");
	}

	/** "1" turns the data breakpoints on. */
	public String IsDataBreakpoint() {
		return getSDKParams().getString("IsDataBreakpoint");
	}

	/** "1" turns the built-in survey (com.surveysdk) off. */
	public String getIsSurvey() {
		return getSDKParams().getString("IsSurvey");
	}

	/** "1" turns on the channel's LTUnionExtension. */
	public String getLTExtention() {
		return getSDKParams().getString("LTExtention");
	}

	/**
	 * The channel's product id for the game's product id (setting "ChannelProductid_" + id), or ""
	 * when the product is not mapped.
	 */
	public String getChannelProductid(String productId) {
		return getSDKParams().getString("ChannelProductid_" + productId);
	}

	/**
	 * Runs at once on the main thread; from any other thread it is posted to the main thread.
	 */
	public void runOnMainThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			mainHandler.post(runnable);
		}
	}

	/**
	 * Channel init: sets up the user component, the pay component and the channel SDK. The
	 * channel reports its result through LTUnionSDK.LTUnionSDKInitCallBack.
	 */
	public void UnionSDKInit(Activity activity) {
		this.context = activity;
		if (application == null) {
			application = activity.getApplication();
		}
		UnionSDKUserInterface.getInstance().init();
		UnionSDKPayInterface.getInstance().init();
		PlatformSDK.getInstance().initSDK(activity, getSDKParams());
	}

	public void setSDKListener(UnionSDKListener listener) {
		this.listener = listener;
	}

	public void setActivityCallback(IActivityListener activityCallback) {
		this.activityCallback = activityCallback;
	}

	// ---------------------------- 游戏Activity的生命周期 ----------------------------
	// The game's Activity calls each of these from its method of the same name; the call goes on to
	// the channel's IActivityListener (set by the channel's init), e.g. the permission results that
	// the channel's init waits for.

	public void onPause() {
		if (activityCallback != null) {
			activityCallback.onPause();
		}
	}

	public void onStart() {
		if (activityCallback != null) {
			activityCallback.onStart();
		}
	}

	public void onResume() {
		if (activityCallback != null) {
			activityCallback.onResume();
		}
	}

	public void onRestart() {
		if (activityCallback != null) {
			activityCallback.onRestart();
		}
	}

	public void onBackPressed() {
		if (activityCallback != null) {
			activityCallback.onBackPressed();
		}
	}

	public void onNewIntent(Intent intent) {
		if (activityCallback != null) {
			activityCallback.onNewIntent(intent);
		}
	}

	public void onStop() {
		if (activityCallback != null) {
			activityCallback.onStop();
		}
	}

	public void onDestroy() {
		if (activityCallback != null) {
			activityCallback.onDestroy();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (activityCallback != null) {
			activityCallback.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		if (activityCallback != null) {
			activityCallback.onSaveInstanceState(outState);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (activityCallback != null) {
			activityCallback.onConfigurationChanged(newConfig);
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (activityCallback != null) {
			activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	// ---------------------------- 回调游戏 ----------------------------
	// Each relay reaches the game's listener on the main thread. Without a listener the result is
	// only logged.

	public void UnionSDKInitCallBack(final int code, final String msg) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					SDKTools.logd("UnionSDKListener未设置 init code=" + code);
					return;
				}
				listener.UnionSDKInitCallBack(code, msg);
			}
		});
	}

	public void UnionSDKLoginCallBack(final int code, final String msg, final LTEntity entity) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					SDKTools.logd("UnionSDKListener未设置 login code=" + code);
					return;
				}
				listener.UnionSDKLoginCallBack(code, msg, entity);
			}
		});
	}

	public void UnionSDKLogoutCallBack(final int code, final String msg) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					SDKTools.logd("UnionSDKListener未设置 logout code=" + code);
					return;
				}
				listener.UnionSDKLogoutCallBack(code, msg);
			}
		});
	}

	public void UnionSDKPayCallBack(final int code, final String msg) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					SDKTools.logd("UnionSDKListener未设置 pay code=" + code);
					return;
				}
				listener.UnionSDKPayCallBack(code, msg);
			}
		});
	}

	public void UnionSDKExitgameCallBack(final int code, final String msg) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					SDKTools.logd("UnionSDKListener未设置 exitgame code=" + code);
					return;
				}
				listener.UnionSDKExitgameCallBack(code, msg);
			}
		});
	}
}
