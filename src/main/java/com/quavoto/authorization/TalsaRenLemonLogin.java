/*
 * Shows a centered popup login form, checks the typed account and password, posts them with device
 * and game identifiers to the login endpoint, and routes the reply. Popup and screen changes go
 * through TalsaRenStaticParameter.TalsaRenHandler as Message objects keyed by a what code, so the
 * static popup_login set by TalsaRenLemonlogin is the window later handed to that handler. A
 * parsed reply stores the user id, sign and raw data in shared static fields. It then sends a
 * binding map or a second-confirmation map to the handler, or saves the account through
 * Datastorage and calls the caller's listener. Datastorage writes the credentials to the main
 * account table and to a "Twice" table that the returning-user login center reads.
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
import android.view.View.OnClickListener;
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
 账号登陆
 */
public class TalsaRenLemonLogin {

    /**
     * Tag passed to every log call in this class.
     */
    private static final String TAG = "TalsaRenLemonLoginCenterLogin";
    /**
     * Static so the click handlers and request callbacks can pass the same window to the handler;
     * each call to TalsaRenLemonlogin replaces it.
     */
    static PopupWindow popup_login;
    /**
     * Inflated login layout, used both as the popup's content and as the root for every
     * findViewById below.
     */
    static View rootViewLogin;



    /**
	 * 存储数据
	 *
	 *
	 *
     * @param dbtype  数据库类型
     * @param uid  账号id
     * @param uname  账号
     * @param uname_this  本次账号
     * @param pwd  密码
     */
	public static void Datastorage(Context ctx,String dbtype,String uid, String uname,
			String uname_this, String pwd) {


        //读取用户的UserAgree选项
        boolean UserAgree;
        // Reads the agreement flag saved in shared preferences for this uid.
        UserAgree=TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeGetBool(ctx,uid);

        //未同意用户协议且设置为登录后显示时，弹出用户协议
        TalsaRenLogUtil.i(TAG,"当前用户的userId："+uid);
        TalsaRenLogUtil.i(TAG,"当前用户的UserAgree："+UserAgree);
        // The notice is shown only when this user has not agreed and the static setting asks for
        // it after login. Storage below runs once the call returns, whether or not the notice was
        // shown.
        if((!UserAgree)&&(TalsaRenUserAgreeShow.useragree_showin_loginafter)){
            TalsaRenUserAgree.talsaRenUserAgreeNotice_atLogin(ctx, uid);
        }




        // Chooses between an insert and an update on the main account table from isHaveLemonColumn
        // for this uid. Both calls receive the same five values.
        if (TalsaRenStaticParameter.db.isHaveLemonColumn(uid)) {
			TalsaRenStaticParameter.db.insert_lemonaccount_pwd(dbtype, uname,
					uname_this, pwd, uid);

		} else if (!TalsaRenStaticParameter.db.isHaveLemonColumn(uid)) {
			TalsaRenStaticParameter.db.updateLemonData(dbtype, uname,
					uname_this, pwd, uid);

		}
        //for the Twice Login Center
		Cursor twice = TalsaRenStaticParameter.db.select_lemonaccountTwice();
		// The cursor is used only for its row count and is closed at once, so it is not held open
		// during the write that follows.
		int twiceCount = twice.getCount();
		twice.close();
		// An empty Twice table gets an insert and a non-empty one gets an update, so this method
		// adds a row there only when none exists yet.
		if (twiceCount == 0) {
			TalsaRenStaticParameter.db.insert_lemonaccount_pwdTwice(dbtype,
					uname, uname_this, pwd, uid);
		} else {
			TalsaRenStaticParameter.db.updateLemonDataTwice(dbtype, uname,
					uname_this, pwd, uid);
		}
	}

	/**
	 * 用户登陆
	 *
	 *
	 * @param context
	 *            登录界面视图上下文
	 *
	 */

