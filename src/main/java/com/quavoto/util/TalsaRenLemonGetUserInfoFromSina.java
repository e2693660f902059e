/*
 * Asks the Weibo users/show endpoint over HTTPS for the profile of the given uid and returns its
 * screen_name field, or null.
 */
package com.quavoto.util;

import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.welberel.https.TalsaRenHttpsUtil;

import org.json.JSONObject;

public class TalsaRenLemonGetUserInfoFromSina {
	private static final String TAG = "TalsaRenSinaUserInfo";

	public static String talsarenGetUserFromSina(String uid, String access_token) {
		String screen_name = null;
		String url = "https://api.weibo.com/2/users/show.json?format=json&uid=" + uid + "&access_token=" + access_token;
		String json = TalsaRenHttpsUtil.HttpsGet(url);
		TalsaRenLogUtil.i(TAG, json);
		// A reply that is not JSON, or that lacks screen_name, goes to the exception handler and
		// leaves the result null.
		try {
			JSONObject json2 = new JSONObject(json);
			screen_name = json2.getString("screen_name");
		} catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
		}

		return screen_name;
	}
}
