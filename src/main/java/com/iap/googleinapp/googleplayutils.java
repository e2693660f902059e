/*
 * Runs a Google Play purchase for the logged-in user, then reports the finished purchase to a
 * server callback URL and passes the outcome to listeners. google() checks its input, shows a
 * loading dialog, records the order locally and hands off to GooglePlayPayUtils. That helper's
 * listener sends code 0 from onComplete_pay into TalsaRenGooglePlayV3_ConsumeFinish and forwards
 * error codes from onComplete to the caller's listener. The report is a POST built from static
 * login parameters, or from a stored account row, plus fields the helper holds after the purchase.
 * Network errors and code 300 retry through the shared counter TalsaRen.time, and the saved keys
 * in the "GooglePayUtils" preferences are cleared when the server replies or the retries run out.
 */
package com.iap.googleinapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.iap.googleinapp.paymark.TalsaRenPurchasePayMark;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenStaticParameter;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.ad.TalsaRenADSetting;
import com.talsaren.android.progressdialog.LTLemonLoading;
import com.talsaren.android.statistics.LTPaymentSQLiteDatabase;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenHttpUtils;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.sdkinfo.TalsaRenVersion;
import com.galdeno.TalsaRenDBHelper;
import com.unionconfig.constant.TalsaRenURLMessage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

public class googleplayutils {
	/**
	 * Shared instance, created lazily by getInstance.
	 */
	private static googleplayutils instance;
	/**
	 * The pay helper. googlePlayUtilsInit creates it with init_googlePay, while google() creates
	 * it without that call. Its public fields (itemids, pay_amounts, pay_currency, OrderId, token
	 * and others) carry the purchase data that the server report reads.
	 */
	public GooglePlayPayUtils mGooglePlayPayUtils;
	private static String TAG = googleplayutils.class.getSimpleName();
	private Handler mMainHandler = new Handler(Looper.getMainLooper());
	public static TalsaRenDBHelper db;
	/**
	 * Filled from the stored account table only when no login user id is set at report time; they
	 * keep their values between calls.
	 */
	static String db_type,db_nick,db_userid, db_name,db_pwd;
	// 写一个获取自身类型的静态方法
	public static googleplayutils getInstance() {
		// The outer check skips the lock once the instance exists, and the inner check keeps two
		// threads that both saw null from each creating one.
		if (instance == null) {
			synchronized (googleplayutils.class) {
				if (instance == null) {
					instance = new googleplayutils();  
				}
			}
		}
		return instance;
	}
	
	public void googlePlayUtilsInit(Context context) {
		Log.i(TAG, "googlePlayUtilsInit....");
		// Repeat calls do nothing once the helper exists, so if google() created it first,
		// init_googlePay is skipped here as well.
		if(mGooglePlayPayUtils == null) {
			Log.i(TAG, "new mGooglePlayPayUtils....");
			//初始化google支付工具  
			mGooglePlayPayUtils = new GooglePlayPayUtils();  
			mGooglePlayPayUtils.init_googlePay(context, true);
		}
	}
	
	/**
	 * Deletes one key from the private "GooglePayUtils" preferences file; commit writes
	 * synchronously and its boolean result is ignored.
	 */
	public void  uitlsremove(Context context, String name){
		SharedPreferences preferences = context.getSharedPreferences("GooglePayUtils",  Context.MODE_PRIVATE);  
		SharedPreferences.Editor editor = preferences.edit();  
		editor.remove(name);
		editor.commit();
	}

