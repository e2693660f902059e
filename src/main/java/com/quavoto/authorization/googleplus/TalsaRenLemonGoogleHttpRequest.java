/*
 * Registers or logs in a Google account on the server and then routes the result.
 * googlePlusAutoRegister builds signed POST parameters and sends them asynchronously. On a zero
 * response code, the JSON reply is parsed and the user id and token are stored in
 * TalsaRenStaticParameter. It then either posts handler messages that start a phone-bind or
 * confirmation step, or saves the account locally and reports success. All UI work is requested
 * through messages to TalsaRenStaticParameter.TalsaRenHandler with numeric what codes, and every
 * outcome ends at the listener with a code.
 */
package com.quavoto.authorization.googleplus;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenStaticParameter;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.ad.TalsaRenADSetting;
import com.talsaren.android.utils.TalsaRenHttpUtils;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.sdkinfo.TalsaRenVersion;
import com.quavoto.TalsaRenLemonLoginCenter;
import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.quavoto.authorization.TalsaRenLemonLogin;
import com.quavoto.useragree.TalsaRenUserAgree;
import com.quavoto.useragree.TalsaRenUserAgreeSharedPreferences;
import com.quavoto.useragree.TalsaRenUserAgreeShow;
import com.unionconfig.constant.TalsaRenURLMessage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TalsaRenLemonGoogleHttpRequest {
	private static final String TAG = "TalsaRenGoogleHttpRequest";

	/**
	 * uid and access_token come from the Google sign-in and are sent as mob_id and access_token;
	 * nick_name is only written to the local account tables. The method returns at once, and the
	 * result arrives later through googlePlusLoginListener.
	 */
	public static void googlePlusAutoRegister(final Context context, final String uid,
			final String nick_name, final String access_token,
			final TalsaRen.ILemonLoginCenterListener googlePlusLoginListener) {
		Bundle parameters = new Bundle();
		parameters.putString("mob_id", uid);
		parameters.putString("access_token", access_token);
		parameters.putString("ip",
				TalsaRenUtil.getLocalIpAddress(context));
		parameters.putString("expand_mark", "googleplus");
		// udid falls back to the device MAC address when no UUID is set, while safe_code is always
		// the UUID as it stands.
		if (TalsaRenStaticParameter.UUID != null) {
			parameters.putString("udid", TalsaRenStaticParameter.UUID);
		} else {
			parameters.putString("udid",
					TalsaRenUtil.getLocalMacAddress(context));
		}
		parameters.putString("safe_code", TalsaRenStaticParameter.UUID);
		parameters.putString("udid2", TalsaRenStaticParameter.LMGooggleID);
		parameters.putString("product_id", TalsaRenStaticParameter.GAME_ID);
		parameters.putString("union_id", TalsaRenStaticParameter.UNION_ID);
		parameters.putString("child_union_id", TalsaRenStaticParameter.UNION_SUB_ID);
		parameters.putString("game_code", TalsaRenStaticParameter.GAMECODE);
		parameters.putString("v", TalsaRenVersion.SDK_VERSION);
		parameters.putString("user_lang", TalsaRenStaticParameter.USER_LANG);
		parameters.putString("field_expand_type", "ttime");
		// The signature is the MD5 of uid, game code and key joined in that order; for uid "123"
		// and game code "abc" the hashed text is "123abc" followed by TalsaRenURLMessage.KEY.
		parameters.putString("sign",
				TalsaRenUtil.md5(uid
						+ TalsaRenStaticParameter.GAMECODE
						+ TalsaRenURLMessage.KEY));

		TalsaRenHttpUtils.asyncRequest(
				TalsaRenURLMessage.API_FREGIST_URL, parameters, "POST",
				new TalsaRen.IRequestListener() {
					@Override
					public void onComplete(int code, String message,
							String data) {

						// Message 4 is sent first on every completion, whatever the code.
						Message hideLoading = new Message();
						hideLoading.what = 4;
						TalsaRenStaticParameter.TalsaRenHandler.sendMessage(hideLoading);

						if (code == 0) {
							if (TalsaRen.loginSpinner != null) {
								TalsaRen.loginSpinner.dismiss();
							}
							// The number of rows in the local account table picks the follow-up
							// message: 1 with the login center popup when there are none,
							// otherwise 2 with the second-login dialog.
							Cursor accounts = TalsaRenStaticParameter.db.select_lemonaccount();
							int accountCount = accounts.getCount();
							accounts.close();
							if (accountCount == 0) {
								Message lemon_loginpopupwindow = new Message();
								lemon_loginpopupwindow.what = 1;
								lemon_loginpopupwindow.obj = TalsaRenLemonLoginCenter.popup;
								TalsaRenStaticParameter.TalsaRenHandler
										.sendMessage(lemon_loginpopupwindow);
							} else if (accountCount != 0) {
								Message lemon_loginpopupwindowtwice = new Message();
								lemon_loginpopupwindowtwice.what = 2;
								lemon_loginpopupwindowtwice.obj = TalsaRenLemonLoginCenterTwice.dialog;
								TalsaRenStaticParameter.TalsaRenHandler
										.sendMessage(lemon_loginpopupwindowtwice);
							}

							// Message 7 carries the context and is sent before the reply is
							// parsed, so it goes out even when parsing later fails.
							Message loginSuccess = new Message();
							loginSuccess.what = 7;
							loginSuccess.obj = context;
							TalsaRenStaticParameter.TalsaRenHandler
									.sendMessage(loginSuccess);

							try {
								
									// getString and getInt throw when a key is missing or has the
									// wrong type, which sends control to the catch below and
									// reports code -1.
									JSONObject json = new JSONObject(data);
									String userId = json.getString("user_id");
									String token = json.getString("sign");
									int need_bind = json.getInt("need_bind");
									int is_regster = json.getInt("is_regster");

									// These static fields keep the id, the sign value and the raw
									// reply for use after this callback returns.
									TalsaRenStaticParameter.LOGIN_AUTH_USERID = userId;
									TalsaRenStaticParameter.LOGIN_AUTH_TOKEN = token;
									TalsaRenStaticParameter.LOGIN_AUTH_DATA = data;

									Map<String, Object> data_map = new HashMap<String, Object>();
									data_map.put("userid", userId);
									// tracking Regist OR Login
									if (is_regster == 1) {
										// An is_regster value of 1 is tracked as a registration
										// event; any other value is tracked as a login event.
										TalsaRen.AfEvent(context, "gg_Regist",
												data_map);
									} else {
										TalsaRen.AfEvent(context, "gg_login",
												data_map);
									}

									// ****************************UserAgree Setting
									boolean
									UserAgreeUserSet =
									TalsaRenUserAgreeSharedPreferences
												.TalsaRenUserAgreeGetBool(
														context,
														userId);

									TalsaRenLogUtil.i(TAG, "当前用户的userId：" + userId);

									TalsaRenLogUtil.i(TAG, "当前用户的UserAgree："
											+ UserAgreeUserSet);

									// The agreement notice appears only when this user's saved
									// flag is false and showing it after login is turned on.
									if (!UserAgreeUserSet
											&&
									TalsaRenUserAgreeShow.useragree_showin_loginafter) {
										TalsaRenUserAgree
												.talsaRenUserAgreeNotice_atLogin(
														context, userId);
									}
									// ****************************UserAgree Setting

									
									if (need_bind == 0) {

										String userName = json
												.getString("user_name");

										String
										mobile =
										json.getString("mobile");

										String
										twoConfirm =
										json.getString("twoConfirm");

										// An absent mobile, including the text "null", sends
										// message 20 with every value the bind prompt needs. In
										// that case the listener is not called here.
										if (mobile == null ||
												mobile.equals("null") ||
												mobile.equals("")) {
											Message
											talsaRenLemonBtnMobileBind =
											new Message();

											talsaRenLemonBtnMobileBind.what = 20;
											HashMap<String, Object> data_bind =
											new HashMap<String, Object>();
											data_bind.put("dbtype",
													"googlesg");
											data_bind.put("userid", userId);
											data_bind.put("username", userName);
											data_bind.put("usernames", uid);
											data_bind.put("userpwd",
													access_token);
											data_bind.put("code", code);
											data_bind.put("message", message);
											data_bind.put("data", data);
											data_bind.put("type",
													"googleplus");
											data_bind.put("ctx", context);

											talsaRenLemonBtnMobileBind.obj = data_bind;
											TalsaRenStaticParameter.TalsaRenHandler
													.sendMessage(talsaRenLemonBtnMobileBind);
										} else if
												(twoConfirm != null ||
												!twoConfirm.equals("")) {
											TalsaRenLogUtil.i(TAG,
													"进入登录5");
											Message
											talsaRenLemonBtnMobileBind =
											new Message();

											// A twoConfirm of "1" sends message 19 with the same
											// values plus the mobile number. Any other value saves
											// the account under type "googlesg" and reports
											// success at once.
											if (twoConfirm.equals("1")) {
												talsaRenLemonBtnMobileBind.what = 19;
												HashMap<String, Object>
												data_bind =
												new HashMap<String, Object>();
												data_bind.put("dbtype",
														"googlesg");
												data_bind.put("userid",
														userId);
												data_bind.put("username",
														userName);
												data_bind.put("usernames",
														uid);
												data_bind.put("userpwd",
														access_token);
												data_bind.put("code", code);
												data_bind.put("message",
														message);
												data_bind.put("data", data);
												data_bind.put("type",
														"googleplus");
												data_bind.put("mobile",
														mobile);
												data_bind.put("ctx", context);

												talsaRenLemonBtnMobileBind.obj = data_bind;
												TalsaRenStaticParameter.TalsaRenHandler
														.sendMessage(talsaRenLemonBtnMobileBind);

											} else {
												TalsaRenLogUtil.i(TAG,
														"进入登录7");
												
												TalsaRenLemonLogin
														.Datastorage(
																context,
																"googlesg",
																userId,
																userName,
																uid,
																access_token);
												googlePlusLoginListener
														.onComplete(
																"googleplus",
																code,
																message,
																data);

											}

										}

									} else {

										// When need_bind is not 0, the account is written to the
										// local table: inserted when isHaveLemonColumn returns
										// true for this user id, updated otherwise.
										if (TalsaRenStaticParameter.db
												.isHaveLemonColumn(userId)) {
											// **************入库
											TalsaRenStaticParameter.db
													.insert_lemonaccount_pwd(
															"googleplus",
															nick_name,
															uid,
															access_token,
															userId);
										} else {
											// ************升级
											TalsaRenStaticParameter.db
													.updateLemonData(
															"googleplus",
															nick_name,
															uid,
															access_token,
															userId);
										}

										// The second account table is inserted into only while it
										// is empty and updated after that.
										Cursor twice = TalsaRenStaticParameter.db
												.select_lemonaccountTwice();
										int twiceCount = twice.getCount();
										twice.close();
										if (twiceCount == 0) {
											TalsaRenStaticParameter.db
													.insert_lemonaccount_pwdTwice(
															"googleplus",
															nick_name,
															uid,
															access_token,
															userId);
										} else {
											TalsaRenStaticParameter.db
													.updateLemonDataTwice(
															"googleplus",
															nick_name,
															uid,
															access_token,
															userId);
										}
										googlePlusLoginListener.onComplete(
												"googleplus", code, message,
												data);
									}
								

							} catch (Exception e) {
								// Any exception in parsing, storage or the listener calls above
								// ends here, sends message 4 again and reports code -1 with the
								// exception message and empty data.
								if (TalsaRen.loginSpinner != null) {
									TalsaRen.loginSpinner.dismiss();
								}
								Message hideLoading1 = new Message();
								hideLoading1.what = 4;
								TalsaRenStaticParameter.TalsaRenHandler
										.sendMessage(hideLoading1);

								e.printStackTrace();
								googlePlusLoginListener.onComplete("googleplus", -1,
										e.getMessage(), "");
							}

							// adLogin runs after every zero-code reply, including one whose
							// parsing failed.
							TalsaRenADSetting.adLogin(context);
						} else {
							// A non-zero server code is passed to the listener unchanged, with the
							// server's message and data.
							if (TalsaRen.loginSpinner != null) {
								TalsaRen.loginSpinner.dismiss();
							}
							googlePlusLoginListener.onComplete("googleplus",
									code, message, data);
						}

					}

					@Override
					public void onIOException(IOException e) {
						Message hideLoading = new Message();
						hideLoading.what = 4;
						TalsaRenStaticParameter.TalsaRenHandler.sendMessage(hideLoading);
						if (TalsaRen.loginSpinner != null) {
							TalsaRen.loginSpinner.dismiss();
						}
						// Transport failures map to fixed codes: -2 for IOException, -3 for
						// FileNotFoundException and -4 for MalformedURLException, each with empty
						// data.
						googlePlusLoginListener.onComplete("googleplus", -2,
								e.getMessage(), "");
					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException e) {
						Message hideLoading = new Message();
						hideLoading.what = 4;
						TalsaRenStaticParameter.TalsaRenHandler.sendMessage(hideLoading);
						if (TalsaRen.loginSpinner != null) {
							TalsaRen.loginSpinner.dismiss();
						}
						googlePlusLoginListener.onComplete("googleplus", -3,
								e.getMessage(), "");
					}

					@Override
					public void onMalformedURLException(
							MalformedURLException e) {
						Message hideLoading = new Message();
						hideLoading.what = 4;
						TalsaRenStaticParameter.TalsaRenHandler.sendMessage(hideLoading);
						if (TalsaRen.loginSpinner != null) {
							TalsaRen.loginSpinner.dismiss();
						}
						googlePlusLoginListener.onComplete("googleplus", -4,
								e.getMessage(), "");
					}
				});
	}

}
