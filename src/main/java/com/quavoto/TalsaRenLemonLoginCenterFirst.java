/*
 * Shows the main login-center popup and wires its three buttons: fast (guest) login, account login
 * and account registration. Window and view state is shared through static fields of
 * TalsaRenLemonLoginCenter, which must already hold rootView, rootViewRegist and popup before
 * lemonLoginCenterFirst is called. Ids, the spinner, the handler, the local database and the
 * resulting auth values all live in static fields of TalsaRenStaticParameter. Fast login derives a
 * one-time hashed id, posts it, then stores the returned auth values and a local account row
 * itself. Registration validates the form, posts it, and hands local storage to the shared handler
 * as a message. Window changes and loading dismissal are never done directly here but queued to
 * that handler as numbered message codes.
 */
package com.quavoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenStaticParameter;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.ad.TalsaRenADSetting;
import com.talsaren.android.ad.TalsaRenAdstrack;
import com.talsaren.android.utils.TalsaRenHttpUtils;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.utils.TalsaRenRhelper;
import com.talsaren.android.sdkinfo.TalsaRenVersion;
import com.quavoto.authorization.TalsaRenLemonLogin;
import com.quavoto.useragree.TalsaRenUserAgree;
import com.quavoto.useragree.TalsaRenUserAgreeSharedPreferences;
import com.quavoto.useragree.TalsaRenUserAgreeShow;
import com.quavoto.util.TalsaRenLemonLanguageManage;
import com.unionconfig.constant.TalsaRenURLMessage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.security.SecureRandom;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Has only static members, so no instance is ever created; every call rebuilds popup_regist and
 * rewires all button listeners.
 */