    public void google(final Activity context, final String itemid,final String pay_ext,final String serverId, final TalsaRen.IPurchaseListener googleplayv3Listener){
    	// A null or empty item id gets code 104 with an empty message before any dialog, database
    	// write or purchase.
    	if(itemid == null || itemid.length() <= 0){
    		Log.i(TAG, " google itemid == null");
    		googleplayv3Listener.onComplete(104, "");
    		return;
    	}
    	
		// Without a login user id, only a toast is shown and the caller's listener gets no
		// callback.
		if (TalsaRenStaticParameter.LOGIN_AUTH_USERID == null || TalsaRenStaticParameter.LOGIN_AUTH_USERID.equals("")) {
			TalsaRenMyToast.showMessage(context, "pay uid null");
		}else{
			LTLemonLoading.show_Loading(context, "Loading...", false);
			if(mGooglePlayPayUtils == null) {
				//初始化google支付工具  
				mGooglePlayPayUtils = new GooglePlayPayUtils();  
			}
			// Records the order locally before the purchase starts; the report step later reads
			// pay_ext back by order id and deletes by order id.
			LTPaymentSQLiteDatabase.save(context, pay_ext, pay_ext, TalsaRenStaticParameter.LOGIN_AUTH_USERID, "", serverId);
			mGooglePlayPayUtils.googlepay(context, TalsaRenStaticParameter.LOGIN_AUTH_USERID, itemid, pay_ext, serverId, new GooglePlayPayUtils.GooglePayListener() {  
				@Override
				public void onComplete_pay(int code, String msg, String orderid) {
					TalsaRenLogUtil.i(TAG,"code ："+code+" msg : "+msg);
					// Only code 0 acts here, and any other code from onComplete_pay is ignored.
					if(code == 0){
						// Reports the purchase with the helper's item, currency and amount before
						// the dialog closes and the server report begins.
						TalsaRenADSetting.adPurchase(context, mGooglePlayPayUtils.itemids, mGooglePlayPayUtils.pay_currency, mGooglePlayPayUtils.pay_amounts, 0L, "google");
						LTLemonLoading.stop_Loading();
						TalsaRenGooglePlayV3_ConsumeFinish(context, orderid);
					}
				}

				@Override
				public void onComplete(int code, String msg) {
					TalsaRenLogUtil.i(TAG,"code ："+code+" msg : "+msg);
					// Code 2 only records a pay mark; the dialog stays up and the caller gets no
					// callback.
					if(code == 2){
						TalsaRenPurchasePayMark.talsarenPurchasePayMark(mGooglePlayPayUtils.mPayexts, mGooglePlayPayUtils.pay_amounts, mGooglePlayPayUtils.pay_currency, serverId, mGooglePlayPayUtils.itemids);
						TalsaRenLogUtil.i(TAG,"paymake:"+code+" msg : "+msg);
					}else if(code == 101 || code == 102 || code == 103 || code == 105){
						uitlsremove(context, "pay_ext");
						uitlsremove(context, "serverId");
						uitlsremove(context, "itemid");
						LTLemonLoading.stop_Loading();
						googleplayv3Listener.onComplete(code, msg);
					}else if(code == 104 || code == 106 || code == 107){
						googleplayv3Listener.onComplete(code, msg);
						LTLemonLoading.stop_Loading();
					}
					
				}
			});
		}
	}

