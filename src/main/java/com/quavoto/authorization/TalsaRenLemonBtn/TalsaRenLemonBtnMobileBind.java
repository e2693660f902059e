/*
 * Shows a prompt after login that suggests binding a phone number and turning on two-step
 * verification. Confirming opens a TalsaRenMobileBind dialog with every login value received here.
 * Skipping saves the account through TalsaRenLemonLogin.Datastorage and passes the original type,
 * code, message and data to the listener.
 */
package com.quavoto.authorization.TalsaRenLemonBtn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.webview.purchase.TalsaRenMobileBind;
import com.quavoto.authorization.TalsaRenLemonLogin;

public class TalsaRenLemonBtnMobileBind {
	private static final String TAG = "TalsaRenLemonBtnFacebook";

	public static void TalsaRenLemonbtnMobileBind(final Activity ctx, final String dbtype,
			final String type, final String userid, final String username,
			final String usernames, final String userpwd, final int code,
			final String message, final String data,
			final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle("為了您的帳號安全，建議您綁定手機號碼並開啟二次驗證功能");

		builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// This path does not call the listener itself; the listener is handed to the bind
				// dialog along with the login values.
				TalsaRenMobileBind lemonDia = new TalsaRenMobileBind(ctx, dbtype,
						type, userid, username, usernames, userpwd, code,
						message, data, lemonloginCenterListener);
				lemonDia.show();
			}
		});

		builder.setNegativeButton("跳過", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				TalsaRenLemonLogin.Datastorage(ctx, dbtype, userid, username,
						usernames, userpwd);
				lemonloginCenterListener.onComplete(type, code, message, data);
			}
		});

		// Without this, a back press could close the prompt through neither button, so neither the
		// bind dialog nor the listener would run.
		builder.setCancelable(false);
		builder.show();

	}
}
