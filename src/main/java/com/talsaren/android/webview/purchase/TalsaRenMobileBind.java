/*
 * A dialog that drives phone binding. It loads a captcha image, requests an SMS code with the
 * phone number and captcha, then posts the phone number and SMS code together with the user id and
 * login token. A code 0 bind reply and the cancel button both run the shared finish runnable. That
 * runnable closes the dialog, saves the account and reports the login result originally passed in.
 * Every server reply message is shown as a toast.
 */
package com.talsaren.android.webview.purchase;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.quavoto.authorization.TalsaRenLemonLogin;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenStaticParameter;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenHttpUtils;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.utils.TalsaRenRhelper;
import com.unionconfig.constant.TalsaRenURLMessage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**
 * 绑定手机号：输入手机号与图形验证码取得短信验证码，绑定成功后存储账号并回调登录结果（取消同“跳過”）
 */
public class TalsaRenMobileBind extends Dialog {
	/**
	 * The same key appears in the captcha image URL and in the SMS-code request.
	 */
	private static final String CAPTCHA_CODE = "mobileBind";
	private final Activity context;

	public TalsaRenMobileBind(final Activity context, final String dbtype, final String type, final String userid, final String username,
			final String usernames, final String userpwd, final int code, final String message, final String data,
			final TalsaRen.ILemonLoginCenterListener listener) {
		super(context, TalsaRenRhelper.getStyleableResIDByName(context, "UserAgreeTranslucent_NoTitle"));
		this.context = context;
		setContentView(TalsaRenRhelper.getLayoutResIDByName(context, "com_talsaren_mobilebind"));
		// The back button and outside touches cannot close the dialog, so finish runs only after a
		// successful bind or on cancel.
		setCancelable(false);
		final EditText editmobile = (EditText) findViewById(TalsaRenRhelper.getIdResIDByName(context, "editmobile"));
		final EditText editimage = (EditText) findViewById(TalsaRenRhelper.getIdResIDByName(context, "editimage"));
		final EditText editmsm = (EditText) findViewById(TalsaRenRhelper.getIdResIDByName(context, "editmsm"));
		final ImageView imageView1 = (ImageView) findViewById(TalsaRenRhelper.getIdResIDByName(context, "imageView1"));
		//存储账号并回调登录结果
		final Runnable finish = new Runnable() {
			@Override
			public void run() {
				dismiss();
				// The account is saved before the listener runs. The listener gets the login
				// result given to the constructor, not anything from the bind reply.
				TalsaRenLemonLogin.Datastorage(context, dbtype, userid, username, usernames, userpwd);
				listener.onComplete(type, code, message, data);
			}
		};
		images(imageView1);
		//点击刷新
		imageView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				images(imageView1);
			}
		});
		//短信验证码
		findViewById(TalsaRenRhelper.getIdResIDByName(context, "textView1")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields must be non-empty before any request is sent; only emptiness is
				// checked, not format.
				if (TextUtils.isEmpty(editmobile.getText()) || TextUtils.isEmpty(editimage.getText())) {
					TalsaRenMyToast.showMessage(context, "手機號碼與圖形驗證碼不得為空！");
					return;
				}
				Bundle params = new Bundle();
				params.putString("code", CAPTCHA_CODE);
				params.putString("img_code", editimage.getText().toString());
				params.putString("mobile", editmobile.getText().toString());
				params.putString("subject", "sdk綁定手機");
				// With a null onSuccess, this request only shows the server's message.
				post("/user/sendSMSAjax", params, null);
			}
		});
		//绑定
		findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemondetermine")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(editmobile.getText()) || TextUtils.isEmpty(editmsm.getText())) {
					TalsaRenMyToast.showMessage(context, "手機號碼與簡訊驗證碼不得為空！");
					return;
				}
				Bundle params = new Bundle();
				params.putString("user_id", userid);
				params.putString("sign", TalsaRenStaticParameter.LOGIN_AUTH_TOKEN);
				params.putString("mobile", editmobile.getText().toString());
				params.putString("m_code", editmsm.getText().toString());
				// Only this request passes finish, so only a code 0 bind reply closes the dialog
				// and completes the login.
				post("/user/bindMobile", params, finish);
			}
		});
		//取消
		findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemoncancel")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish.run();
			}
		});
	}

	private void images(ImageView imageView1) {
		// A new BitmapUtils whose cache is cleared makes every refresh fetch a new captcha image
		// instead of reusing a cached one.
		BitmapUtils bitmapUtil = new BitmapUtils(context);
		// 清空缓存
		bitmapUtil.clearCache();
		bitmapUtil.display(imageView1, TalsaRenURLMessage.SERVER_URL + "/api/validn?code=" + CAPTCHA_CODE);
	}

	/**
	 * 提示服务器返回的信息；成功时在主线程执行 onSuccess
	 */
	private void post(String path, Bundle params, final Runnable onSuccess) {
		TalsaRenHttpUtils.asyncRequestWithoutTicket(TalsaRenURLMessage.SERVER_URL + path, params, "POST", new TalsaRen.IRequestWithoutTicketListener() {
			@Override
			public void onComplete(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// getString and getInt throw if message or code is missing or the reply is not
					// JSON. The catch then only logs, with no toast and no onSuccess.
					TalsaRenMyToast.showMessage(context, jsonObject.getString("message"));
					if (jsonObject.getInt("code") == 0 && onSuccess != null) {
						// Posting to the UI thread lets onSuccess dismiss the dialog whatever
						// thread delivers this callback.
						context.runOnUiThread(onSuccess);
					}
				} catch (Exception e) {
					TalsaRenExceptionUtil.handle(e);
				}
			}

			@Override
			public void onIOException(IOException e) {
				TalsaRenMyToast.showMessage(context, e.getMessage());
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				TalsaRenMyToast.showMessage(context, e.getMessage());
			}

			@Override
			public void onMalformedURLException(MalformedURLException e) {
				TalsaRenMyToast.showMessage(context, e.getMessage());
			}
		});
	}
}
