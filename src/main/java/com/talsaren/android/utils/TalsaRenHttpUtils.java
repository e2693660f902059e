/*
 * Sends HTTP requests on a new background thread and reports the results through listener
 * callbacks, which run on that worker thread. asyncRequest picks its mode from the static flag on
 * TalsaRenAdstrack. With 0, it parses the raw reply into a TalsaRenResponse. With 1, it wraps the
 * parameters in a TalsaRenTicket, RSA-encrypts any password, sends the ticket JSON as one "ticket"
 * parameter and checks an MD5 signature in the reply. asyncRequestWithoutTicket hands the raw
 * response string straight to its listener.
 */
package com.talsaren.android.utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenResponse;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.ad.TalsaRenAdstrack;
import com.zaldano.TalsaRenRsa;
import com.zaldano.TalsaRenTicket;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

public class TalsaRenHttpUtils {
	private static final String TAG = "TalsaRenHttpUtils";

	public static void asyncRequest(final String requestUrl, final Bundle parameters,
			final String httpMethod, final TalsaRen.IRequestListener requestListener) {

		// An empty url returns at once with only a log line, and the listener is not called.
		if (requestUrl.equals("")) {
			TalsaRenLogUtil.i(TAG, "Async request url is empty.");
			return;
		} else {

			new Thread() {
				@Override
				public void run() {
					try {
						// A flag value other than 0 or 1 matches neither branch, so no request is
						// sent and no callback fires.
						if (TalsaRenAdstrack.ZaldaNoORNot == 0) {

							// 发送请求
							String response = TalsaRenUtil.openUrl(requestUrl,httpMethod, parameters, "");
							TalsaRenResponse talsaRenResponse = new TalsaRenResponse(response);
							int res_code = talsaRenResponse.getCode();
							String res_msg = talsaRenResponse.getMessage();
							String res_data = talsaRenResponse.getData();
							TalsaRenLogUtil.i(TAG, "非 ticket response：" + res_code);
							TalsaRenLogUtil.i(TAG, "非 ticket response：" + res_msg);
							TalsaRenLogUtil.i(TAG, "非 ticket response：" + res_data);
							requestListener.onComplete(res_code, res_msg, res_data);
						}else if(TalsaRenAdstrack.ZaldaNoORNot == 1){
							// 构造ticket对象
							TalsaRenTicket talsaRenTicket = new TalsaRenTicket();

							if (parameters != null) {
								String uid = parameters.getString("uid");
								if(!TextUtils.isEmpty(uid)){
									talsaRenTicket.setUid(uid);
								}
								// The password is replaced inside the caller's Bundle, so after
								// the call the passed Bundle holds the encrypted value.
								String password = parameters.getString("password");
								if(!TextUtils.isEmpty(password)){
									String encryptedPwd = TalsaRenRsa.rsaEncrypt(password);
									parameters.remove("password");
									parameters.putString("password", encryptedPwd);
								}
							}
							talsaRenTicket.setParams(parameters);
							// 发送请求
							Bundle sendTicketPar = new Bundle();
							// The server receives only the serialized ticket, so the original
							// parameters reach it only through what toJson includes.
							sendTicketPar.putString("ticket", talsaRenTicket.toJson());
							String response = TalsaRenUtil.openUrl(requestUrl,
									httpMethod, sendTicketPar, "");
							TalsaRenLogUtil.i(TAG, "sendTicket Response:" + response);
							try {
								// A reply that is not JSON, or that lacks the ticket object or any
								// of its four keys, throws JSONException and is reported through
								// the catch below as code -1.
								JSONObject json_response = new JSONObject(response);
								JSONObject json_ticket = json_response
										.getJSONObject("ticket");
								// 服务器响应码
								int res_code = json_ticket.getInt("code");
								// 服务器响应信息
								String res_msg = json_ticket.getString("msg");
								// 服务器返回的data
								String res_data = json_ticket.getString("ticket_sdata");

								// 服务器返回的json串的签名
								String sign_fromService = json_ticket
										.getString("ticket_sign");
								Log.i("talsaren", res_code + "..." + res_msg + "..." + res_data
										+ "...11111111111");
								// A code of 130 with a matching signature passes res_data through
								// unparsed. A 130 with a bad signature falls to the else branch,
								// fails the same check there and yields -1.
								if (res_code == 130 && sign_fromService.equals(TalsaRenUtil.md5(talsaRenTicket.cert
										+ TalsaRenTicket.extractTicketSdata(response) + res_code + res_msg))) {

									// 130 也须验证签名，签名相符才原样返回
								 requestListener.onComplete(res_code, res_msg, res_data);
								} else {
									// 提取出ticket json里面ticket_sdata的值
									String ticketSdata = TalsaRenTicket
											.extractTicketSdata(response);

									// 计算签名
									String md5Source = talsaRenTicket.cert
											+ ticketSdata + res_code + res_msg;
									String sign_calculated = TalsaRenUtil.md5(md5Source);

									TalsaRenLogUtil.i(TAG, "服务器 md5Source："
											+ ticketSdata
											+ res_code + res_msg);
									TalsaRenLogUtil.i(TAG, "服务器sign：" + sign_fromService);
									TalsaRenLogUtil.i(TAG, "客户端sign：" + sign_calculated);
									// 判断签名是否相等
									if (sign_fromService.equals(sign_calculated)) {
										TalsaRenLogUtil.i(TAG, "验证签名成功");
										// The "data" member of res_data is the payload: the
										// literal "[]" maps to an empty string, and any other
										// value must parse as a JSON object or it ends in the -1
										// catch.
										JSONObject json_sdata = new JSONObject(res_data);
										// 获取data的值
										String data = json_sdata.getString("data");
										TalsaRenLogUtil.i(TAG, "解析之后得到的data:" + data);
										// 服务器在data为空时返回字符串"[]"
										if (data.equals("[]")) {
											requestListener.onComplete(res_code, res_msg, "");
											Log.i("talsaren", "1111");
										} else {
											Log.i("talsaren", "2222");
											JSONObject json_s = new JSONObject(data);
											TalsaRenLogUtil.i(TAG, "json_s:"
													+ json_s);
											Log.i("talsaren", res_code + "..." + res_msg
													+ "..." + res_data+ "...222222222222");
											requestListener.onComplete(res_code, res_msg,
													json_s.toString());
										}
									} else {
										Log.i("talsaren", "3333");
										TalsaRenLogUtil.i(TAG, "验证签名失败");
										// Only the locals change here, so the log lines below also
										// show -1 and the failure message.
										res_code = -1;
										res_msg = "验证签名失败";
										requestListener.onComplete(res_code, res_msg, "");
									}
									TalsaRenLogUtil.i(TAG, "ticket response："+ res_code);
									TalsaRenLogUtil.i(TAG, "ticket response："+ res_msg);
									TalsaRenLogUtil.i(TAG, "ticket response："+ res_data);
								}

							} catch (Exception e) {
								// This catch also wraps the onComplete calls above, so an
								// exception thrown by the listener comes back to it as a -1
								// completion.
								requestListener.onComplete(-1, e.getMessage(), "");
							}
						}
					} catch (FileNotFoundException e) {
						TalsaRenLogUtil.i(TAG, "onFileNotFoundException:" + e.getMessage());
						requestListener.onFileNotFoundException(e);

					} catch (MalformedURLException e) {
						TalsaRenLogUtil.i(TAG, "MalformedURLException:" + e.getMessage());
						requestListener.onMalformedURLException(e);
					} catch (IOException e) {
						TalsaRenLogUtil.i(TAG, "IOException:" + e.getMessage());
						requestListener.onIOException(e);
					}

				};

			}.start();

		}
	}

	/**
	 * Uses the same empty-url check and thread as asyncRequest, but with no ticket, encryption or
	 * signature check.
	 */
	public static void asyncRequestWithoutTicket(final String requestUrl, final Bundle parameters,
			final String httpMethod, final TalsaRen.IRequestWithoutTicketListener requestListener) {

		if (requestUrl.equals("")) {
			TalsaRenLogUtil.i(TAG, "Async request url is empty.");
			return;
		} else {

			new Thread() {

				@Override
				public void run() {
					try {
						String response = TalsaRenUtil.openUrl(requestUrl, httpMethod, parameters, "");
						requestListener.onComplete(response);
					} catch (FileNotFoundException e) {
						TalsaRenLogUtil.i(TAG, "onFileNotFoundException:" + e.getMessage());
						requestListener.onFileNotFoundException(e);

					} catch (MalformedURLException e) {
						TalsaRenLogUtil.i(TAG, "MalformedURLException:" + e.getMessage());
						requestListener.onMalformedURLException(e);
					} catch (IOException e) {
						TalsaRenLogUtil.i(TAG, "IOException:" + e.getMessage());
						requestListener.onIOException(e);
					}

				};

			}.start();
		}
	}
}
