/*
 * Shows the account registration popup: it asks the shared handler to close the login dialog,
 * checks the account and the two password fields, and posts the registration to the server. On
 * success it records an ad-tracking event, closes the popup, keeps the returned user id, sign and
 * raw response in shared static login state, may show the user-agreement notice, and saves the
 * credentials in two local account tables. Every result is passed to the listener as type
 * "regist", with -2, -3 and -4 for the three network failures. Closing and other UI steps go
 * through the shared static handler by message code.
 */
package com.quavoto.authorization;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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
import com.talsaren.android.ad.TalsaRenAdstrack;
import com.talsaren.android.utils.TalsaRenHttpUtils;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.utils.TalsaRenRhelper;
import com.talsaren.android.sdkinfo.TalsaRenVersion;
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

public class TalsaRenLemonRegist {

	
	private static final String TAG = "TalsaRenLemonLoginCenterRegist";

	/**
	 * Builds and shows the popup directly rather than through a handler, so the caller must be on
	 * the UI thread.
	 */
	public static void TalsaRenLemonRegist(final Context context, final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View layout = null;
		// Both branches inflate the same layout, so the language check does not change which
		// layout is used.
		if(TalsaRenStaticParameter.GAME_LANG.equals("zh-tw5")){
			layout = inflater.inflate(
					 TalsaRenRhelper.getLayoutResIDByName(context, "com_funapps_skinlayout_regist"),
					null);
		} else {
			layout = inflater.inflate(
					 TalsaRenRhelper.getLayoutResIDByName(context, "com_funapps_skinlayout_regist"),
					null);
		}
		// 创建PopupWindow对象，指定宽度和高度
		final PopupWindow popup_regist = new PopupWindow(layout,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
		// The popup is focusable, and with these modes the soft keyboard can open for its fields
		// while the window pans to keep the focused field in view.
		popup_regist.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		popup_regist.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		
    	//关闭登录界面的dialog
    	Message disLoginDialog = new Message();
    	// Asks the shared handler (what 2) to handle the login dialog before the popup appears;
    	// Back shows that same dialog again.
    	disLoginDialog.what = 2;
    	disLoginDialog.obj = TalsaRenLemonLoginCenterTwice.dialog;
        TalsaRenLogUtil.i("Dialog", "dismiss:"+TalsaRenLemonLoginCenterTwice.dialog);
    	TalsaRenStaticParameter.TalsaRenHandler.sendMessage(disLoginDialog);
    	
		popup_regist.showAtLocation(layout, Gravity.CENTER, 0, 0);


		final EditText edtRegistAccount = (EditText) layout
				.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonregistaccount"));
		EditText edtRegistPassword = (EditText) layout
				.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonregistpassword"));
		EditText edtRegistRePassword = (EditText) layout
				.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonregistrepassword"));
		Button btnRegistSubmit = (Button) layout
				.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonregistsubmit"));
		Button btnRegistBack = (Button) layout
				.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonregistback"));
		ImageView account_logo = (ImageView) layout
				.findViewById(TalsaRenRhelper.getIdResIDByName(context, "root1_logo"));
		
		// The logo is replaced only when the game id is neither of these two values and the
		// language is zh-tw5; otherwise the layout's own image stays.
		if(!TalsaRenStaticParameter.GAME_ID.equals("320018") && !TalsaRenStaticParameter.GAME_ID.equals("320019")){
			TalsaRenLogUtil.i("TalsaRenLemonLoginCenterRegist", "进入登录选择logo");
			if(TalsaRenStaticParameter.GAME_LANG.equals("zh-tw5")){
				account_logo.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps__headimage"));
			}
		}

		// The submit label and the three hints come from the language helper, not from the layout.
		TalsaRenLemonLanguageManage.TalsaRenLanguageManageSubmit(context,btnRegistSubmit);

		edtRegistAccount.setHint(TalsaRenLemonLanguageManage
				.TalsaRenLanguageManageInputName(context));
		edtRegistPassword.setHint(TalsaRenLemonLanguageManage
				.TalsaRenLanguageManageInputPwd(context));
		edtRegistRePassword.setHint(TalsaRenLemonLanguageManage
				.TalsaRenLanguageManageInputRePwd(context));

		/**
		 * 返回登录界面
		 */
		btnRegistBack.setOnClickListener(new android.view.View.OnClickListener() {
			
			// Back queues the popup's close (what 1) on the shared handler and shows the login
			// dialog at once, so the dialog's show() runs before the queued close is handled.
			@Override
			public void onClick(View v) {
				Message disRegistDialog = new Message();
				disRegistDialog.what = 1;
				disRegistDialog.obj = popup_regist;
				TalsaRenStaticParameter.TalsaRenHandler.sendMessage(disRegistDialog);
				TalsaRenLemonLoginCenterTwice.dialog.show();
			}
		});
		
		btnRegistSubmit.setOnClickListener(new android.view.View.OnClickListener() {

			// Checks run in order: all three fields non-empty, then an email check except for the
			// two exempt game ids, then the two passwords match. For example, "abc" fails the
			// email check for most games and only gets a toast, before the spinner shows.
			@Override
			public void onClick(View v) { // 注册

				String RegistAccount = edtRegistAccount.getText().toString();
				String Registpwd = edtRegistPassword.getText().toString();
				String rePassword = edtRegistRePassword.getText().toString();
				
				if (!TextUtils.isEmpty(RegistAccount)
						&& !TextUtils.isEmpty(Registpwd)
						&& !TextUtils.isEmpty(rePassword)) {
					
					if(!TalsaRenStaticParameter.GAME_ID.equals("320006") && !TalsaRenStaticParameter.GAME_ID.equals("320011") ){
						
						if(!TalsaRenUtil.isEmail(RegistAccount)){
							TalsaRenMyToast
							.showMessage(
									context,
									TalsaRenLemonLanguageManage
											.TalsaRenLanguageManageAccountIsNotEmail(context));
							return;
						}
					}

					if (Registpwd.equals(rePassword)) {

						TalsaRenStaticParameter.mSpinner.show();

						Bundle data = new Bundle();
						data.putString("username", RegistAccount);
						data.putString("password", Registpwd);

						// The device id falls back to the local MAC address only when UUID is
						// null.
						if (TalsaRenStaticParameter.UUID != null) {// UUID

							data.putString("udid", TalsaRenStaticParameter.UUID);
						} else { // mac

							data.putString("udid",
									TalsaRenUtil.getLocalMacAddress(context));
						}
						
						data.putString("udid2",TalsaRenStaticParameter.LMGooggleID);

						data.putString("product_id", TalsaRenStaticParameter.GAME_ID);
						data.putString("union_id", TalsaRenStaticParameter.UNION_ID);
						data.putString("child_union_id", TalsaRenStaticParameter.UNION_SUB_ID);
						data.putString("game_code", TalsaRenStaticParameter.GAMECODE);
						data.putString("v", TalsaRenVersion.SDK_VERSION);
						data.putString("user_lang", TalsaRenStaticParameter.USER_LANG);
						data.putString("field_expand_type", "ttime");

						TalsaRenHttpUtils.asyncRequest(
								TalsaRenURLMessage.API_REGIST_URL, data, "POST", new TalsaRen.IRequestListener() {

							// IOException reports -2 with the exception message and an empty
							// response; no toast is shown here.
							@Override
							public void onIOException(IOException e) {
								Message message = new Message();
								message.what = 4;
								TalsaRenStaticParameter.TalsaRenHandler
										.sendMessage(message);
								lemonloginCenterListener
								.onComplete("regist", -2, e.getMessage(), "");
							}

							// what 4 is sent for every server result. A non-zero ret only adds a
							// toast, and both paths end by passing ret, msg and the raw response
							// to the listener.
							@Override
							public void onComplete(int ret, String msg,
									String response) {
								Message message = new Message();
								message.what = 4;
								TalsaRenStaticParameter.TalsaRenHandler
										.sendMessage(message);

								if (ret != 0) {
									TalsaRenMyToast.showMessage(context, msg);

								}

								// Success path: ad tracking, queued popup close (what 1), what 7
								// with the context, then parsing and storage.
								if (ret == 0) {
									// 调用广告统计
									TalsaRenAdstrack.get_adsTrack(
											context,
											TalsaRenStaticParameter.GAME_ID,TalsaRenStaticParameter.UNION_ID,
											TalsaRenStaticParameter.ActionNameRegist);

									// 关闭注册窗口
									Message dis_dialog = new Message();
									dis_dialog.what = 1;
									dis_dialog.obj = popup_regist;
									TalsaRenStaticParameter.TalsaRenHandler
											.sendMessage(dis_dialog);
									
				                    Message loginSuccess = new Message();
				                    loginSuccess.what = 7;
				                    loginSuccess.obj = context;
				                    TalsaRenStaticParameter.TalsaRenHandler.sendMessage(loginSuccess);

									try {
										// A parse failure or a missing user_id or sign key jumps
										// to the catch, which sends another what 4 and logs.
										// Storage and the agreement check are skipped, but adLogin
										// and the listener still run.
										JSONObject obj = TalsaRenUtil.parseJson(response);
										// 获取返回的User_id和Sign
										String User_id = obj.getString("user_id");
										String Sign = obj.getString("sign");

										// Shared login state read elsewhere; the second-step
										// confirm sends LOGIN_AUTH_USERID as user_id.
										TalsaRenStaticParameter.LOGIN_AUTH_USERID = User_id;
										TalsaRenStaticParameter.LOGIN_AUTH_TOKEN = Sign;
										TalsaRenStaticParameter.LOGIN_AUTH_DATA = response;
										
										Map<String,Object> loginMap = new HashMap<String,Object>();
										loginMap.put("userid", User_id);
										TalsaRen.AfEvent(context, "lemon_Regist", loginMap);
										
										//用户尚未同意用户协议时显示协议提示
										boolean userAgreed = TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeGetBool(context, User_id);									
										TalsaRenLogUtil.i(TAG, "当前用户的userId："+User_id);
										TalsaRenLogUtil.i(TAG, "当前用户的UserAgree："+userAgreed);
										// The notice appears only if this user id has not yet
										// agreed and showing after login is switched on.
										if(userAgreed == false && TalsaRenUserAgreeShow.useragree_showin_loginafter){
											TalsaRenUserAgree.talsaRenUserAgreeNotice_atLogin(context,User_id);
										}
										
										// 存储用户账号和密码
										if (TalsaRenStaticParameter.db.isHaveLemonColumn(User_id)) {
											
											// A row is inserted when isHaveLemonColumn(User_id)
											// returns true and updated otherwise; the else-if runs
											// the same query a second time.
											TalsaRenStaticParameter.db.insert_lemonaccount_pwd("lemon", RegistAccount, RegistAccount, Registpwd,User_id);
											
                                        } else if (!TalsaRenStaticParameter.db.isHaveLemonColumn(User_id)) {
	        								TalsaRenStaticParameter.db.updateLemonData("lemon",RegistAccount, RegistAccount, Registpwd,User_id);
                                        }
										
										// The second table is written by insert when it has no
										// rows and by update otherwise; the cursor is closed right
										// after counting.
										Cursor twice = TalsaRenStaticParameter.db.select_lemonaccountTwice();
										int twiceCount = twice.getCount();
										twice.close();
										if(twiceCount==0){
											TalsaRenStaticParameter.db.insert_lemonaccount_pwdTwice("lemon", RegistAccount, RegistAccount, Registpwd,User_id);
	                                     }else{
	                                    	 TalsaRenStaticParameter.db.updateLemonDataTwice("lemon",RegistAccount, RegistAccount, Registpwd,User_id);
	                                     }

									} catch (Exception e) {

										Message msg2 = new Message();
										msg2.what = 4;
										TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg2);
										TalsaRenUtil.logd(TAG, ":Parse Json error:" + e.getMessage());
									}
									
									// Runs on every ret 0, even when parsing above failed.
									TalsaRenADSetting.adLogin(context);
									
								}
								
								//返回数据...
								lemonloginCenterListener
								.onComplete("regist", ret, msg, response);
							}

							@Override
							public void onFileNotFoundException(
									FileNotFoundException e) {
								// FileNotFoundException reports -3 with an empty response.
								Message message = new Message();
								message.what = 4;
								TalsaRenStaticParameter.TalsaRenHandler.sendMessage(message);
								lemonloginCenterListener
								.onComplete("regist", -3, e.getMessage(), "");
							}

							@Override
							public void onMalformedURLException(
									MalformedURLException e) {
								
								// MalformedURLException reports -4 with an empty response.
								Message message = new Message();
								message.what = 4;
								TalsaRenStaticParameter.TalsaRenHandler.sendMessage(message);
								lemonloginCenterListener
								.onComplete("regist", -4, e.getMessage(), "");
							}
						});

					} else {
						// The passwords differ: only a toast, and nothing is sent.
						TalsaRenMyToast
								.showMessage(
										context,
										TalsaRenLemonLanguageManage
												.TalsaRenLanguageManageAccountPwdIsNotSame(context));
					}

				} else {
					// At least one field is empty: only a toast, before the email check.
					TalsaRenMyToast
							.showMessage(
									context,
									TalsaRenLemonLanguageManage
											.TalsaRenLanguageManageAccountIsNull(context));
				}

			}
		});
	}

}
