/*
 * Sends an item, package name and token as a POST form to the Google verify address, with the game
 * ID as a path segment, and only logs the reply text.
 */
package com.iap.googleinapp.googleverify;

import android.os.Bundle;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenStaticParameter;
import com.talsaren.android.utils.TalsaRenHttpUtils;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.unionconfig.constant.TalsaRenURLMessage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class TalsaRenGooglePurchaseVerify {
	private static String TAG = "TalsaRenGooglePurchaseVerify";
	
	
	/**
	 * Declared void, so this is a static method that shares the class name, not a constructor; it
	 * is called as TalsaRenGooglePurchaseVerify.TalsaRenGooglePurchaseVerify(...).
	 */
	public static void TalsaRenGooglePurchaseVerify(String item,String package_name,String token){
		
		
		Bundle obj = new Bundle();
		obj.putString("item", item);
		obj.putString("package_name", package_name);
		obj.putString("token" , token);
		
		// The address is Google_Verify, then "/", then GAME_ID, then "?". GAME_ID should be set
		// before this call, because a null value is joined in as the text "null".
		TalsaRenHttpUtils.asyncRequestWithoutTicket(
				TalsaRenURLMessage.Google_Verify
						+ "/"
						+ TalsaRenStaticParameter.GAME_ID
						+ "?", obj, "POST",
				new TalsaRen.IRequestWithoutTicketListener() {

					@Override
					public void onComplete(String response) {
						TalsaRenLogUtil.i(TAG,response);
					}

					@Override
					public void onIOException(IOException e) {
						
					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException e) {
						
					}

					@Override
					public void onMalformedURLException(
							MalformedURLException e) {
						
					}
				});
		
	}
}
