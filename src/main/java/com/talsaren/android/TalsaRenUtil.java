/*
 * Static helpers shared across the SDK: MD5 hex digests, form and query encoding of a Bundle, HTTP
 * requests over HttpURLConnection, UTF-8 reading of whole streams, JSON parsing, logging, an email
 * check, and device and network lookups. connect sends the request and returns the connection
 * still open. openUrl reads the body and disconnects, so anyone who calls connect directly must do
 * both. The MAC and IP lookups catch exceptions, log them and return a fallback value.
 */
package com.talsaren.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.talsaren.android.utils.TalsaRenExceptionUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类：md5、http 请求、json、设备与网络信息
 */
public class TalsaRenUtil {
	private static final String TAG = "TalsaRenUtil";
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/**
	 * Callback for getLocalGoogleAdID. It receives code 0 with the advertising id, or 1 with an
	 * empty string, and it runs on the worker thread, not the main thread.
	 */
	public interface LMgetLocalGoogleAdIdListener {
		public void onComplete(int code, String gaid);
	}

	public static String md5(String string) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				// Masking with 0xff maps a negative byte into 0..255, so each byte gives exactly
				// two lowercase hex digits. For example, -1 becomes ff, and the 16-byte digest
				// yields 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
			return "";
		}
	}

	public static String encodeUrl(Bundle parameters) {
		// A null Bundle gives an empty string, so connect sends no query string and an empty form
		// body.
		if (parameters == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String key : parameters.keySet()) {
			Object value = parameters.get(key);
			if (sb.length() > 0) {
				sb.append("&");
			}
			try {
				// Keys and values are both UTF-8 URL-encoded, and a null value is sent as empty;
				// for example, {a="x y", b=null} gives a=x+y&b= in the Bundle's iteration order.
				sb.append(URLEncoder.encode(key, "UTF-8")).append("=")
						.append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
			} catch (IOException e) {
				TalsaRenExceptionUtil.handle(e);
			}
		}
		return sb.toString();
	}

	/**
	 * 发送 http 请求，返回响应内容
	 */
	public static String openUrl(String url, String method, Bundle params, String extra) throws IOException {
		HttpURLConnection conn = connect(url, method, params, 15000);
		try {
			// For status 400 and above the error stream is read, so an error body comes back as
			// text instead of being thrown. If that stream is missing, the result is an
			// IOException that names the status.
			InputStream is = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (is == null) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			return readText(is);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Sends the request with this connect and read timeout: GET with the parameters in the query,
	 * any other method with them as a form body. The caller reads the answer and disconnects.
	 */
	public static HttpURLConnection connect(String url, String method, Bundle params, int timeout) throws IOException {
		String query = encodeUrl(params);
		if (method.equals("GET") && query.length() > 0) {
			url = url + (url.contains("?") ? "&" : "?") + query;
		}
		logd(TAG, method + " URL: " + url);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setRequestMethod(method);
		// For any method other than GET, the encoded parameters are written as a form body and the
		// stream is closed here, before the caller asks for the response.
		if (!method.equals("GET")) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(query.getBytes("UTF-8"));
			os.flush();
			os.close();
		}
		return conn;
	}

	/** Reads the stream to its end as UTF-8 text and closes it. */
	public static String readText(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		is.close();
		return out.toString("UTF-8");
	}

	public static JSONObject parseJson(String response) throws JSONException {
		return new JSONObject(response);
	}

	public static void logd(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	public static String getNowTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	public static String GetAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getLocalMacAddress(Context context) {
		try {
			// Takes the first non-loopback interface that has a hardware address and formats it as
			// upper-case hex pairs; the trailing colon is then cut off.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				if (mac == null || mac.length == 0 || ni.isLoopback()) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					sb.append(String.format("%02X:", b));
				}
				return sb.substring(0, sb.length() - 1);
			}
			// The Wi-Fi connection info is consulted only when no interface supplied a hardware
			// address.
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
			return "";
		}
	}

	public static String getLocalIpAddress(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// Returns the first non-loopback IPv4 address it finds; IPv6 addresses are
					// skipped.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
		}
		return "127.0.0.1";
	}

	public static String getLocalNetwordTypeName(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info == null ? "" : info.getTypeName();
	}

	public static String getLocalSimOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm == null || tm.getSimOperator() == null ? "" : tm.getSimOperator();
	}

	/**
	 * 在子线程中获取 google 广告 id
	 */
	public static void getLocalGoogleAdID(final Context context, final LMgetLocalGoogleAdIdListener listener) {
		// AdvertisingIdClient must not be called on the main thread, so the lookup runs on a new
		// thread, and the listener is called on that thread in both outcomes.
		new Thread() {
			@Override
			public void run() {
				try {
					listener.onComplete(0, AdvertisingIdClient.getAdvertisingIdInfo(context).getId());
				} catch (Exception e) {
					TalsaRenExceptionUtil.handle(e);
					listener.onComplete(1, "");
				}
			}
		}.start();
	}
}
