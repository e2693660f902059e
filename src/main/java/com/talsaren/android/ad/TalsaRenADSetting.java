/*
 * Forwards ad and analytics events through AFsdk. Of the static methods here, only adPurchase
 * sends data out. It logs the product, currency and amount, sets the currency, then sends an
 * "af_purchase" event whose map carries revenue, content type, content id and currency.
 */
package com.talsaren.android.ad;

import android.content.Context;
import android.text.TextUtils;

import com.talsaren.android.afsdk.AFsdk;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.util.HashMap;
import java.util.Map;

public class TalsaRenADSetting {
	private static final String TAG = "TalsaRenADSetting";
	
	public TalsaRenADSetting() {
		super();
	}
	
	public static void adInit(Context context) {
	}
	
	/*注册*/
	public static void adLogin(Context context){
		TextUtils.isEmpty(TalsaRenAdstrack.AdujustEventToken);
	}

	/*升级事件*/
	public static void adLevelEvent(Context context){
		
		try {
			TalsaRenLogUtil.i(TAG,"adLevelEvent--adjust--OK");
		} catch (Exception e) {
			e.printStackTrace();
			TalsaRenLogUtil.i(TAG,"adLevelEvent--adjust--Exception:"+e.getMessage());
		}
		
	}
	

	/*支付事件*/
	public static void adPurchase(Context context, String pid, String currencyCode,
			String amount,long quantity,String productName) {
		TalsaRenLogUtil.i(TAG,"LemonAD商品ID："+pid);
		TalsaRenLogUtil.i(TAG,"LemonAD货币类型："+currencyCode);
		TalsaRenLogUtil.i(TAG,"LemonAD货币钱数："+amount);
		/*af支付-事件统计*/
		try {
			// The currency is set before the event is built and sent. An exception from either
			// AFsdk call is caught and printed, so tracking problems never propagate to the
			// purchase flow.
			AFsdk.AflongtucurrencyEvent(currencyCode);
			Map<String, Object> eventValue = new HashMap<String, Object>();
			// The amount goes in as the caller's string, e.g. "4.99", with no conversion to a
			// number.
			eventValue.put("af_revenue",amount);
			eventValue.put("af_content_type", productName);
			eventValue.put("af_content_id", pid);
			eventValue.put("af_currency", currencyCode);
			AFsdk.AflongtuEvent(context,"af_purchase", eventValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
