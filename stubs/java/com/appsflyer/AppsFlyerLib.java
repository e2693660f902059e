/*
 * Stand-in for AppsFlyer's AppsFlyerLib (com.appsflyer:af-android-sdk, an AAR that cannot be had
 * here). An attribution service kept in memory: it stores the dev key, the started flag, the ids,
 * the currency code and every logged event, and sends nothing anywhere. A run or test reads them
 * back with the get/is accessors (e.g. AppsFlyerLib.getInstance().getLoggedEvents()).
 * After start() the conversion listener hears once that the install is organic (no ad click
 * exists here), on the main thread, as the real service answers asynchronously.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {

	private static final String TAG = "AppsFlyerLib";
	private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

	private AFLogger.LogLevel logLevel = AFLogger.LogLevel.NONE;
	private boolean debugLog;
	private String devKey;
	private AppsFlyerConversionListener conversionListener;
	private boolean started;
	private boolean launchedBefore;
	private String androidId;
	private String customerUserId;
	private String currencyCode;
	private final List<LoggedEvent> events = new ArrayList<>();

	/** One event as it was logged, with the currency code set at that moment. */
	public static final class LoggedEvent {
		public final String name;
		public final Map<String, Object> values;
		public final String currency;

		LoggedEvent(String name, Map<String, Object> values, String currency) {
			this.name = name;
			this.values = values == null ? Collections.<String, Object>emptyMap()
					: Collections.unmodifiableMap(new HashMap<>(values));
			this.currency = currency;
		}

		@Override
		public String toString() {
			return name + values + (currency == null ? "" : " " + currency);
		}
	}

	protected AppsFlyerLib() {
	}

	public static AppsFlyerLib getInstance() {
		return INSTANCE;
	}

	public synchronized void setLogLevel(AFLogger.LogLevel level) {
		logLevel = level;
	}

	public synchronized void setDebugLog(boolean on) {
		debugLog = on;
	}

	/** Keeps the dev key and the listener; nothing is tracked until start. */
	public synchronized AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
		devKey = key;
		conversionListener = listener;
		log("init key=" + key);
		return this;
	}

	/** Starts tracking; the conversion listener then hears the (organic) install attribution. */
	public void start(Application application) {
		final AppsFlyerConversionListener listener;
		final boolean firstLaunch;
		synchronized (this) {
			if (devKey == null || devKey.isEmpty()) {
				Log.w(TAG, "start: no dev key, call init first");
				return;
			}
			started = true;
			firstLaunch = !launchedBefore;
			launchedBefore = true;
			listener = conversionListener;
		}
		log("start");
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Map<String, Object> data = new HashMap<>();
					data.put("af_status", "Organic");
					data.put("is_first_launch", firstLaunch);
					listener.onConversionDataSuccess(data);
				}
			});
		}
	}

	public synchronized void setAndroidIdData(String id) {
		androidId = id;
	}

	public synchronized void setCustomerUserId(String id) {
		customerUserId = id;
	}

	/** The currency code sent with the events logged from now on. */
	public synchronized void setCurrencyCode(String code) {
		currencyCode = code;
	}

	/** Records the event with a copy of its values. */
	public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
		synchronized (this) {
			events.add(new LoggedEvent(eventName, eventValues, currencyCode));
		}
		log("logEvent " + eventName + " " + eventValues);
	}

	// Readers for a run or test.

	public synchronized String getDevKey() {
		return devKey;
	}

	public synchronized boolean isStarted() {
		return started;
	}

	public synchronized String getAndroidId() {
		return androidId;
	}

	public synchronized String getCustomerUserId() {
		return customerUserId;
	}

	public synchronized String getCurrencyCode() {
		return currencyCode;
	}

	public synchronized List<LoggedEvent> getLoggedEvents() {
		return Collections.unmodifiableList(new ArrayList<>(events));
	}

	private void log(String msg) {
		if (debugLog || logLevel == AFLogger.LogLevel.VERBOSE) {
			Log.d(TAG, msg);
		}
	}
}
