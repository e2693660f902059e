/*
 * Shows a popup where the user enters an account and a password twice to bind the current
 * quick-login identity to that account, then runs two chained POST requests. The submit handler
 * reads the stored quick-login rows into the static db_* fields and builds a signed request to
 * API_FREGIST_URL keyed on that identity. On success, a second request to BIND_ACCOUNT carries the
 * new credentials and the sign returned by the first. Outcomes go out as Messages to
 * TalsaRenStaticParameter.TalsaRenHandler (what 1, 4, 7 and 20), and transport failures go to the
 * passed listener.
 */
package com.quavoto.authorization;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenStaticParameter;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.ad.TalsaRenADSetting;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenHttpUtils;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.utils.TalsaRenRhelper;
import com.talsaren.android.sdkinfo.TalsaRenVersion;
import com.quavoto.TalsaRenLemonLoginCenter;
import com.quavoto.TalsaRenLemonLoginCenterFirst;
import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.quavoto.useragree.TalsaRenUserAgree;
import com.quavoto.useragree.TalsaRenUserAgreeSharedPreferences;
import com.quavoto.useragree.TalsaRenUserAgreeShow;
import com.quavoto.util.TalsaRenLemonLanguageManage;
import com.unionconfig.constant.TalsaRenURLMessage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lemon快速登录绑定LEMON帐号
 * */
public class TalsaRenLemonBindAccount {
	/**
	 * Static, so the nested callbacks can pass it in what=1 messages; each call to the method
	 * replaces it with a new popup.
	 */
	static PopupWindow popup_bind;
	static View rootViewbind;
	/**
	 * The db_* fields are filled by the submit handler from the cursor and read again inside both
	 * async callbacks after the cursor is closed. A second submit before the responses arrive
	 * overwrites what those callbacks see.
	 */
	static String db_type;
	static String db_nick;
	static String db_name;
	static String db_pwd;
	static String db_userid;
	private static final String TAG = "TalsaRenLemonLoginCenterBindaccount";

	/**
	 * Static method named like the class, not a constructor: it inflates and shows the popup,
	 * wires the back and submit buttons, and returns at once. Results arrive later through handler
	 * messages, toasts or the listener.
	 */
	public static void TalsaRenLemonBindAccount(final Context context,
			final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		/* 加载绑定界面布局文件 */
		if (TalsaRenStaticParameter.GAME_LANG
				.equals(TalsaRenStaticParameter.USER_LANG)) {
			rootViewbind = inflater.inflate(TalsaRenRhelper.getLayoutResIDByName(
					context, "com_funapps_skinlayout_bind_account"), null);
		} else {
			rootViewbind = inflater.inflate(TalsaRenRhelper.getLayoutResIDByName(
					context, "com_funapps_skinlayout_bind_account"), null);
		}
		// The focusable flag together with INPUT_METHOD_NEEDED lets the edit texts take the
		// keyboard, and ADJUST_PAN moves the window rather than resizing it when the keyboard
		// opens.
		popup_bind = new PopupWindow(rootViewbind, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popup_bind.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		popup_bind.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

		popup_bind.setFocusable(true);
		popup_bind.setBackgroundDrawable(null);
		// Centered with zero offsets; the popup is already visible before its views are filled in
		// below.
		popup_bind.showAtLocation(rootViewbind, Gravity.CENTER, 0, 0);

		// Views are looked up by resource name at runtime, so the layout must define views with
		// these exact id names; if it does not, findViewById returns null and the calls below
		// throw NullPointerException.
		EditText edtAccount = (EditText) rootViewbind
				.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonregistaccount"));
		EditText edtPassword = (EditText) rootViewbind
				.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonregistpassword"));
		EditText reedtPassword = (EditText) rootViewbind
				.findViewById(TalsaRenRhelper.getIdResIDByName(context,"lemonregistrepassword"));
		Button btnBack = (Button) rootViewbind
				.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonregistback"));
		Button btnRegist = (Button) rootViewbind
				.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonregistsubmit"));
		ImageView logo_image = (ImageView) rootViewbind
				.findViewById(TalsaRenRhelper.getIdResIDByName(context, "root1_logo"));
		// The logo background is replaced only when GAME_ID is neither of the two listed values
		// and the game language equals the user language; otherwise the layout's own logo stays.
		if (!TalsaRenStaticParameter.GAME_ID.equals("320018")
				&& !TalsaRenStaticParameter.GAME_ID.equals("320019")) {
			TalsaRenLogUtil.i(TAG, "进入登录选择logo");
			if (TalsaRenStaticParameter.GAME_LANG
					.equals(TalsaRenStaticParameter.USER_LANG)) {
				logo_image
						.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context,
								"com_funapps__headimage"));
			}
		}
		// Hints come from TalsaRenLemonLanguageManage; the same color lookup is applied to all
		// three fields.
		edtAccount.setHint(TalsaRenLemonLanguageManage
				.TalsaRenLanguageManageInputName(context));
		edtAccount.setTextColor(TalsaRenRhelper.getColorResIDByName(context, "colss"));
		edtAccount.setHintTextColor(TalsaRenRhelper.getColorResIDByName(context,
				"colss"));

