package com.bh.sdk.betaview;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A message box with one OK button that closes it.
 */
public class LTMyDialog {

	public static void showMessage(Activity activity, String message) {
		new AlertDialog.Builder(activity)
				.setMessage(message)
				.setPositiveButton("确定", null)
				.show();
	}
}