    /**
     * Every call, retries included, adds one to TalsaRen.time. Failures resend while time < 5, so
     * starting from 0 there are at most 5 attempts: the fifth raises time to 5 and gives up. A
     * final result resets time to 0.
     */
    private void TalsaRenGooglePlayV3_ConsumeFinish(final Context context,final String orderid){
		TalsaRenLogUtil.i(TAG, "Consumption successful. Provisioning.");
		// pay_ext comes from the local order row rather than from the helper's fields like the
		// rest of the request.
		String pay_exts = LTPaymentSQLiteDatabase.getPayextforOrderid(context, orderid);
		LTLemonLoading.show_Loading(context, "Loading...", false);
		TalsaRen.time += 1;
		Bundle bundle = new Bundle();
		if(TalsaRenStaticParameter.LOGIN_AUTH_USERID == null || TalsaRenStaticParameter.LOGIN_AUTH_USERID.equals("")){
			db = TalsaRenDBHelper.getInsatnce(context);
			Cursor cursor = db.select_lemonaccountTwice_Cursor();
			// The inner while consumes the whole cursor on the first pass, so later passes find no
			// rows and the fields keep the last row's values. With 3 rows, i=0 reads rows 1 to 3
			// and leaves row 3's values, while i=1 and i=2 read nothing. With no rows, earlier
			// values (possibly null) are sent.
			for(int i=0;i<cursor.getCount();i++){
				if(cursor!=null){
					while (cursor.moveToNext()) {
						int type_id = cursor.getColumnIndex("type");
						int nick_id = cursor.getColumnIndex("nick");
						int account_id = cursor.getColumnIndex("account");
						int pwd_id = cursor.getColumnIndex("pwd");
						int user_id = cursor.getColumnIndex("user_id");
						db_type = cursor.getString(type_id);
						db_nick = cursor.getString(nick_id);
						db_name = cursor.getString(account_id);
						db_pwd = cursor.getString(pwd_id);
						db_userid = cursor.getString(user_id);
						}  
					}
			}
			cursor.close();
			bundle.putString("uid", db_userid);
			// In this fallback the sign field carries the stored pwd column instead of a login
			// token.
			bundle.putString("sign", db_pwd);
		}else{
			bundle.putString("uid", TalsaRenStaticParameter.LOGIN_AUTH_USERID);
			bundle.putString("sign", TalsaRenStaticParameter.LOGIN_AUTH_TOKEN);
		}
		bundle.putString("product_id", TalsaRenStaticParameter.GAME_ID);  

		bundle.putString("union_id", TalsaRenStaticParameter.UNION_ID);

		bundle.putString("child_union_id", TalsaRenStaticParameter.UNION_SUB_ID);

		bundle.putString("v", TalsaRenVersion.SDK_VERSION);

		bundle.putString("pay_ext", pay_exts); 
		
		// The helper's Consume flag set to 1 adds the extra Consume marker to the request.
		if(mGooglePlayPayUtils.Consume == 1){
			bundle.putString("Consume", "IAP_Consume");
		}
        
        // Every failure path and every code-300 retry sets IAP_FAILED to 2, so retried requests
        // send game_code "IAP_FAILED" instead of the configured game code.
        if(TalsaRen.IAP_FAILED == 2){
        	bundle.putString("game_code","IAP_FAILED");
        }else{
        	bundle.putString("game_code", TalsaRenStaticParameter.GAMECODE);
        }
        
        // Without a stored UUID, the device MAC address from TalsaRenUtil is sent as udid.
        if(TalsaRenStaticParameter.UUID != null){
        	bundle.putString("udid", TalsaRenStaticParameter.UUID);
        }else{
        	bundle.putString("udid", TalsaRenUtil.getLocalMacAddress(context));
        }
        	bundle.putString("udid2", TalsaRenStaticParameter.LMGooggleID);
		bundle.putString("cid", "13");
		bundle.putString("pay_amount", mGooglePlayPayUtils.pay_amounts);
		bundle.putString("pay_currency", mGooglePlayPayUtils.pay_currency);
		bundle.putString("server_id", mGooglePlayPayUtils.mServerids);
		bundle.putString("item", mGooglePlayPayUtils.itemids);
		bundle.putString("package_name", mGooglePlayPayUtils.packagename);
		bundle.putString("orderId", mGooglePlayPayUtils.OrderId);
		bundle.putString("token", mGooglePlayPayUtils.token);
		Log.i(TAG, "2222222222");
		Log.i(TAG, "pay_amount:" + mGooglePlayPayUtils.pay_amounts);
		Log.i(TAG, "pay_currency:" + mGooglePlayPayUtils.pay_currency);
		Log.i(TAG, "uid:" + TalsaRenStaticParameter.LOGIN_AUTH_USERID);
		Log.i(TAG, "product_id:" + TalsaRenStaticParameter.GAME_ID);
		Log.i(TAG, "union_id:" + TalsaRenStaticParameter.UNION_ID);
		Log.i(TAG, "child_union_id:" + TalsaRenStaticParameter.UNION_SUB_ID);
		Log.i(TAG, "game_code:" + TalsaRenStaticParameter.GAMECODE);
		Log.i(TAG, "sdk:Android2.1.3");
		// The sign and token values are masked in the log and only their presence is shown.
		Log.i(TAG, "sign:" + (TalsaRenStaticParameter.LOGIN_AUTH_TOKEN != null ? "***" : null));
		Log.i(TAG, "server_id:" + mGooglePlayPayUtils.mServerids);
		Log.i(TAG, "item:" + mGooglePlayPayUtils.itemids);
		Log.i(TAG, "package_name:" + mGooglePlayPayUtils.packagename);
		Log.i(TAG, "orderId:" + mGooglePlayPayUtils.OrderId);
		Log.i(TAG, "token:" + (mGooglePlayPayUtils.token != null ? "***" : null));
		Log.i(TAG, "pay_ext:" + pay_exts);
		try {
			// Sends the request asynchronously; the listener below decides between retrying,
			// failing and succeeding.
			TalsaRenHttpUtils.asyncRequest(TalsaRenURLMessage.GOOGLEPLAYV3_CALLBACK_URL, bundle, "POST", new TalsaRen.IRequestListener() {
				
			   @Override
			   public void onMalformedURLException(MalformedURLException e) {
				  // Retries at once with no delay while the counter allows. On giving up, it
				  // clears the saved keys, reports code 1, logs a purchaseerror event with the
				  // order id and resets the counter; the local order row is left in place.
				  TalsaRen.IAP_FAILED = 2;
				  if(TalsaRen.time < 5){
					  TalsaRenGooglePlayV3_ConsumeFinish(context, orderid);
	    	 		}else{
	    	 			TalsaRenMyToast.showMessage(context, e.toString());
	    	 			TalsaRen.PURCHASE_LISTENER.onComplete(1, "MalformedURLException"+e.getMessage());
						uitlsremove(context,"pay_ext");
						uitlsremove(context,"serverId");
						uitlsremove(context,"itemid");
						Map<String,Object> map = new HashMap<String,Object>();
						map.put("purchase", e.toString());
						map.put("userid", TalsaRenStaticParameter.LOGIN_AUTH_USERID);
						map.put("orderId", mGooglePlayPayUtils.OrderId);
						TalsaRen.AfEvent(context, "purchaseerror", map);
						TalsaRen.time = 0;
						LTLemonLoading.stop_Loading();
					}
					e.printStackTrace();
			   }
				
			@Override
			   public void onIOException(IOException e) {
				 // Same retry and give-up handling as the malformed-URL case, with the keys
				 // cleared before the listener is called.
				 TalsaRen.IAP_FAILED = 2;
				 if(TalsaRen.time < 5){
					 TalsaRenGooglePlayV3_ConsumeFinish(context, orderid);
	    	 		}else{
	    	 			TalsaRenMyToast.showMessage(context, e.toString());
						uitlsremove(context,"pay_ext");
						uitlsremove(context,"serverId");
						uitlsremove(context,"itemid");
	    	 			TalsaRen.PURCHASE_LISTENER.onComplete(1, "IOException"+e.getMessage());
						Map<String,Object> map = new HashMap<String,Object>();
						map.put("purchase", e.toString());
						map.put("userid", TalsaRenStaticParameter.LOGIN_AUTH_USERID);
						map.put("orderId", mGooglePlayPayUtils.OrderId);
						TalsaRen.AfEvent(context, "purchaseerror", map);
						TalsaRen.time = 0;
						LTLemonLoading.stop_Loading();
					}
					e.printStackTrace();
			   }
					
			@Override
			   public void onFileNotFoundException(FileNotFoundException e) {
					  // Same retry and give-up handling again, tagged onFileNotFoundException in
					  // the message.
					  TalsaRen.IAP_FAILED = 2;
					  if(TalsaRen.time < 5){
						  TalsaRenGooglePlayV3_ConsumeFinish(context, orderid);
		    	 		}else{
		    	 			TalsaRenMyToast.showMessage(context, e.toString());
							uitlsremove(context,"pay_ext");
							uitlsremove(context,"serverId");
							uitlsremove(context,"itemid");
		    	 			TalsaRen.PURCHASE_LISTENER.onComplete(1, "onFileNotFoundException"+e.getMessage());
							Map<String,Object> map = new HashMap<String,Object>();
							map.put("purchase", e.toString());
							map.put("userid", TalsaRenStaticParameter.LOGIN_AUTH_USERID);
							map.put("orderId", mGooglePlayPayUtils.OrderId);
							TalsaRen.AfEvent(context, "purchaseerror", map);
							TalsaRen.time = 0;
							LTLemonLoading.stop_Loading();
						}
						e.printStackTrace();
			   }
					
			   @Override
			   public void onComplete(int code, String msg, String paymessage) {
				   // Any reply closes the dialog first, including one that leads to a code-300
				   // retry, which reopens it.
				   LTLemonLoading.stop_Loading();
				   try{
					   // Any server reply clears the saved keys before the code is checked. The local
					   // order row stays while code 300 is retried, since the retry rereads pay_ext
					   // from it; any other reply deletes it.
					   uitlsremove(context,"pay_ext");
					   uitlsremove(context,"serverId");
					   uitlsremove(context,"itemid");
					   if(code != 300 || TalsaRen.time >= 5) LTPaymentSQLiteDatabase.deleteforOrderId(context, orderid);
					   TalsaRenLogUtil.i(TAG, "codessss:"+code);
					   int Consume = mGooglePlayPayUtils.Consume;
					   // Success resets the counter so the next purchase starts again with five
					   // attempts.
					   if(code == 0){
						   TalsaRen.time = 0;
						   TalsaRen.PURCHASE_LISTENER.onComplete(0, "支付成功");
						   LTLemonLoading.stop_Loading();
					   }else if(code == 104 || code == 105){
						   TalsaRen.PURCHASE_LISTENER.onComplete(1, "验证票据失败");
						   TalsaRen.time = 0;
						   LTLemonLoading.stop_Loading();
					   }else if(code == 300){
						   TalsaRen.IAP_FAILED = 2;
						   if(TalsaRen.time < 5){
				    	 			TalsaRenGooglePlayV3_ConsumeFinish(context, orderid);
				    	 		}else{
				    	 			TalsaRenMyToast.showMessage(context, "code:"+300);
				    	 			TalsaRen.PURCHASE_LISTENER.onComplete(1, "300");
									Map<String,Object> map = new HashMap<String,Object>();
									map.put("purchase", "300");
									map.put("userid", TalsaRenStaticParameter.LOGIN_AUTH_USERID);
									map.put("orderId", mGooglePlayPayUtils.OrderId);
									TalsaRen.AfEvent(context, "purchaseerror", map);
									TalsaRen.time = 0;
									LTLemonLoading.stop_Loading();
								}
					   }else{
						   TalsaRen.time = 0;
						   TalsaRen.PURCHASE_LISTENER.onComplete(code, "支付失败");
					   }
					}catch(Exception e){
						TalsaRenLogUtil.i(TAG,"google支付出现异常...3");
						TalsaRenExceptionUtil.handle(e);
						TalsaRenMyToast.showMessage(context, e.toString());
						TalsaRen.time = 0;
						TalsaRen.PURCHASE_LISTENER.onComplete(code, e.toString());
					}
			   	}
			});
		} catch (Exception e) {
			// If starting the request throws, only the dialog is closed, so the listener is not
			// called and the counter is not reset.
			TalsaRenLogUtil.i(TAG,"google支付出现异常...4");
			TalsaRenExceptionUtil.handle(e);
			LTLemonLoading.stop_Loading();
		}
	}

}
