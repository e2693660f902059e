package com.eltelio.ltsdk_getip.network;

import android.os.Bundle;
import android.util.Log;

import com.eltelio.ltsdk_getip.Interface.ElteLioSDK;
import com.talsaren.android.TalsaRenUtil;

import java.io.IOException;
import java.net.HttpURLConnection;

public class ElteLioNetwork {

	/**
	 * Makes one request on the calling thread, with the given connect and read timeout.
	 *
	 * @param method "GET" (parameters in the query) or "POST" (parameters as a form body)
	 * @return the body, or "error" when the server does not answer 200
	 * @throws IOException when the request cannot be made or read (timeouts included)
	 */
	public static String openUrl(String url, String method, Bundle params, int timeoutInMilliseconds, String extra)
			throws IOException {
		HttpURLConnection conn = TalsaRenUtil.connect(url, method, params, timeoutInMilliseconds);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.d(ElteLioSDK.TAG, "HTTP " + conn.getResponseCode());
				return "error";
			}
			return TalsaRenUtil.readText(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

}