public class TalsaRenLemonLoginCenterFirst {
	private static final String TAG = "TalsaRenLemonLoginCenterFirst";
	/**
	 * 快速註冊&登錄，登錄窗口，註冊窗口
	 * @param context	上下文
	 * @param lemonloginCenterListener	callback函數
	 */
	public static void lemonLoginCenterFirst(final Context context,
			final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {

		// 註冊窗口實例化
		TalsaRenLemonLoginCenter.popup_regist = new PopupWindow(TalsaRenLemonLoginCenter.rootViewRegist, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Adjust-pan moves the register window so a focused input field stays visible above the
		// soft keyboard.
		TalsaRenLemonLoginCenter.popup_regist.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		TalsaRenLemonLoginCenter.popup_regist.setFocusable(true);
		TalsaRenLemonLoginCenter.popup_regist.setBackgroundDrawable(null);

		
		// The main popup is shown centered over rootView before its buttons are wired; wiring
		// happens on the same thread, so no click can arrive first.
		TalsaRenLemonLoginCenter.popup.showAtLocation(TalsaRenLemonLoginCenter.rootView, Gravity.CENTER, 0, 0); // 顯示窗口

		// 初始化popup顯示的檢視
		Button fastbtn = (Button) TalsaRenLemonLoginCenter.rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonfastlogin"));
		// Views are resolved by resource name at run time, so the inflated layout must contain the
		// ids lemonfastlogin, lemonlogin and lemonregist.
		Button loginbtn = (Button) TalsaRenLemonLoginCenter.rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonlogin"));
		Button registbtn = (Button) TalsaRenLemonLoginCenter.rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonregist"));
		
		/***
		 * 根據sdk默認語言來顯示按鈕上的文字
		 * */
		TalsaRenLemonLanguageManage.TalsaRenLanguageManageFastLogin(context, fastbtn);
		TalsaRenLemonLanguageManage.TalsaRenLanguageManageLogin(context, loginbtn);
		TalsaRenLemonLanguageManage.TalsaRenLanguageManageRegist(context, registbtn);
		
		//快速註冊按鈕事件
		fastbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The spinner is shown before any check, so each path that ends this attempt
				// queues code 4 to hide it: the early device return and all four request
				// callbacks.
				TalsaRenStaticParameter.mSpinner.show();
				Bundle params = new Bundle();
				// 綁定快速註冊登錄的時候的mob_id和密碼
				final String mob_id = (null != TalsaRenStaticParameter.UUID ? TalsaRenStaticParameter.UUID : TalsaRenUtil.getLocalMacAddress(context));
				// 此機種不支援快速登錄
				if (null != TalsaRenStaticParameter.UUID && mob_id.equals("352005048247251")) {
					// When UUID is set and equals the one hard-coded identifier, no request is
					// sent; the loading message is queued and, unless accountShowAlert returned
					// null, the alert is shown.
					Message msgs = new Message();
					msgs.what = 4; // 让loading消失
					TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msgs);
					AlertDialog alert = TalsaRenLemonLoginCenterFirst.accountShowAlert(context);
					if (alert != null) {
						alert.show();
					}
					return;
				}
				// 產生隨機數
				SecureRandom random = new SecureRandom();
				// Six doubles in [0,1) are scaled by 10 through 1000000 and summed, giving 0 to
				// 1111110 before truncation. With every draw at 0.5 the sum is 555555, so number
				// is "555555"; its length varies from one to seven digits.
				String number = String.valueOf((int)(10*random.nextDouble() + 100*random.nextDouble() +
						1000*random.nextDouble() + 10000*random.nextDouble() + 100000*random.nextDouble() + 1000000*random.nextDouble())); 
				// 取一個時間
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMddHHmmssSS");
		        // The pattern gives two-digit year, month, day, hour, minute and second, then
		        // milliseconds padded to at least two digits, so the string is 14 or 15
		        // characters; java.sql.Date extends java.util.Date, so the formatter accepts it.
		        String timestamp = simpleDateFormat.format(new Date(System.currentTimeMillis()));
		        String new_id = mob_id + number + timestamp;
		        TalsaRenLogUtil.i(TAG, "mob_id="+mob_id);
		     	TalsaRenLogUtil.i(TAG, "timestamp="+timestamp);
		        // The MD5 of device id + random number + timestamp becomes FASTLOGIN_ID; it is
		        // kept in a static field because the guest branch below stores it as the account
		        // password.
		        TalsaRenStaticParameter.FASTLOGIN_ID = TalsaRenUtil.md5(new_id);
		        params.putString("mob_id", TalsaRenStaticParameter.FASTLOGIN_ID);
				params.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
				// udid repeats the UUID-or-MAC fallback used for mob_id, while the mob_id
				// parameter itself carries the hashed FASTLOGIN_ID.
				params.putString("udid", null != TalsaRenStaticParameter.UUID ? TalsaRenStaticParameter.UUID : TalsaRenUtil.getLocalMacAddress(context));
				params.putString("safe_code", TalsaRenStaticParameter.UUID);
				params.putString("udid2", TalsaRenStaticParameter.LMGooggleID);
				params.putString("product_id", TalsaRenStaticParameter.GAME_ID);
				params.putString("union_id", TalsaRenStaticParameter.UNION_ID);
				params.putString("child_union_id", TalsaRenStaticParameter.UNION_SUB_ID);
				params.putString("game_code", TalsaRenStaticParameter.GAMECODE);
				params.putString("clientVersion", TalsaRenVersion.SDK_VERSION);
				params.putString("user_lang", TalsaRenStaticParameter.USER_LANG);
				params.putString("field_expand_type","ttime");
				// The request signature is the MD5 of FASTLOGIN_ID, GAMECODE and the shared key
				// concatenated in that order; changing the order or any part changes the sign.
				params.putString("sign", TalsaRenUtil.md5(TalsaRenStaticParameter.FASTLOGIN_ID + TalsaRenStaticParameter.GAMECODE + TalsaRenURLMessage.KEY));

				// The outcome arrives through one of the listener's four methods: a response with
				// a status, or one of three exception types.
				TalsaRenHttpUtils.asyncRequest(TalsaRenURLMessage.API_FREGIST_URL, params, "POST", new TalsaRen.IRequestListener() {
					@Override
					public void onComplete(int status, String message, String data) {
						// Loading is dismissed first for every response, success or not;
						// sendMessage only queues the message for the handler's looper.
						Message msgs = new Message();
						msgs.what = 4; // 让loading消失
						TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msgs);
						
						// Any non-zero status shows the server's message as a toast and skips the
						// success block, but the SDK callback below still runs.
						if (status != 0 && !String.valueOf(status).equals(null)) {
							//使用LemonGameMyToast显示加载文字提示错误信息
							TalsaRenMyToast.showMessage(context, message);
						}
						// 成功时窗口改变
						if (status == 0) {
				            //调用广告检查SDK
				            TalsaRenADSetting.adLogin(context);
				            // Ad tracking reports this as the automatic-register action, separate
				            // from the ActionNameRegist used by the register form.
				            TalsaRenAdstrack.get_adsTrack(context, TalsaRenStaticParameter.GAME_ID, TalsaRenStaticParameter.UNION_ID, TalsaRenStaticParameter.ActionNameAutoRegist);
				            

							// Code 1 carries the main popup and code 7 carries the context; what
							// each does is decided by the shared handler.
							Message msg = new Message();
							msg.what = 1;
							msg.obj = TalsaRenLemonLoginCenter.popup;
							TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg);

							Message msg1 = new Message();
							msg1.what = 7;
							msg1.obj = context;
							TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg1);
							
							try {
								
								JSONObject jsonObj = TalsaRenUtil.parseJson(data);
								String userid = jsonObj.getString("user_id");
								String sign = jsonObj.getString("sign");

								// Auth values are stored right after user_id and sign are read, so
								// later failures in this block still leave them set.
								TalsaRenStaticParameter.LOGIN_AUTH_USERID = userid;
								TalsaRenStaticParameter.LOGIN_AUTH_TOKEN = sign;
								TalsaRenStaticParameter.LOGIN_AUTH_DATA = data;
								

								/**
								* 游客自动注册的时候
								* 上报个数数据
								* */
								Map<String, Object> paramsRegist = new HashMap<String, Object>();
								paramsRegist.put("userid", userid);
								// Both the register and the login event are sent with the same
								// one-entry map holding only the user id.
								TalsaRen.AfEvent(context, "guest_Regist", paramsRegist);
								TalsaRen.AfEvent(context, "guest_login", paramsRegist);
								
								
								
								/*
								 * 判断当前用户是否同意了用户须知，每个用户拥有自己的用户须知
								 * */
								boolean useragree = TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeGetBool(context, userid);
								TalsaRenLogUtil.i(TAG, "当前用户的userId："+userid);
								TalsaRenLogUtil.i(TAG, "当前用户的UserAgree："+useragree);
								
								//如果未同意用户须知才显示用户须知
								if (useragree == false) {
									//判断用户须知在登录成功后是否显示
									if (TalsaRenUserAgreeShow.useragree_showin_loginafter == true) {
										TalsaRenUserAgree.talsaRenUserAgreeNotice_atLogin(context, userid); //用户须知弹窗
									}
								}
								
							
								// need_bind is read after the auth values, events and notice, so
								// if it is missing the catch runs with all of those already done
								// and no account row written.
								int need_bind = jsonObj.getInt("need_bind");
								// 判断需不需绑定
								if (need_bind == 0) {
									// need_bind=0 不需绑定
									// 进行数据库存储
									
									String user_name = jsonObj.getString("user_name");
									// The stored password column for a bound account gets the user
									// name itself.
									String userpwd = user_name;
									
									// The primary table gets an insert when isHaveLemonColumn
									// reports true for this user id and an update otherwise.
									if  (TalsaRenStaticParameter.db.isHaveLemonColumn(userid)){
										TalsaRenStaticParameter.db.insert_lemonaccount_pwd("lemon", user_name, userpwd, TalsaRenStaticParameter.LOGIN_AUTH_TOKEN, userid);
									}else if(!TalsaRenStaticParameter.db.isHaveLemonColumn(userid)){
										TalsaRenStaticParameter.db.updateLemonData("lemon", user_name, userpwd, TalsaRenStaticParameter.LOGIN_AUTH_TOKEN, userid);
									}
									
									
									// The second table is written whenever it holds no rows at
									// all, else updated; the cursor is closed once that choice is
									// made.
									Cursor cursor_twice = TalsaRenStaticParameter.db.select_lemonaccountTwice();
									if (cursor_twice.getCount() == 0){
										TalsaRenStaticParameter.db.insert_lemonaccount_pwdTwice("lemon",user_name,userpwd, TalsaRenStaticParameter.LOGIN_AUTH_TOKEN, userid);
									}else{
										TalsaRenStaticParameter.db.updateLemonDataTwice("lemon", user_name, userpwd, TalsaRenStaticParameter.LOGIN_AUTH_TOKEN, userid);
									}
									cursor_twice.close();
								
								} else {
									// 需要绑定帐号，以游客帐号存储，密码为快速登录ID

									StringBuilder guest = new StringBuilder();
									// Only "zh-tw" and "zh-tw5" get the Chinese prefix; any other
									// USER_LANG gives, for user id 123, the name "Guest123".
									if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw") || TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
										guest.append("遊客");
										guest.append(userid);
									}
									else{
										guest.append("Guest");
										guest.append(userid);
									}
									
									
									if  (TalsaRenStaticParameter.db.isHaveLemonColumn(userid)){
										// Here the password column holds FASTLOGIN_ID, the hashed
										// id derived for this click.
										TalsaRenStaticParameter.db.insert_lemonaccount_pwd("guest", guest.toString(), TalsaRenStaticParameter.FASTLOGIN_ID, TalsaRenStaticParameter.LOGIN_AUTH_TOKEN, userid);
									}else if(!TalsaRenStaticParameter.db.isHaveLemonColumn(userid)){
										TalsaRenStaticParameter.db.updateLemonData("guest", guest.toString(), TalsaRenStaticParameter.FASTLOGIN_ID, TalsaRenStaticParameter.LOGIN_AUTH_TOKEN, userid);
									}
									
									Cursor cursor_twice = TalsaRenStaticParameter.db.select_lemonaccountTwice();
									if(cursor_twice.getCount() == 0){
										TalsaRenStaticParameter.db.insert_lemonaccount_pwdTwice("guest",guest.toString(),TalsaRenStaticParameter.FASTLOGIN_ID, TalsaRenStaticParameter.LOGIN_AUTH_TOKEN, userid);
									}else{
										TalsaRenStaticParameter.db.updateLemonDataTwice("guest",guest.toString(),TalsaRenStaticParameter.FASTLOGIN_ID, TalsaRenStaticParameter.LOGIN_AUTH_TOKEN, userid);
									}
									cursor_twice.close();
									
								}
								
								
								
							} catch (Exception e) {
								// Any JSON or database failure lands here; code 4 is queued again
								// and, since the listener call sits outside the try, the caller
								// still gets the original status.
								TalsaRenUtil.logd(TAG, ":Parse Json error:"
										+ e.getMessage());
								Message msg2 = new Message();
								msg2.what = 4; // 让loading消失
								TalsaRenStaticParameter.TalsaRenHandler
										.sendMessage(msg2);
							}
						}

						/**SDK登录回调*/
						if (lemonloginCenterListener == null){
							TalsaRenLogUtil.i(TAG, "lemonloginCenterListener is null");
						} else {
							// The caller hears about every parsed response, with type "guest" and
							// the server's status, message and raw data.
							lemonloginCenterListener.onComplete("guest", status,
									message, data);
						}

					}

