/*
 * Creates the SDK's shared main-thread Handler and stores it in
 * TalsaRenStaticParameter.TalsaRenHandler, replacing any earlier one. Messages posted to it run
 * their UI work on the main thread. The what value selects the action, and obj carries its
 * argument, whose type must match that case.
 */
package com.talsaren.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.PopupWindow;

import com.quavoto.TalsaRenLemonLoginCenter;
import com.quavoto.authorization.LemonGametwoConfirm;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnMobileBind;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenStaticParameter;

import java.util.HashMap;

/**
 * TalsaRenHandler：在主线程处理各登录界面发来的消息
 */
public class TalsaRenHandlerManage {
	private static final String TAG = "TalsaRenHandlerManage";

	public static void TalsaRen_HandlerManage(Context context) {
		TalsaRenStaticParameter.TalsaRenHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				TalsaRenLogUtil.i(TAG, "what=" + msg.what);
				// A what value with no matching case is logged and otherwise ignored.
				switch (msg.what) {
				// Cases 1 and 2 expect the PopupWindow or Dialog itself in obj; one that is null
				// or already hidden is ignored.
				case 1:
					//关闭popupwindow
					PopupWindow popup = (PopupWindow) msg.obj;
					if (popup != null && popup.isShowing()) {
						popup.dismiss();
					}
					break;
				case 2:
					//关闭dialog
					Dialog dialog = (Dialog) msg.obj;
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					break;
				// Case 3 shows the shared spinner if one exists; case 4 hides both spinners if
				// they are showing.
				case 3:
					if (TalsaRenStaticParameter.mSpinner != null) {
						TalsaRenStaticParameter.mSpinner.show();
					}
					break;
				case 4:
					//让loading消失
					if (TalsaRenStaticParameter.mSpinner != null && TalsaRenStaticParameter.mSpinner.isShowing()) {
						TalsaRenStaticParameter.mSpinner.dismiss();
					}
					if (TalsaRen.loginSpinner != null && TalsaRen.loginSpinner.isShowing()) {
						TalsaRen.loginSpinner.dismiss();
					}
					break;
				case 7:
					//登录成功之后
					TalsaRenLogUtil.i(TAG, "login success: " + msg.obj);
					break;
				// Case 8 needs a Context in obj and opens the login centre with the shared login
				// listener.
				case 8:
					TalsaRenLemonLoginCenter.lemonLoginCenter((Context) msg.obj, TalsaRen.iLemonLoginCenterListener);
					break;
				case 19: {
					// Cases 19 and 20 take a HashMap whose keys must match these names. code must
					// be an Integer, and in case 20 ctx must be an Activity, or the casts throw.
					HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
					LemonGametwoConfirm.lemonGametwoConfirm((Context) map.get("ctx"), (String) map.get("dbtype"),
							(String) map.get("type"), (String) map.get("userid"), (String) map.get("username"),
							(String) map.get("usernames"), (String) map.get("userpwd"), (Integer) map.get("code"),
							(String) map.get("message"), (String) map.get("data"), (String) map.get("mobile"),
							TalsaRen.iLemonLoginCenterListener);
					break;
				}
				case 20: {
					HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
					TalsaRenLemonBtnMobileBind.TalsaRenLemonbtnMobileBind((Activity) map.get("ctx"),
							(String) map.get("dbtype"), (String) map.get("type"), (String) map.get("userid"),
							(String) map.get("username"), (String) map.get("usernames"), (String) map.get("userpwd"),
							(Integer) map.get("code"), (String) map.get("message"), (String) map.get("data"),
							TalsaRen.iLemonLoginCenterListener);
					break;
				}
				}
			}
		};
	}
}