	public static void TalsaRenLemonlogin(final Context context,
										   final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {

        TalsaRenLogUtil.i(TAG,"进入登录");

		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (TalsaRenStaticParameter.GAME_LANG.equals("zh-tw5")) {
			rootViewLogin = mLayoutInflater.inflate(TalsaRenRhelper.getLayoutResIDByName(context,
                    "com_funapps_skinlayout_login"), null);
		} else {
			rootViewLogin = mLayoutInflater.inflate(TalsaRenRhelper.getLayoutResIDByName(context,
                    "com_funapps_skinlayout_login"), null);
		}

		// Passing focusable true here lets the two EditTexts take keyboard input. WRAP_CONTENT
		// sizes the window to the layout.
		popup_login = new PopupWindow(rootViewLogin, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		// Together with INPUT_METHOD_NEEDED, the soft keyboard may open over the popup, and the
		// window pans instead of resizing.
		popup_login
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		popup_login.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popup_login.setFocusable(true);
		popup_login.setBackgroundDrawable(null);
		// Centered with zero x and y offsets.
		popup_login.showAtLocation(rootViewLogin, Gravity.CENTER, 0, 0);

		// Views are looked up by resource name at run time, so the layout must define
		// lemonloginaccount, lemonloginpassword, lemonloginsubmit, lemonloginback and root1_logo.
		final EditText edtAccount = (EditText) rootViewLogin
				.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonloginaccount"));
		final EditText edtPassword = (EditText) rootViewLogin
				.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonloginpassword"));

		Button btnSubmit = (Button) rootViewLogin
				.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonloginsubmit"));
		Button btnBack = (Button) rootViewLogin
				.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonloginback"));

		ImageView root1_logo = (ImageView) rootViewLogin
				.findViewById(TalsaRenRhelper.getIdResIDByName(context, "root1_logo"));

		if(TalsaRenStaticParameter.GAME_ID.equals("320018")
                ||TalsaRenStaticParameter.GAME_ID.equals("320019")){
            //这两个游戏不替换logo
        }else{
            // Only zh-tw and zh-tw5 get a replacement logo. Any other GAME_LANG keeps the logo the
            // layout declares.
            TalsaRenLogUtil.i(TAG, "进入登录选择logo");
            if (TalsaRenStaticParameter.GAME_LANG.equals("zh-tw")) {
                root1_logo.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context,
                        "com_talsaren_tw_head"));

            } else if (TalsaRenStaticParameter.GAME_LANG.equals("zh-tw5")) {
                root1_logo.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context,
                        "com_funapps__headimage"));
            }
        }




		// --------------------------languagemanage------------------------
		TalsaRenLemonLanguageManage.TalsaRenLanguageManageSubmit(context, btnSubmit);
		// Hints come from the language manager, so the text follows the SDK's language setting and
		// not this layout.
		edtAccount.setHint(TalsaRenLemonLanguageManage.TalsaRenLanguageManageInputName(context));
		edtAccount.setTextColor(TalsaRenRhelper.getColorResIDByName(context, "colss"));
		edtAccount.setHintTextColor(TalsaRenRhelper.getColorResIDByName(context, "colss"));

		edtPassword
				.setHint(TalsaRenLemonLanguageManage.TalsaRenLanguageManageInputPwd(context));
		edtPassword.setTextColor(TalsaRenRhelper.getColorResIDByName(context, "colss"));
		edtPassword
				.setHintTextColor(TalsaRenRhelper.getColorResIDByName(context, "colss"));

		//点击低下返回的按钮
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back hands the popup to the handler under code 1, the same code the success path
				// uses.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = popup_login;
				TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg);

				// The count of saved accounts picks the next screen. With zero accounts it opens
				// the first-time login center, using the listener stored in
				// TalsaRenLemonLoginCenter. Otherwise it opens the returning-user center, reusing
				// its dialog if one already exists and building a new one with this method's
				// listener if not.
				Cursor accounts = TalsaRenStaticParameter.db.select_lemonaccount();
				int accountCount = accounts.getCount();
				accounts.close();
				if (accountCount == 0) {
					TalsaRenLemonLoginCenterFirst
							.lemonLoginCenterFirst(
									context,
									TalsaRenLemonLoginCenter.ilemonLoginCenterListener);

				} else if (accountCount != 0) {

					if(TalsaRenLemonLoginCenterTwice.dialog != null){
						TalsaRenLemonLoginCenterTwice.dialog.show();
					}else{
						TalsaRenLemonLoginCenterTwice.lemonLoginCenter(context,
								lemonloginCenterListener);
					}
				}

			}
		});
		//点击登录的最终处理点击登录提交
		btnSubmit.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				// Passed as the first argument to the listener and stored under "type" in the
				// handler maps, so receivers can tell which request produced them.
				final String typeString="login";

				String userName = edtAccount.getText().toString();
				String userPwd = edtPassword.getText().toString();

				// If either field is empty, a toast is shown and no request is sent. For example,
				// an account with a blank password stops here.
				if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPwd)) {
					TalsaRenMyToast
							.showMessage(
									context,
									TalsaRenLemonLanguageManage.TalsaRenLanguageManageAccountIsNull(context));
				} else {
					// For all other game IDs, an account that is not an email returns before the
					// spinner is shown, so no spinner message is needed on that path.
					if((TalsaRenStaticParameter.GAME_ID.equals("320006")||TalsaRenStaticParameter.GAME_ID.equals("320011"))){
						//这两个游戏不要求邮箱账号
					}else{
						if ((TalsaRenUtil.isEmail(userName) != true)) {
							TalsaRenMyToast
									.showMessage(
											context,
											TalsaRenLemonLanguageManage.TalsaRenLanguageManageAccountIsNotEmail(context));
							return;
						}
					}

					// Every callback path below sends a code 4 message to the handler first. This
					// spinner is shown only once the input checks have passed.
					TalsaRenStaticParameter.mSpinner.show();
					//登陆------------------
					//登陆的时候需要传递到服务器的值
					//username      用户名
					//password     用户密码
					//udid         设备ID
					//product_id    游戏产品ID
					//union_id      渠道ID
					//child_union_id 子渠道ID
					//game_code      游戏代码

					Bundle params = new Bundle();
					params.putString("username", userName);
					params.putString("password", userPwd);

                    // udid falls back to the local MAC address when UUID is null. safe_code below
                    // takes UUID as it is, so it can be null.
                    if(TalsaRenStaticParameter.UUID != null){
                        params.putString("udid", TalsaRenStaticParameter.UUID);
                    }else{
                        params.putString("udid", TalsaRenUtil.getLocalMacAddress(context));
                    }
                    // udid2 is sent on every request, whatever its value.
                    params.putString("udid2", TalsaRenStaticParameter.LMGooggleID);

					params.putString("product_id", TalsaRenStaticParameter.GAME_ID);
					params.putString("union_id", TalsaRenStaticParameter.UNION_ID);
					params.putString("child_union_id",TalsaRenStaticParameter.UNION_SUB_ID);
					params.putString("game_code", TalsaRenStaticParameter.GAMECODE);
					params.putString("safe_code", TalsaRenStaticParameter.UUID);
					params.putString("v", TalsaRenVersion.SDK_VERSION);
					params.putString("user_lang", TalsaRenStaticParameter.USER_LANG);
					// Fixed value, sent on every login request.
					params.putString("field_expand_type", "ttime");

					// Exactly one listener method runs for each request. onComplete carries the
					// server's code, message and data, and each exception callback reports its own
					// negative code.
					TalsaRenHttpUtils.asyncRequest(
							TalsaRenURLMessage.API_LOGIN_URL,
							params, "POST", new TalsaRen.IRequestListener() {

								@Override
								public void onComplete(final int code,
										final String message, String data) {

									// Sent before the code is checked, so it goes out for success
									// and failure alike.
									Message msg2 = new Message();
									msg2.what = 4;
									TalsaRenStaticParameter.TalsaRenHandler
											.sendMessage(msg2);

                                    TalsaRenLogUtil.i(TAG, "进入登录2");
                                    // Code 0 triggers the ad login hook and hands the popup to the
                                    // handler under code 1. Any other code shows the server
                                    // message as a toast, but the parsing below still runs.
                                    if (code == 0) {

                                        //登陆成功
                                        TalsaRenADSetting.adLogin(context);

                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = popup_login;
                                        TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg);


                                    } else {
                                        //登陆失败
                                        TalsaRenMyToast.showMessage(context, message);
                                    }

                                    // Parsing runs for every server code. getString throws if
                                    // user_id, sign, mobile or twoConfirm is missing, and control
                                    // then goes to the catch block, which never calls the
                                    // listener.
                                    try {
                                        JSONObject json = TalsaRenUtil
                                                .parseJson(data);
                                        final String uid = json
                                                .getString("user_id");
                                        String mTokenString = json
                                                .getString("sign");

                                        final String mobile = json
                                                .getString("mobile");

                                        final String twoConfirm = json
                                                .getString("twoConfirm");

                                        // These static fields are shared with the rest of the SDK.
                                        // LOGIN_AUTH_DATA keeps the whole raw response text.
                                        TalsaRenStaticParameter.LOGIN_AUTH_USERID = uid;
                                        TalsaRenStaticParameter.LOGIN_AUTH_TOKEN = mTokenString;
                                        TalsaRenStaticParameter.LOGIN_AUTH_DATA = data;

                                        TalsaRenLogUtil.i(TAG, "进入登录3");
                                        //--------------------------af办法--------------------------------------------
                                        Map<String, Object> afvalue = new HashMap<String, Object>();
                                        // define our own event and create a map with parameters.
                                        afvalue.put("userid",uid);
                                        // Sends the "lemon_login" event with the user id as its
                                        // one parameter.
                                        TalsaRen.AfEvent(context, "lemon_login", afvalue);

                                        // org.json's getString turns a JSON null into the text
                                        // "null". For example, {"mobile":null} takes this branch
                                        // just as an empty string does. Here the popup goes to the
                                        // handler under code 1, and a code 20 map carries the
                                        // credentials, the reply and the context. This branch
                                        // neither calls Datastorage nor notifies the listener.
                                        if(mobile == null || mobile.equals("null") || mobile.equals("")){
                                            Message msg3 = new Message();
                                            msg3.what = 1;
                                            msg3.obj = popup_login;
                                            TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg3);

                                            Message msg7 = new Message();
                                            msg7.what = 20;
                                            HashMap<String, Object> mbind = new HashMap<String, Object>();
                                            mbind.put("dbtype", "lemon");
                                            mbind.put("userid", uid);
                                            mbind.put("username", userName);
                                            mbind.put("usernames", userName);
                                            mbind.put("userpwd", userPwd);
                                            mbind.put("code", code);
                                            mbind.put("message", message);
                                            mbind.put("data", data);
                                            mbind.put("type", typeString);
                                            mbind.put("ctx", context);
                                            msg7.obj = mbind;
                                            TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg7);

                                        }else{
                                            if((twoConfirm != null)||(!twoConfirm.equals(""))){


                                                TalsaRenLogUtil.i(TAG, "进入登录5");
                                                // If twoConfirm is "1", the handler gets a code 19
                                                // map with the same keys plus mobile. Any other
                                                // value, such as "0", stores the account and reports
                                                // the server's code, message and data to the
                                                // listener.
                                                if (twoConfirm.equals("1")) {

                                                    Message msg3 = new Message();
                                                    msg3.what = 19;

                                                    HashMap<String, Object> mbind = new HashMap<String, Object>();

                                                    mbind.put("dbtype", "lemon");
                                                    mbind.put("userid", uid);
                                                    mbind.put("username", userName);
                                                    mbind.put("usernames", userName);
                                                    mbind.put("userpwd", userPwd);
                                                    mbind.put("code", code);
                                                    mbind.put("message", message);
                                                    mbind.put("data", data);
                                                    mbind.put("type", typeString);
                                                    mbind.put("mobile", mobile);
                                                    mbind.put("ctx", context);
                                                    msg3.obj = mbind;
                                                    TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg3);




                                                }  else {

                                                    TalsaRenLogUtil.i(TAG, "进入登录7");
                                                    // Both uname and uname_this receive the typed
                                                    // account, with dbtype fixed to "lemon".
                                                    Datastorage(context, "lemon", uid, userName,
                                                            userName, userPwd);

                                                    lemonloginCenterListener.onComplete(
                                                            typeString, code, message, data);

                                                }

                                            }

                                        }







                                    } catch (Exception e) {
                                        // On a parse failure, another code 4 message goes out and
                                        // the error is logged. The listener is not called.
                                        Message msg6 = new Message();
                                        msg6.what = 4;
                                        TalsaRenStaticParameter.TalsaRenHandler
                                                .sendMessage(msg6);
                                        TalsaRenUtil.logd(TAG,
                                                ":Parse Json error:" + e.getMessage());
                                    }
                                }

								@Override
								public void onIOException(IOException e) {

									Message msg3 = new Message();
									msg3.what = 4;
									TalsaRenStaticParameter.TalsaRenHandler
											.sendMessage(msg3);

									// An IOException is reported to the listener as code -2, with
									// the exception message and empty data.
									lemonloginCenterListener.onComplete(typeString, -2, e.getMessage(),
											"");
								}

								@Override
								public void onFileNotFoundException(
										FileNotFoundException e) {
									Message msg4 = new Message();
									msg4.what = 4;
									TalsaRenStaticParameter.TalsaRenHandler
											.sendMessage(msg4);

									// A FileNotFoundException is reported as code -3, with empty
									// data.
									lemonloginCenterListener.onComplete(typeString, -3, e.getMessage(),
											"");
								}

								@Override
								public void onMalformedURLException(
										MalformedURLException e) {
									Message msg5 = new Message();
									msg5.what = 4;
									TalsaRenStaticParameter.TalsaRenHandler
											.sendMessage(msg5);

									// A MalformedURLException is reported as code -4, with empty
									// data.
									lemonloginCenterListener.onComplete(typeString, -4, e.getMessage(),
											"");
								}
							});

				}
			}
		});

	}

}
