/*
 * Holds a ticket's request parameters and the code, message, data and signature that come back for
 * it, and sends a ticket request on a background thread. The constructor and setUid recompute the
 * cert, an MD5 of the app key, the secret and an optional uid, into a static field shared by all
 * instances. toJson here writes only the bundle's entries, with no signature. sendTicket builds,
 * signs and posts a TalsaRenTicket, checks the reply's signature and reports the result or the
 * failure type to the listener.
 */
package com.zaldano;

import android.os.Bundle;
import android.util.Log;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class TalsaRenTWTicket {

	private final static String APP_KEY = "YOUR_APP_KEY";
	private final static String APP_SECRET = "YOUR_APP_SECRET";
	private final static String TAG = "TalsaRenTicket";
	private String uid = "";
	/**
	 * Static, so every instance sees the value from whichever instance was most recently
	 * constructed or given a uid.
	 */
	public static String cert;
	private Bundle params;
	private int code;
	private String message;
	private String sData;
	private String sign;

	public TalsaRenTWTicket() {
		generateCert();
	}

	public void setUid(String uid) {
		this.uid = uid;
		generateCert();
	}

	/**
	 * An empty or null uid gives the digest of key and secret alone. A uid of "42" is appended
	 * after the secret.
	 */
	private void generateCert() {
		String data = APP_KEY + APP_SECRET;
		if (uid != null && !uid.equals("")) {
			data += uid;
		}
		cert = TalsaRenUtil.md5(data);
		TalsaRenLogUtil.i(TAG, "generateCert");
	}

	public void setParams(Bundle params) {
		this.params = params;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return this.code;
	}

	public Bundle getParams() {
		return this.params;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return this.message;
	}

	public void setSData(String sData) {
		this.sData = sData;
	}

	public String getSData() {
		return this.sData;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSign() {
		return this.sign;
	}

	/**
	 * Copies each bundle entry by key. An entry that JSONObject.put rejects is logged and skipped,
	 * and a null bundle gives {}.
	 */
	private JSONObject paramToJsonData(Bundle params) {
		JSONObject jsonData = new JSONObject();
		if (params != null) {
			Set<String> keys = params.keySet();
			for (String key : keys) {
				try {
					jsonData.put(key, params.get(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		TalsaRenLogUtil.i(TAG, "bundleToJson: jsonData=" + jsonData.toString());
		return jsonData;
	}

	public String toJson() {
		JSONObject jsonObject = paramToJsonData(params);
		TalsaRenLogUtil.i(TAG, "jsonObject.toString=" + jsonObject.toString());
		return jsonObject.toString();
	}
	/**
	 * Returns the raw text between "ticket_sdata": and ,"ticket_sign": so the digest covers the
	 * data exactly as sent. The sign field must follow the data field, or substring gets bad
	 * bounds.
	 */
	public static String extractTicketSdata(String response) {
		//获取返回结果中ticket中的ticket_sdata字段内容。
		int start = response.indexOf("\"ticket_sdata\":");
		int end = response.indexOf(",\"ticket_sign\":");
		String ticketSdata = response.substring(start + "\"ticket_sdata\":".length(), end);
		Log.i(TAG, "extractTicketSdata:" + ticketSdata);
		return ticketSdata;
	}

	public static void sendTicket(final String requestUrl, final Bundle parameters, final String httpMethod,
			final TalsaRen.ITicketRequestListener requestListener) {
		// An empty URL is only logged, and the listener is never called.
		if (requestUrl.equals("")) {
			TalsaRenLogUtil.i(TAG, "Async request url is empty.");
		} else {
			// Callbacks run on this new thread, not on the caller's thread.
			new Thread() {
				@Override
				public void run() {
					try {
						int code;
						String message;
						String sData;
						String sign;
						// 生成ticket类并设置uid与params
						TalsaRenTicket ticket = new TalsaRenTicket();
						if (parameters != null) {
							String uid = parameters.getString("uid");
							if (uid != null && !uid.equals("")) {
								ticket.setUid(uid);
							}
						}
						ticket.setParams(parameters);
						// 签名后发送内容
						Bundle params = new Bundle();
						// The signed ticket JSON is the only request parameter, under "ticket".
						params.putString("ticket", ticket.toJson());
						String resp = TalsaRenUtil.openUrl(requestUrl, httpMethod, params, "");
						Log.i(TAG, "sendTicket Response:" + resp);
						// 对服务器返回的ticket进行解析
						JSONObject ticketResponse = new JSONObject(resp);
						JSONObject ticketJson = ticketResponse.getJSONObject("ticket");
						code = ticketJson.getInt("code");
						message = ticketJson.getString("msg");
						sData = ticketJson.getString("ticket_sdata");
						sign = ticketJson.getString("ticket_sign");

						// 客户端验证服务器返回结果是否合法，并根据情况返回ticket
						String sDataSource = extractTicketSdata(resp);
						// The expected signature is the MD5 of cert, raw sdata, code and msg in
						// that order. A mismatch changes the result to code -1 with a failure
						// message, but sData and sign keep the server's values.
						String md5Source = ticket.cert + sDataSource + code + message;
						String md5 = TalsaRenUtil.md5(md5Source);
						TalsaRenLogUtil.i(TAG, "服务器 md5Source：" + sDataSource + code + message);
						TalsaRenLogUtil.i(TAG, "服务器sign：" + sign);
						TalsaRenLogUtil.i(TAG, "客户端sign：" + md5);
						if (!sign.equals(md5)) {
							code = -1;
							message = "验证签名失败";
							Log.i(TAG, "验证签名失败");

						} else {
							Log.i(TAG, "验证签名成功");
						}
						ticket.setCode(code);
						ticket.setMessage(message);
						ticket.setSData(sData);
						ticket.setSign(sign);
						// Only the four checked exceptions below reach the listener. A runtime
						// exception, such as one from extractTicketSdata, ends the thread without
						// a callback.
						requestListener.onComplete(ticket);
					} catch (FileNotFoundException e) {
						TalsaRenLogUtil.i(TAG, "onFileNotFoundException:" + e.getMessage());
						requestListener.onFileNotFoundException(e);
					} catch (MalformedURLException e) {
						TalsaRenLogUtil.i(TAG, "MalformedURLException:" + e.getMessage());
						requestListener.onMalformedURLException(e);
					} catch (IOException e) {
						TalsaRenLogUtil.i(TAG, "IOException:" + e.getMessage());
						requestListener.onIOException(e);
					} catch (JSONException e) {
						TalsaRenLogUtil.i(TAG, "JSONException:" + e.getMessage());
						requestListener.onJSONException(e);
					}
				}
			}.start();
		}
	}
}
