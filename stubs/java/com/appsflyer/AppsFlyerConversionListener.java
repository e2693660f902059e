/*
 * Stand-in for the AppsFlyer SDK's conversion listener (com.appsflyer:af-android-sdk, an AAR
 * that cannot be had here): the four results the SDK's AFsdk listens for.
 */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {

	/** Install attribution, e.g. af_status=Organic. */
	void onConversionDataSuccess(Map<String, Object> conversionData);

	void onConversionDataFail(String errorMessage);

	/** Attribution of an app open from a deep link. */
	void onAppOpenAttribution(Map<String, String> attributionData);

	void onAttributionFailure(String errorMessage);
}
