package com.talsaren.android.webview.purchase;

import android.app.Activity;
import android.app.Dialog;

import com.talsaren.android.TalsaRen;

/**
 * 绑定手机号
 */
public class TalsaRenMobileBind extends Dialog {

	public TalsaRenMobileBind(Activity context, String dbtype, String type, String userid, String username,
			String usernames, String userpwd, int code, String message, String data,
			TalsaRen.ILemonLoginCenterListener listener) {
		super(context);
	}
}