					@Override
					public void onIOException(IOException e) {
						// Transport failures map to fixed codes with an empty data string: -2 for
						// IOException, -3 for FileNotFoundException, -4 for MalformedURLException.
						Message msg = new Message();
						msg.what = 4; // 让loading消失
						TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg);

						lemonloginCenterListener.onComplete("guest", -2,
								e.getMessage(), "");

					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException e) {
						Message msg = new Message();
						msg.what = 4; // 让loading消失
						TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg);

						lemonloginCenterListener.onComplete("guest", -3,
								e.getMessage(), "");
					}

					@Override
					public void onMalformedURLException(
							MalformedURLException e) {
						Message msg = new Message();
						msg.what = 4; // 让loading消失
						TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg);
						
						lemonloginCenterListener.onComplete("guest", -4,
								e.getMessage(), "");
					}
				});
			}
		});

		// Account login closes the main popup through code 1, then hands over to
		// TalsaRenLemonLogin with the listener stored in TalsaRenLemonLoginCenter, not the one
		// passed to this method.
		loginbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = TalsaRenLemonLoginCenter.popup;
				TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg);
				
				TalsaRenLemonLogin.TalsaRenLemonlogin(context, TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
			}
		});

		// Each click looks the register views up again and calls setOnClickListener, which
		// replaces any earlier listener, so reopening the form never stacks handlers.
		registbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = TalsaRenLemonLoginCenter.popup;
				TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg);
				
				// The register popup built at the top of lemonLoginCenterFirst is shown here,
				// after code 1 is queued for the main popup.
				TalsaRenLemonLoginCenter.popup_regist.showAtLocation(TalsaRenLemonLoginCenter.rootViewRegist, Gravity.CENTER, 0, 0);
				// 初始化註冊窗口的布局檔案資源
				final EditText EdtRegistAccount = (EditText) TalsaRenLemonLoginCenter.rootViewRegist.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonregistaccount"));
				final EditText EdtRegistPassword = (EditText) TalsaRenLemonLoginCenter.rootViewRegist.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonregistpassword"));
				final EditText EdtRegistRePassword = (EditText) TalsaRenLemonLoginCenter.rootViewRegist.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonregistrepassword"));
				final Button registsubmitbtn = (Button) TalsaRenLemonLoginCenter.rootViewRegist.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonregistsubmit"));
				final Button registbackbtn = (Button) TalsaRenLemonLoginCenter.rootViewRegist.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonregistback"));
				
				final ImageView reg_dw_root1_logo = (ImageView) TalsaRenLemonLoginCenter.rootViewRegist.findViewById(TalsaRenRhelper.getIdResIDByName(context, "root1_logo"));
				
	
				
				/***
				 * 根據sdk默認語言來顯示按鈕上的文字
				 * */
				TalsaRenLemonLanguageManage.TalsaRenLanguageManageSubmit(context, registsubmitbtn);
				
				
				EdtRegistAccount.setHint(TalsaRenLemonLanguageManage
						.TalsaRenLanguageManageInputName(context));
				EdtRegistAccount.setTextColor(TalsaRenRhelper.getColorResIDByName(context, "colss"));
				EdtRegistAccount.setHintTextColor(TalsaRenRhelper.getColorResIDByName(context, "colss"));
				EdtRegistPassword.setHint(TalsaRenLemonLanguageManage
						.TalsaRenLanguageManageInputPwd(context));
				EdtRegistPassword.setTextColor(TalsaRenRhelper.getColorResIDByName(context, "colss"));
				EdtRegistPassword.setHintTextColor(TalsaRenRhelper.getColorResIDByName(context, "colss"));
				EdtRegistRePassword.setHint(TalsaRenLemonLanguageManage
						.TalsaRenLanguageManageInputRePwd(context));
				EdtRegistRePassword.setTextColor(TalsaRenRhelper.getColorResIDByName(context, "colss"));
				EdtRegistRePassword.setHintTextColor(TalsaRenRhelper.getColorResIDByName(context, "colss"));
				
				
				TalsaRenLogUtil.i(TAG, "进入登录选择logo");
				// The head-image logo is set only when GAME_LANG equals USER_LANG; otherwise the
				// layout's own background stays.
				if(TalsaRenStaticParameter.GAME_LANG.equals(TalsaRenStaticParameter.USER_LANG)){
				reg_dw_root1_logo.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps__headimage"));
				}
				
				
				// Back queues code 1 for the register popup and shows the main popup again over
				// rootView.
				registbackbtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = TalsaRenLemonLoginCenter.popup_regist;
						TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg);
						TalsaRenLemonLoginCenter.popup.showAtLocation(TalsaRenLemonLoginCenter.rootView,
								Gravity.CENTER, 0, 0); // 显示窗口
					}
				});

				registsubmitbtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Values are trimmed first, so a field of only spaces counts as empty.
						final String RegistAccount = EdtRegistAccount.getText().toString().trim();
						final String Registpwd = EdtRegistPassword.getText().toString().trim();
						String Registpwd2 = EdtRegistRePassword.getText().toString().trim();

						// 判空
						if (TextUtils.isEmpty(RegistAccount) || TextUtils.isEmpty(Registpwd) || TextUtils.isEmpty(Registpwd2)) {
							TalsaRenMyToast.showMessage(context, TalsaRenLemonLanguageManage.TalsaRenLanguageManageAccountIsNull(context));
							Log.i("tags", "11");
						} else {
							// 320006、320011以外的遊戲帳號須為郵箱格式
							if(!TalsaRenStaticParameter.GAME_ID.equals("320006") &&
									!TalsaRenStaticParameter.GAME_ID.equals("320011") && 
										!TalsaRenUtil.isEmail(RegistAccount)) { 
								TalsaRenMyToast.showMessage(context, TalsaRenLemonLanguageManage.TalsaRenLanguageManageAccountIsNotEmail(context));
								Log.i("tags", "22");
								Log.i("tags", TalsaRenLemonLanguageManage.TalsaRenLanguageManageAccountIsNotEmail(context));
							} else if (!Registpwd.equals(Registpwd2)) {
								TalsaRenMyToast.showMessage(context, TalsaRenLemonLanguageManage.TalsaRenLanguageManageAccountPwdIsNotSame(context));
								Log.i("tags", "33");
							} else {
								TalsaRenStaticParameter.mSpinner.show();
								Bundle params = new Bundle();
								params.putString("username", RegistAccount);
								params.putString("password", Registpwd);
								params.putString("udid", null != TalsaRenStaticParameter.UUID ? TalsaRenStaticParameter.UUID : TalsaRenUtil.getLocalMacAddress(context));
								params.putString("udid2", TalsaRenStaticParameter.LMGooggleID);
								params.putString("product_id", TalsaRenStaticParameter.GAME_ID);
								params.putString("union_id", TalsaRenStaticParameter.UNION_ID); //渠道 ID
								params.putString("child_union_id", TalsaRenStaticParameter.UNION_SUB_ID);
								params.putString("game_code", TalsaRenStaticParameter.GAMECODE);
								// The SDK version goes under key "v" here, whereas the fast-login
								// request uses "clientVersion".
								params.putString("v", TalsaRenVersion.SDK_VERSION);
								params.putString("field_expand_type","ttime");
								TalsaRenHttpUtils.asyncRequest(TalsaRenURLMessage.API_REGIST_URL, params, "POST", new TalsaRen.IRequestListener() {
									
									@Override
									public void onComplete(int status, String message, String data) {
										Message msgs = new Message();
										msgs.what = 4; // 让loading消失
										TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msgs);
										// Unlike fast login, a response here never calls
										// lemonloginCenterListener; only the three exception
										// callbacks do.
										if (status != 0) {
											//使用LemonGameMyToast显示加载文字提示错误信息
											TalsaRenMyToast.showMessage(context, message);
										}
										// 成功时窗口改变
										if (status == 0) {

											// Registration is tracked with ActionNameRegist before
											// the register popup is closed through code 1.
											TalsaRenAdstrack.get_adsTrack(context, TalsaRenStaticParameter.GAME_ID, TalsaRenStaticParameter.UNION_ID, TalsaRenStaticParameter.ActionNameRegist);
											
											Message msg = new Message();
											msg.what = 1;
											msg.obj = TalsaRenLemonLoginCenter.popup_regist;
											TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg);

											Message msg1 = new Message();
											msg1.what = 7;
											msg1.obj = context;
											TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg1);
											try {
												JSONObject jsonObj = TalsaRenUtil.parseJson(data);
												String userid = jsonObj.getString("user_id");
												String sign = jsonObj.getString("sign");
												// As in fast login, auth values are set as soon as
												// user_id and sign parse.
												TalsaRenStaticParameter.LOGIN_AUTH_USERID = userid;
												TalsaRenStaticParameter.LOGIN_AUTH_TOKEN = sign;
												TalsaRenStaticParameter.LOGIN_AUTH_DATA = data;
												

												/**
												* 注册的时候
												* 上报个数数据
												* */
												Map<String, Object> paramsRegist = new HashMap<String, Object>();
												paramsRegist.put("userid", userid);
												TalsaRen.AfEvent(context, "lemon_Regist", paramsRegist);
												TalsaRen.AfEvent(context, "lemon_login", paramsRegist);

												// 进行数据库存储
												Message msg4 = new Message();
												// Local storage is delegated to the shared handler
												// under code 20; the map's keys, including the
												// duplicated user name, must match what that handler
												// reads.
												msg4.what = 20;
												HashMap<String, Object> map = new HashMap<String, Object>();
												map.put("userid",userid);
												map.put("dbtype", "lemon");
												map.put("username", RegistAccount);
												map.put("usernames", RegistAccount);
												map.put("userpwd", Registpwd);
												map.put("code", status);
												map.put("message", message);
												map.put("data", data);
												map.put("type", "regist");
												map.put("ctx", context);
												msg4.obj = map;
												
												TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg4);
												
												
												
											} catch (Exception e) {
												// A parse failure queues code 4 again and skips the
												// events and storage message.
												Message msg4 = new Message();
												msg4.what = 4; // 让loading消失
												TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg4);
												TalsaRenUtil.logd(TAG, ":Parse Json error:"+ e.getMessage());
												
											}
											// Sits outside the try, so the ad SDK login runs on
											// every status-0 response even when parsing failed.
											TalsaRenADSetting.adLogin(context); //呼叫送广告SDK
											

										}
										
										

									}

									@Override
									public void onIOException(IOException e) {
										Message msg = new Message();
										msg.what = 4; // 让loading消失
										TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg);

										// Same failure codes as fast login, tagged "regist"
										// instead of "guest".
										lemonloginCenterListener.onComplete("regist", -2, e.getMessage(), "");

									}

									@Override
									public void onFileNotFoundException(
											FileNotFoundException e) {
										Message msg = new Message();
										msg.what = 4; // 让loading消失
										TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg);

										lemonloginCenterListener.onComplete("regist", -3,e.getMessage(), "");
									}

									@Override
									public void onMalformedURLException(
											MalformedURLException e) {
										Message msg = new Message();
										msg.what = 4; // 让loading消失
										TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg);

										lemonloginCenterListener.onComplete("regist", -4,e.getMessage(), "");
									}
								});
							}
						}

					}
				});
				

			}
		});

	}// lemonloginCenterFirst方法结束

	/** 机种不支援快速登录时的提示窗口  */
	static AlertDialog accountShowAlert(Context ctx) {
		// Returns null when the context is an Activity that is finishing, so callers must check
		// before show.
		if(ctx instanceof Activity){
            // 获取Context并判断是否是Activity的实例
            if(((Activity) ctx).isFinishing()){
                // 若Activity正在销毁就返回
                return null;
            }
        }
		// The dialog theme is found by the style name "Translucent_NoTitle" in the host package's
		// resources.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(ctx, ctx.getResources()
						.getIdentifier("Translucent_NoTitle", "style",
								ctx.getPackageName()))); //获取与上下文相关联的对象
		
		builder.setTitle("提示"); //设置标题
		builder.setMessage("抱歉，您的機種目前不支援快速登錄。請您使用其它登錄方式，謝謝！"); //设置内容
		// Not cancelable, so back or an outside tap cannot close it; only the confirm button
		// dismisses it.
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() //设置确定按钮
				{
					@Override
					public void onClick(DialogInterface dialog, int which) {
					   dialog.dismiss(); //关闭提示窗口
					}
				});
		// Only builds the dialog; showing it is left to the caller.
		return builder.create(); //创建对话框
	}

}
