/*
 * Reports install and registration actions to the ads-track URL, sending device and channel
 * parameters. initGet_adsTrack also parses the reply: setConfig copies the config into the public
 * static fields and other SDK classes, and done then gives the init listener a result code on the
 * UI thread. get_adsTrack only logs the reply. The static fields keep their previous values until
 * an init reply with code 0 has been applied.
 */
package com.talsaren.android.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.quavoto.useragree.TalsaRenUserAgreeShow;
import com.quavoto.util.TalsaRenLemonVersionManage;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenResponse;
import com.talsaren.android.TalsaRenStaticParameter;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.afsdk.AFsdk;
import com.talsaren.android.sdkinfo.TalsaRenVersion;
import com.talsaren.android.utils.TalsaRenHttpUtils;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.unionconfig.TalsaRenUnionConfig;
import com.unionconfig.constant.TalsaRenURLMessage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**
 * 上报安装/注册，并在初始化时取得游戏配置
 */
public class TalsaRenAdstrack {
	private static final String TAG = "TalsaRenAdstrack";
	public static int adjust_resume;
	public static String lever;
	public static String purchase_type = "";
	public static int ZaldaNoORNot;
	public static String AdujustEventToken;
	public static String AppId_fb;
	public static String APPSecret_fb;
	public static String callbackurl_fb;
	public static String latest_version;
	public static String down_url;
	public static String game_from;

	/**
	 * Builds the parameters that both reports send. MAC and IP are looked up fresh on every call,
	 * and the SDK version goes in as v.
	 */
	private static Bundle trackParams(Context context, String pid, String unionId, String actionName) {
		Bundle params = new Bundle();
		params.putString("product_id", pid);
		params.putString("union_id", unionId);
		params.putString("child_union_id", TalsaRenStaticParameter.UNION_SUB_ID);
		params.putString("game_code", TalsaRenStaticParameter.GAMECODE);
		params.putString("action", actionName);
		params.putString("udid", TalsaRenStaticParameter.UUID);
		params.putString("udid2", TalsaRenStaticParameter.LMGooggleID);
		params.putString("mac", TalsaRenUtil.getLocalMacAddress(context));
		params.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
		params.putString("v", TalsaRenVersion.SDK_VERSION);
		return params;
	}

	/**
	 * 初始化：上报打开并取得配置，结果交给初始化回调
	 */
	public static void initGet_adsTrack(final Context context, String pid, String unionId, String actionName,
			final TalsaRen.IInitCallbackListener listener) {
		TalsaRenHttpUtils.asyncRequestWithoutTicket(TalsaRenURLMessage.ADS_TRACK_URL,
				trackParams(context, pid, unionId, actionName), "POST", new TalsaRen.IRequestWithoutTicketListener() {
					@Override
					public void onComplete(String message) {
						final TalsaRenResponse response = new TalsaRenResponse(message);
						// The config is applied only when code is 0; any other code skips
						// setConfig and passes through with the server's message.
						if (response.getCode() == 0) {
							try {
								setConfig(context, TalsaRenUtil.parseJson(response.getData()));
							} catch (Exception e) {
								// Data that fails to parse becomes code -1, and the return stops
								// the success code from being reported as well. For example, data
								// "[]" is turned into "" by TalsaRenResponse, fails here and
								// yields -1.
								done(context, listener, -1, "config error: " + e.getMessage());
								return;
							}
						}
						done(context, listener, response.getCode(), response.getMessage());
					}

					@Override
					public void onMalformedURLException(MalformedURLException e) {
						// Transport failures map to negative codes: -4 for a malformed URL, -3 for
						// file not found and -2 for other I/O errors; each passes along the
						// exception's message.
						done(context, listener, -4, e.getMessage());
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException e) {
						done(context, listener, -3, e.getMessage());
					}

					@Override
					public void onIOException(IOException e) {
						done(context, listener, -2, e.getMessage());
					}
				});
	}

	/**
	 * 上报自动注册("2")与注册("3")
	 */
	public static void get_adsTrack(Context context, String pid, String unionId, String actionName) {
		TalsaRenHttpUtils.asyncRequestWithoutTicket(TalsaRenURLMessage.ADS_TRACK_URL,
				trackParams(context, pid, unionId, actionName), "POST", new TalsaRen.IRequestWithoutTicketListener() {
					@Override
					public void onComplete(String message) {
						// The reply is only logged. Nothing is parsed or retried, so a failed
						// report has no effect on the caller.
						TalsaRenLogUtil.i(TAG, "get_adsTrack:" + message);
					}

					@Override
					public void onMalformedURLException(MalformedURLException e) {
						TalsaRenLogUtil.i(TAG, "get_adsTrack:" + e.getMessage());
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException e) {
						TalsaRenLogUtil.i(TAG, "get_adsTrack:" + e.getMessage());
					}

					@Override
					public void onIOException(IOException e) {
						TalsaRenLogUtil.i(TAG, "get_adsTrack:" + e.getMessage());
					}
				});
	}

	private static void setConfig(Context context, JSONObject config) {
		purchase_type = config.optString("purchase_type");
		ZaldaNoORNot = config.optInt("ZaldaNoORNot");
		// With a null default, a missing key leaves these three fields null, whereas the fields
		// above become an empty string or 0.
		lever = config.optString("lever", null);
		latest_version = config.optString("latest_version", null);
		down_url = config.optString("down_url", null);
		game_from = config.optString("game_from");
		// The agreement flag is true only for the exact string "1".
		TalsaRenUserAgreeShow.useragree_showin_loginafter = config.optString("useragree_show").equals("1");
		//facebook 配置存入联机配置表
		String fbId = config.optString("fb_app_id");
		// Facebook settings are stored only when an app id is present. Segment and channel keep
		// their current values when the config omits them.
		if (!fbId.isEmpty()) {
			TalsaRenUnionConfig.segment = config.optString("segment", TalsaRenUnionConfig.segment);
			TalsaRenUnionConfig.facebook_channel = config.optString("channel", TalsaRenUnionConfig.facebook_channel);
			String secret = config.optString("fb_app_secret");
			String callback = config.optString("fb_callback_url");
			if (TalsaRenStaticParameter.db.isHaveColumn(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.facebook_channel)) {
				TalsaRenStaticParameter.db.insert_account_unionConfig(TalsaRenUnionConfig.segment,
						TalsaRenUnionConfig.facebook_channel, fbId, secret, callback);
			} else {
				TalsaRenStaticParameter.db.updateData(TalsaRenUnionConfig.segment,
						TalsaRenUnionConfig.facebook_channel, fbId, secret, callback);
			}
		}
		String afKey = config.optString("af_dev_key");
		// The AFsdk init runs only for a non-empty key, and the Android ID is passed alongside it.
		if (!afKey.isEmpty()) {
			new AFsdk().AfLongtuinit(context, afKey, TalsaRenUtil.GetAndroidId(context));
		}
	}

	/**
	 * Posts the result to the UI thread, so context must be an Activity or the cast throws. On
	 * code 0 the version check runs with latest_version before the listener hears the result.
	 */
	private static void done(final Context context, final TalsaRen.IInitCallbackListener listener, final int code,
			final String msg) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (code == 0) {
					TalsaRenLemonVersionManage.talsaRenVersionManage(context, latest_version);
				}
				listener.onComplete(code, msg);
			}
		});
	}
}
