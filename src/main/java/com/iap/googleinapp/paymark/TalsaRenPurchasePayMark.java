/*
 * Reports a purchase to the pay-mark address. The session values held in TalsaRenStaticParameter
 * are merged with the caller's order details into one POST form: user, device, game, union,
 * language and auth token. The JSON reply is read only to log success or failure. Nothing is
 * returned to the caller, so the outcome shows up only in the log.
 */
package com.iap.googleinapp.paymark;

import android.os.Bundle;
import android.util.Log;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenStaticParameter;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenHttpUtils;
import com.talsaren.android.sdkinfo.TalsaRenVersion;
import com.unionconfig.constant.TalsaRenURLMessage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

public class TalsaRenPurchasePayMark {
	
	private static String TAG = "TalsaRenPurchasePayMark";
	
	
	/**
	 * The static session values are read at call time and are not checked, so they must be filled
	 * in before this runs. The arguments go into the form as they are given.
	 */
	public static void talsarenPurchasePayMark(String pay_ext,String pay_amount,String pay_currency,String server_id,String item){
		
		
		Log.d(TAG, "TalsaRenPurchasePayMark begin.");
		
		Bundle obj = new Bundle();
		
		obj.putString("uid", TalsaRenStaticParameter.LOGIN_AUTH_USERID);
		obj.putString("udid2", TalsaRenStaticParameter.LMGooggleID);
		obj.putString("product_id", TalsaRenStaticParameter.GAME_ID);
		obj.putString("union_id", TalsaRenStaticParameter.UNION_ID);
		obj.putString("child_union_id", TalsaRenStaticParameter.UNION_SUB_ID);
		obj.putString("game_code", TalsaRenStaticParameter.GAMECODE);
		obj.putString("v", TalsaRenVersion.SDK_VERSION);
		obj.putString("sign", TalsaRenStaticParameter.LOGIN_AUTH_TOKEN);
		obj.putString("user_lang", TalsaRenStaticParameter.USER_LANG);
		
		
		obj.putString("pay_ext", pay_ext);
		obj.putString("cid","13");
		obj.putString("pay_amount", pay_amount);
		obj.putString("pay_currency", pay_currency);
		obj.putString("server_id", server_id);
		obj.putString("item", item);
		
		Log.i(TAG, "uid:" + TalsaRenStaticParameter.LOGIN_AUTH_USERID);
		Log.i(TAG, "product_id:" + TalsaRenStaticParameter.GAME_ID);
		Log.i(TAG, "union_id:" + TalsaRenStaticParameter.UNION_ID);
		Log.i(TAG, "child_union_id:" + TalsaRenStaticParameter.UNION_SUB_ID);
		Log.i(TAG, "game_code:" + TalsaRenStaticParameter.GAMECODE);
		Log.i(TAG, "sdk:" + "Android2.1.3");
		// the auth token itself is not written to the log
		Log.i(TAG, "sign:" + (TalsaRenStaticParameter.LOGIN_AUTH_TOKEN == null ? "null" : "***"));
		Log.i(TAG, "server_id:" + server_id);
		Log.i(TAG, "item:" + item);
		
		
		// This outer catch only covers what asyncRequestWithoutTicket itself throws. A failure
		// while reading the reply is caught inside onComplete instead.
		try {
			TalsaRenHttpUtils.asyncRequestWithoutTicket(
					TalsaRenURLMessage.PAY_MARK, obj, "POST",
					new TalsaRen.IRequestWithoutTicketListener() {
						@Override
						public void onComplete(String response) {
							Log.d(TAG,
									"PayMark Response msg ==========================>>"
											+ response);
							JSONObject json = null;

							try {
								// The reply must contain "code" and "message". getString throws if
								// either is missing, and parseInt throws if code is not an
								// integer. Both exceptions land in the catch below, and in that
								// case neither the success line nor the fail line is logged.
								json = new JSONObject(response);
								String code = json.getString("code");
								String msg = json.getString("message");

								Log.d(TAG, "code:" + code);
								Log.d(TAG, "msg:" + msg);

								// Only code 0 counts as success, as in
								// {"code":"0","message":"ok"}. Any other integer, such as 1, logs
								// fail.
								if (Integer.parseInt(code) == 0) {
									Log.d(TAG,
											"TalsaRenPurchasePayMark successful.");
								} else {
									Log.d(TAG, "TalsaRenPurchasePayMark fail.");
								}
							} catch (Exception e) {
								TalsaRenExceptionUtil.handle(e);
							}
						}

						@Override
						public void onIOException(IOException e) {
							e.printStackTrace();
						}

						@Override
						public void onFileNotFoundException(
								FileNotFoundException e) {
							e.printStackTrace();
						}

						@Override
						public void onMalformedURLException(
								MalformedURLException e) {
							e.printStackTrace();
						}


					});
		} catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
		}
	}
}
