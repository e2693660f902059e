/*
 * Parses a JSON response string once, in the constructor, into code, message and data; the getters
 * return those values unchanged.
 */
package com.talsaren.android;

import com.talsaren.android.utils.TalsaRenExceptionUtil;

import org.json.JSONObject;

/**
 * 非 ticket 请求的响应：{"code":0,"message":"","data":{}}
 */
public class TalsaRenResponse {
	/**
	 * If parsing throws, these defaults stay: code -1 and empty data, while message is set to the
	 * exception's text.
	 */
	private int code = -1;
	private String message = "";
	private String data = "";

	public TalsaRenResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			code = json.optInt("code", -1);
			message = json.optString("message");
			String d = json.optString("data");
			// 服务器在data为空时返回字符串"[]"
			data = d.equals("[]") ? "" : d;
		} catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
			message = String.valueOf(e.getMessage());
		}
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getData() {
		return data;
	}
}
