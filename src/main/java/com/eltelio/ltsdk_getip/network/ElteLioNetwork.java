package com.eltelio.ltsdk_getip.network;

import android.os.Bundle;
import android.util.Log;

import com.eltelio.ltsdk_getip.Interface.ElteLioSDK;
import com.talsaren.android.TalsaRenUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
		String query = TalsaRenUtil.encodeUrl(params);
		if ("GET".equals(method) && query.length() > 0) {
			url = url + (url.contains("?") ? "&" : "?") + query;
		}
		Log.d(ElteLioSDK.TAG, method + " " + url);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeoutInMilliseconds);
			conn.setReadTimeout(timeoutInMilliseconds);
			conn.setRequestMethod(method);
			if (!"GET".equals(method)) {
				byte[] bytes = query.getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = conn.getOutputStream();
				out.write(bytes);
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.d(ElteLioSDK.TAG, "HTTP " + conn.getResponseCode());
				return "error";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			for (int n; (n = in.read(chunk)) != -1;) {
				buffer.write(chunk, 0, n);
			}
			in.close();
			return buffer.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

}