		edtPassword.setHint(TalsaRenLemonLanguageManage
				.TalsaRenLanguageManageInputPwd(context));
		edtPassword.setTextColor(TalsaRenRhelper.getColorResIDByName(context, "colss"));
		edtPassword.setHintTextColor(TalsaRenRhelper.getColorResIDByName(context,
				"colss"));
		reedtPassword.setHint(TalsaRenLemonLanguageManage
				.TalsaRenLanguageManageInputRePwd(context));
		reedtPassword.setTextColor(TalsaRenRhelper.getColorResIDByName(context, "colss"));
		reedtPassword.setHintTextColor(TalsaRenRhelper.getColorResIDByName(context,
				"colss"));
		// The submit button's label is set by the language manager rather than the layout.
		TalsaRenLemonLanguageManage.TalsaRenLanguageManageBindAccount(context,
				btnRegist);
		// Back sends what=1 with the popup, then chooses the screen to reopen from the number of
		// stored accounts. Zero accounts restarts the first-login flow with
		// TalsaRenLemonLoginCenter's listener, not this method's listener; any other count reshows
		// the existing TalsaRenLemonLoginCenterTwice dialog.
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg_f1 = new Message();
				msg_f1.what = 1;
				msg_f1.obj = popup_bind;
				TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg_f1);

				// Only the row count is needed, so the cursor is closed immediately after reading
				// it.
				Cursor accounts = TalsaRenStaticParameter.db.select_lemonaccount();
				int accountCount = accounts.getCount();
				accounts.close();
				if (accountCount == 0) {
					TalsaRenLemonLoginCenterFirst.lemonLoginCenterFirst(context,
							TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
				} else if (accountCount != 0) {
					TalsaRenLemonLoginCenterTwice.dialog.show();
				}
			}
		});
		btnRegist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Inputs are read on click rather than at setup, so they reflect what was typed.
				// username and userpwd are captured by the nested callbacks for the second request
				// and the what=20 map.
				final String username = edtAccount.getText().toString().trim();
				String userpwd = edtPassword.getText().toString().trim();
				String reUserpwd = reedtPassword.getText().toString().trim();
				// Checks run in this order: any empty field, then email format (skipped for the
				// two listed game IDs), then password match. Each failure shows a toast and
				// returns before the spinner is shown.
				if (TextUtils.isEmpty(username) || TextUtils.isEmpty(userpwd) || TextUtils.isEmpty(reUserpwd)) {
					TalsaRenMyToast.showMessage(context, TalsaRenLemonLanguageManage
									.TalsaRenLanguageManageAccountIsNull(context));
				} else {
					if (!TalsaRenStaticParameter.GAME_ID.equals("320006") 
							&& !TalsaRenStaticParameter.GAME_ID.equals("320011")) {
						if (!TalsaRenUtil.isEmail(username)) {
							TalsaRenMyToast.showMessage(context, TalsaRenLemonLanguageManage
											.TalsaRenLanguageManageAccountIsNotEmail(context));
							return;
						}
					}
					// Compares the trimmed values, so "abc " and "abc" count as the same password.
					if (!userpwd.equals(reUserpwd)) {
						TalsaRenMyToast.showMessage(context, TalsaRenLemonLanguageManage
										.TalsaRenLanguageManageAccountPwdIsNotSame(context));
						return;
					}

					// From here on, every path that ends the flow sends at least one what=4
					// message to the handler.
					TalsaRenStaticParameter.mSpinner.show();
					Bundle params_f1 = new Bundle();

					// The outer for body runs at most once, because of the break after the inner
					// loop, and only when the cursor has rows. The inner while walks every row and
					// overwrites the db_* fields each time, so with three rows the fields end up
					// holding row three. With no rows, the fields keep whatever an earlier call
					// left in them.
					Cursor cursor_Twice = TalsaRenStaticParameter.db
							.select_lemonaccountTwice_Cursor();
					for (int i = 0; i < cursor_Twice.getCount();) {
						if (cursor_Twice == null) {
							break;
						}
						while (cursor_Twice.moveToNext()) {
							int typeColumn = cursor_Twice
									.getColumnIndex("type");
							int nickColumn = cursor_Twice
									.getColumnIndex("nick");
							int nameColumn = cursor_Twice
									.getColumnIndex("account");
							int pwdColumn = cursor_Twice
									.getColumnIndex("pwd");
							int UserIDColumn = cursor_Twice
									.getColumnIndex("user_id");

							db_type = cursor_Twice.getString(typeColumn);
							db_nick = cursor_Twice.getString(nickColumn);
							db_name = cursor_Twice.getString(nameColumn);
							db_pwd = cursor_Twice.getString(pwdColumn);
							db_userid = cursor_Twice.getString(UserIDColumn);
							Log.d(TAG, db_type);
							Log.d(TAG, db_nick);
							Log.d(TAG, db_name);
							Log.d(TAG, db_userid);

						}
						break;
					}
					cursor_Twice.close();
					// Three identity cases, all signed as md5(mob_id + GAMECODE + KEY). If db_name
					// is "guest", mob_id is the UUID, or the MAC address when the UUID is null. If
					// db_type is "guest", mob_id is db_name. Otherwise mob_id is db_name and
					// expand_mark carries db_type.
					if (db_name.equals("guest")) {
						TalsaRenLogUtil.i(TAG, "无法从本地拿到快速登录信息，启用旧版游客登录模式");
						if (TalsaRenStaticParameter.UUID != null) {
							String mob_id = TalsaRenStaticParameter.UUID;
							params_f1.putString("mob_id", mob_id);
							// For example, mob_id "abc" with GAMECODE "g1" is signed as md5 of
							// "abcg1" followed by KEY; the server must build the same string in
							// the same order.
							String sign_f1 = TalsaRenUtil.md5(mob_id
									+ TalsaRenStaticParameter.GAMECODE
									+ TalsaRenURLMessage.KEY);
							params_f1.putString("sign", sign_f1);
						} else {
							String mac = TalsaRenUtil
									.getLocalMacAddress(context);
							params_f1.putString("mob_id", mac);
							String sign_f1 = TalsaRenUtil.md5(mac
									+ TalsaRenStaticParameter.GAMECODE
									+ TalsaRenURLMessage.KEY);
							params_f1.putString("sign", sign_f1);
						}

					} else {
						if (db_type.equals("guest")) {
							Log.i(TAG, "111111");
							params_f1.putString("mob_id", db_name);
							String sign_f1 = TalsaRenUtil.md5(db_name + TalsaRenStaticParameter.GAMECODE
									+ TalsaRenURLMessage.KEY);
							params_f1.putString("sign", sign_f1);
						} else {
							Log.i(TAG, "22222");
							TalsaRenLogUtil.i(TAG, "db_userid=" + db_name);
							params_f1.putString("mob_id", db_name);
							params_f1.putString("expand_mark", db_type);
							String sign_f1 = TalsaRenUtil.md5(db_name + TalsaRenStaticParameter.GAMECODE
									+ TalsaRenURLMessage.KEY);
							params_f1.putString("sign", sign_f1);
						}

					}

					// Device and game fields shared by all three identity cases follow.
					String ip = TalsaRenUtil.getLocalIpAddress(context);
					params_f1.putString("ip", ip);

					// Same fallback as the guest mob_id: the MAC address stands in for udid when
					// no UUID is set.
					if (TalsaRenStaticParameter.UUID != null) {
						params_f1.putString("udid", TalsaRenStaticParameter.UUID);
					} else {
						params_f1.putString(
								"udid",
								TalsaRenUtil.getLocalMacAddress(context));
					}
					params_f1.putString("udid2",
							TalsaRenStaticParameter.LMGooggleID);
					params_f1.putString("product_id", TalsaRenStaticParameter.GAME_ID);
					params_f1.putString("union_id", TalsaRenStaticParameter.UNION_ID);
					params_f1.putString("child_union_id",
							TalsaRenStaticParameter.UNION_SUB_ID);
					params_f1.putString("game_code", TalsaRenStaticParameter.GAMECODE);
					params_f1.putString("clientVersion", TalsaRenVersion.SDK_VERSION);
					params_f1.putString("user_lang",
							TalsaRenStaticParameter.USER_LANG);
					// A fixed marker, also sent with the bind request below.
					params_f1.putString("field_expand_type", "ttime");
					TalsaRenLogUtil.i(TAG, "mob_id=" + db_name);
					TalsaRenLogUtil.i(TAG, "ip=" + ip);
					TalsaRenLogUtil.i(TAG, "udid=" + TalsaRenStaticParameter.UUID);
					TalsaRenLogUtil.i(TAG, "udid2=" + TalsaRenStaticParameter.LMGooggleID);
					TalsaRenLogUtil.i(TAG, "product_id=" + TalsaRenStaticParameter.GAME_ID);
					TalsaRenLogUtil.i(TAG, "union_id=" + TalsaRenStaticParameter.UNION_ID);
					TalsaRenLogUtil.i(TAG, "child_union_id=" + TalsaRenStaticParameter.UNION_SUB_ID);
					TalsaRenLogUtil.i(TAG, "game_code=" + TalsaRenStaticParameter.GAMECODE);
					TalsaRenLogUtil.i(TAG, "clientVersion=Android2.1.3");
					TalsaRenLogUtil.i(TAG, "user_lang="+ TalsaRenStaticParameter.USER_LANG);
					// First request. Its onComplete only starts the bind request and does not
					// itself report success; that happens in the second callback.
					TalsaRenHttpUtils.asyncRequest(TalsaRenURLMessage.API_FREGIST_URL, params_f1, "POST",
							new TalsaRen.IRequestListener() {
								@Override
								public void onComplete(int code, String message,
													   String data) {
									try {
										// user_id is read only so that a response without it
										// throws JSONException and jumps to the catch below; sign
										// is kept for the bind request.
										JSONObject obj = TalsaRenUtil.parseJson(data);
										obj.getString("user_id");
										String sign = obj.getString("sign");
										Bundle params = new Bundle();
										// The bind request carries the newly entered credentials
										// and rebuilds the same identity block from the static
										// db_* fields.
										params.putString("username", username);
										params.putString("password", userpwd);
										if (TalsaRenStaticParameter.UUID != null) {
											params.putString("udid", TalsaRenStaticParameter.UUID);
										} else {
											// The first MAC lookup's result is discarded; the
											// value actually sent comes from the second call.
											TalsaRenUtil
													.getLocalMacAddress(context);
											params.putString(
													"udid",
													TalsaRenUtil
															.getLocalMacAddress(context));
										}

										if (db_name.equals("guest")) {
											TalsaRenLogUtil.i(TAG, "无法从本地拿到快速登录信息，启用旧版游客登录模式");
											if (TalsaRenStaticParameter.UUID != null) {
												String mob_id = TalsaRenStaticParameter.UUID;
												params.putString("mob_id", mob_id);
												String sign_f1 = TalsaRenUtil.md5(mob_id + TalsaRenStaticParameter.GAMECODE + TalsaRenURLMessage.KEY);
												params.putString("sign", sign_f1);
											} else {
												String mac = TalsaRenUtil.getLocalMacAddress(context);
												params.putString("mob_id", mac);
												String sign_f1 = TalsaRenUtil.md5(mac + TalsaRenStaticParameter.GAMECODE + TalsaRenURLMessage.KEY);
												params.putString("sign", sign_f1);
											}

										} else {
											if (db_type.equals("guest")) {
												Log.i(TAG, "111111");
												params.putString("mob_id", db_name);
												String sign_f1 = TalsaRenUtil.md5(db_name + TalsaRenStaticParameter.GAMECODE + TalsaRenURLMessage.KEY);
												params.putString("sign", sign_f1);
											} else {
												Log.i(TAG, "22222");
												TalsaRenLogUtil.i(TAG, "db_userid="+ db_name);
												params.putString("mob_id", db_name);
												params.putString("expand_mark", db_type);
												String sign_f1 = TalsaRenUtil.md5(db_name
														+ TalsaRenStaticParameter.GAMECODE
														+ TalsaRenURLMessage.KEY);
												params.putString("sign", sign_f1);
											}

										}

										params.putString("udid2", TalsaRenStaticParameter.LMGooggleID);
										// Overwrites the locally computed sign from the identity
										// block above with the sign returned by the first request,
										// so the bind is authorised by that response.
										params.putString("sign", sign);
										params.putString("product_id",TalsaRenStaticParameter.GAME_ID);
										params.putString("union_id",TalsaRenStaticParameter.UNION_ID);
										params.putString("child_union_id",TalsaRenStaticParameter.UNION_SUB_ID);
										params.putString("game_code",TalsaRenStaticParameter.GAMECODE);
										// This request names the SDK version "v", whereas the
										// first request used "clientVersion".
										params.putString("v", TalsaRenVersion.SDK_VERSION);
										params.putString("user_lang",TalsaRenStaticParameter.USER_LANG);
										params.putString("field_expand_type", "ttime");
										params.putString("from", "111111");

										TalsaRenHttpUtils
												.asyncRequest(
														TalsaRenURLMessage.BIND_ACCOUNT,
														params,
														"POST",
														new TalsaRen.IRequestListener() {
															@Override
															public void onComplete(
																	int code,
																	String message,
																	String data) {
																// what=4 is sent before the code is checked, so it
																// goes out on both success and failure.
																Message msg = new Message();
																msg.what = 4;
																TalsaRenStaticParameter.TalsaRenHandler
																		.sendMessage(msg);
																// Code 0 means success: report an ad login, send
																// what=1 with the popup, then what=7 with the
																// context. Any other code shows the server message
																// as a toast.
																if (code == 0) {
																	//快速登录添加AD上报
																	TalsaRenADSetting.adLogin(context);
																	Message msg_f1 = new Message();
																	msg_f1.what = 1;
																	msg_f1.obj = popup_bind;
																	TalsaRenStaticParameter.TalsaRenHandler
																			.sendMessage(msg_f1);
																	Message loginSuccess = new Message();
																	loginSuccess.what = 7;
																	loginSuccess.obj = context;
																	TalsaRenStaticParameter.TalsaRenHandler
																			.sendMessage(loginSuccess);
																} else {
																	TalsaRenMyToast.showMessage(context, message);
																}
																// Parsing runs whatever the code was. A failure
																// response without user_id or sign throws here, and
																// the catch sends a second what=4 and logs the
																// error.
																try {
																	JSONObject _obj = TalsaRenUtil
																			.parseJson(data);
																	String user_id = _obj
																			.getString("user_id");
																	String type = "login";
																	Log.e("talsaren", "userid" + user_id);
																	String sign = _obj.getString("sign");
																	Log.e("talsaren", "sign");
																	// The bound user's id and the returned sign are
																	// stored statically as the current login auth
																	// values.
																	TalsaRenStaticParameter.LOGIN_AUTH_USERID = user_id;
																	TalsaRenStaticParameter.LOGIN_AUTH_TOKEN = sign;
																	Map<String,Object> eventValue = new HashMap<String, Object>();
																	eventValue.put("userid", user_id);
																	TalsaRen.AfEvent(context, "lemon_login", eventValue);
																	Log.e("talsaren","TalsaRen.LOGIN_AUTH_USERID"+ TalsaRenStaticParameter.LOGIN_AUTH_USERID);
																	Log.e("talsaren","TalsaRen.LOGIN_AUTH_TOKEN");

																	// 解析是否展现用户协议界面
																	boolean user_agree = TalsaRenUserAgreeSharedPreferences
																			.TalsaRenUserAgreeGetBool(
																					context,
																					user_id);
																	TalsaRenLogUtil.i(TAG,"当前用户的userId："+ user_id);
																	TalsaRenLogUtil.i(TAG,"当前用户的UserAgree："+ user_agree);
																	if (TalsaRenUserAgreeShow.useragree_showin_loginafter == true) {
																		if (user_agree == false) {
																			TalsaRenUserAgree.talsaRenUserAgreeNotice_atLogin(
																					context, user_id);
																		}
																	}

																	// A what=20 map is sent whose dbtype depends on the
																	// stored db_type: "guest" gives "lemon", "facebook"
																	// gives "facebooksg", and "googleplus" gives
																	// "googlesg". usernames is the entered name for
																	// guest and db_name otherwise; any other db_type
																	// sends no what=20 message.
																	if (db_type.equals("guest")) {
																		Message msgLemon = new Message();
																		msgLemon.what = 20;
																		Map<String, Object> mobileBindMap = new HashMap<String, Object>();
																		mobileBindMap.put("userid", user_id);
																		mobileBindMap.put("dbtype", "lemon");
																		mobileBindMap.put("username", username);
																		mobileBindMap.put("usernames", username);
																		mobileBindMap.put("userpwd", userpwd);
																		mobileBindMap.put("code", code);
																		mobileBindMap.put("message", message);
																		mobileBindMap.put("data", data);
																		mobileBindMap.put("type", type);
																		mobileBindMap.put("ctx", context);
																		msgLemon.obj = mobileBindMap;
																		TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msgLemon);
																	} else if (db_type.equals("facebook")) {
																		// userName is built only for this log line and is
																		// not put in the map.
																		String userName = "fb:"+ db_name;
																		TalsaRenLogUtil.i(TAG, userName);
																		Message msgfacebook = new Message();
																		msgfacebook.what = 20;
																		Map<String, Object> mobileBindMap = new HashMap<String, Object>();
																		mobileBindMap.put("userid", user_id);
																		mobileBindMap.put("dbtype", "facebooksg");
																		mobileBindMap.put("username", username);
																		mobileBindMap.put("usernames", db_name);
																		mobileBindMap.put("userpwd", userpwd);

																		mobileBindMap.put("code", code);
																		mobileBindMap.put("message", message);
																		mobileBindMap.put("data", data);
																		mobileBindMap.put("type", type);
																		mobileBindMap.put("ctx", context);

																		msgfacebook.obj = mobileBindMap;
																		TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msgfacebook);

																	} else if (db_type.equals("googleplus")) {
																		Message msggoogle = new Message();
																		msggoogle.what = 20;
																		Map<String, Object> mobileBindMap = new HashMap<String, Object>();
																		mobileBindMap.put("userid", user_id);
																		mobileBindMap.put("dbtype", "googlesg");
																		mobileBindMap.put("username", username);
																		mobileBindMap.put("usernames", db_name);
																		mobileBindMap.put("userpwd", userpwd);

																		mobileBindMap.put("code", code);
																		mobileBindMap.put("message", message);
																		mobileBindMap.put("data", data);
																		mobileBindMap.put("type", type);
																		mobileBindMap.put("ctx", context);

																		msggoogle.obj = mobileBindMap;
																		TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msggoogle);

																	}

																} catch (Exception e) {
																	Message msg1 = new Message();
																	msg1.what = 4;
																	TalsaRenStaticParameter.TalsaRenHandler
																			.sendMessage(msg1);
																	TalsaRenUtil.logd(TAG,":Parse Json error:" + e.getMessage());
																}
															}

															// Transport failures on the bind request map to
															// listener codes by exception type: IOException -2,
															// FileNotFoundException -3, MalformedURLException
															// -4, each with the exception message and empty
															// data.
															@Override
															public void onIOException(
																	IOException e) {
																Message msg = new Message();
																msg.what = 4;
																TalsaRenStaticParameter.TalsaRenHandler
																		.sendMessage(msg);
																lemonloginCenterListener.onComplete(
																		"login",
																		-2,
																		e.getMessage(),
																		"");
															}

															@Override
															public void onFileNotFoundException(
																	FileNotFoundException e) {
																Message msg = new Message();
																msg.what = 4;
																TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg);
																lemonloginCenterListener
																		.onComplete(
																				"login",
																				-3,
																				e.getMessage(),
																				"");
															}

															@Override
															public void onMalformedURLException(
																	MalformedURLException e) {
																Message msg = new Message();
																msg.what = 4;
																TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg);
																lemonloginCenterListener
																		.onComplete(
																				"login",
																				-4,
																				e.getMessage(),
																				"");
															}
														});

									} catch (Exception e) {
										// Reached when the first response cannot be parsed or
										// lacks user_id or sign: sends what=4 and toasts that
										// response's message, and the listener is not called.
										Message msg = new Message();
										msg.what = 4;
										TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg);
										TalsaRenMyToast.showMessage(context, message);
										TalsaRenExceptionUtil.handle(e);
									}
								}

								// The first request uses the same code mapping as the bind
								// request: -2 for IOException here, -3 and -4 below.
								@Override
								public void onIOException(IOException e) {
									Message msg = new Message();
									msg.what = 4;
									TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg);
									lemonloginCenterListener.onComplete("login", -2, e.getMessage(), "");
								}

								@Override
								public void onFileNotFoundException(
										FileNotFoundException e) {
									Message msg = new Message();
									msg.what = 4;
									TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg);
									lemonloginCenterListener.onComplete("login", -3, e.getMessage(), "");
								}

								@Override
								public void onMalformedURLException(
										MalformedURLException e) {
									Message msg = new Message();
									msg.what = 4;
									TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg);
									lemonloginCenterListener.onComplete("login", -4, e.getMessage(), "");
								}

							});
				}
			}
		});
	}
}
