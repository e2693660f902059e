/*
 * Sends one HTTP POST on a background thread and hands the result to a StringCallback on the main
 * thread. Set the body with one of the setEntity overloads, which also picks the Content-Type, and
 * set the callback before execute(), because the worker thread reads both. request() writes the
 * UTF-8 body with a fixed length and returns the text of any 2xx response. Any exception,
 * including a non-2xx status, goes to onFilure. deliver posts through a main-looper Handler and
 * drops the result when no callback is set.
 */
package com.tools.libproject.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import com.talsaren.android.TalsaRenUtil;

import org.apache.http.NameValuePair;

/**
 * One asynchronous HTTP request: execute() runs it on a new thread and the callback gets the
 * body on the main thread.
 */
public class NetworkManager {
	private static final String TAG = "NetworkManager";
	/**
	 * Milliseconds, used as both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	public enum NetworkMode {
		/**
		 * The constant's name is passed as the HTTP method in request().
		 */
		POST
	}

	private String url;
	private NetworkMode mode;
	/**
	 * If no setEntity call is made, the request is a zero-length POST with the form content type.
	 */
	private String body = "";
	private String contentType = "application/x-www-form-urlencoded; charset=UTF-8";
	private StringCallback callback;
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public NetworkManager(String url, NetworkMode mode) {
		this.url = url;
		this.mode = mode;
	}

	/**
	 * Form fields, sent as the body.
	 */
	public void setEntity(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (NameValuePair pair : params) {
				if (sb.length() > 0) {
					sb.append("&");
				}
				// Pairs are joined with "&" and each name and value is URL-encoded. For example,
				// (a,"1") and (b,"x y") give "a=1&b=x+y". Null params give an empty body.
				sb.append(encode(pair.getName())).append("=").append(encode(pair.getValue()));
			}
		}
		body = sb.toString();
		contentType = "application/x-www-form-urlencoded; charset=UTF-8";
	}

	/**
	 * A JSON text sent as the body.
	 */
	public void setEntity(String json) {
		// A null JSON text becomes an empty body, but the content type is still switched to JSON.
		body = json == null ? "" : json;
		contentType = "application/json; charset=UTF-8";
	}

	public void setCallback(StringCallback callback) {
		this.callback = callback;
	}

	public void execute() {
		new Thread() {
			@Override
			public void run() {
				try {
					final String response = request();
					deliver(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(response);
						}
					});
				} catch (final Exception e) {
					Log.d(TAG, "request failed: " + url + " " + e);
					deliver(new Runnable() {
						@Override
						public void run() {
							callback.onFilure(e);
						}
					});
				}
			}
		}.start();
	}

	private void deliver(Runnable runnable) {
		// A missing callback is checked here, on the worker thread, so a request without a
		// callback still runs but its result is discarded.
		if (callback != null) {
			mainHandler.post(runnable);
		}
	}

	private String request() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(mode.name());
			// Fixed-length streaming needs the byte count, not the character count. For example,
			// "é" is one char but two UTF-8 bytes.
			byte[] bytes = body.getBytes("UTF-8");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			int status = conn.getResponseCode();
			// Any status outside 200–299, for example 404 or 500, becomes an IOException and so a
			// failure callback.
			if (status < 200 || status >= 300) {
				throw new IOException("HTTP " + status + " from " + url);
			}
			return TalsaRenUtil.readText(conn.getInputStream());
		} finally {
			// Runs after the body has been read or after any error, so the connection is released
			// on both paths.
			conn.disconnect();
		}
	}

	/**
	 * A null name or value is encoded as an empty string, and so is any encoding failure.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
