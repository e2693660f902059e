/*
 * Asks a server endpoint for the client's IP address, and optionally its location, and reports the
 * result through a listener. getIpAddress stores the listener in a shared field and checks
 * connectivity, then doGetIp posts a JSON body. When the asynchronous response arrives, it is
 * parsed and passed to whichever listener the field holds at that moment. Because the object is a
 * singleton, a second request made before the first answers sends both results to the newer
 * listener.
 */
package com.bh.sdk.utils;

import android.app.Activity;
import android.util.Log;

import com.bh.sdk.Interface.LTUnionSDK;
import com.bh.sdk.UnionSDKInterface;
import com.tools.util.data.JJJson;
import com.tools.libproject.network.NetworkManager;
import com.tools.libproject.network.StringCallback;
import com.unionconfig.constant.TalsaRenURLMessage;

import org.json.JSONObject;

public class GetIPUtil {
	/**
	 * Built from the shared server base URL; not final, so it can be reassigned before a request.
	 */
	public static String GETIP_URL = TalsaRenURLMessage.SERVER_URL + "/union/ipmodule/iplocation.htm";
	/**
	 * Result codes given to the listener: success here, a server or transport failure, or no
	 * network.
	 */
	public static final int CODE_GETIP_SUCCESS = 1000;
	public static final int CODE_GETIP_FAIL = 2001;
	public static final int CODE_NO_NETWORK = 2000;
	public static final String TAG = "UnionSDKLog.getip";
	
	private static GetIPUtil instance;
	public static GetIPUtil getInstance() {
		if (null == instance) {
			instance = new GetIPUtil();
		}

		return instance;
	}
	
	/**
	 * Read only when the response arrives, not when the request is made.
	 */
	public GetIPUtil.IGetIpListener mGetIpCallBack;
	
	/**
	 * On failure, ip and location are empty strings and the last argument is "fail".
	 */
	public interface IGetIpListener {
		/**
		 *  
		 * @param resultCode CODE_GETIP_SUCCESS表示获取ip地址成功
		 */
		 void getIpCallBack(int resultCode,String ip,String location,String success);
	}
	
	/**
	 * isLocation is sent as-is as requireLocation, and "0" later suppresses the location in the
	 * callback.
	 */
	public void getIpAddress(Activity activity,String isLocation,GetIPUtil.IGetIpListener mGetIpCallBack){
		this.mGetIpCallBack = mGetIpCallBack;
		
		if(SDKTools.isNetworkAvailable(activity)){
			doGetIp(isLocation);
		}else{
			Log.d(TAG,"请检查网络");
			
			// The no-network case calls back synchronously, before this method returns.
			mGetIpCallBack.getIpCallBack(CODE_NO_NETWORK ,
					"","","fail");
		}
	}
	
	public  void doGetIp(final String isLocation)
    {
		Log.d(TAG,"isLocation="+isLocation);
		Log.d(TAG,"GETIP_URL="+GETIP_URL);
		
		JSONObject json_param = new JSONObject();
		
		try{
			json_param.put("gameId", UnionSDKInterface.getInstance().getGameID());
			json_param.put("serviceId", "longtu.platform.ipmodule.getclientipbyclient");
			json_param.put("requireLocation", isLocation);
			json_param.put("snId",UnionSDKInterface.getInstance().getCurrChannel());
			// Builds MAC||androidId|||OS|model|manufacturer, keeping the empty slots in fixed
			// positions. String.valueOf turns a null MAC into the text "null".
			json_param.put("deviceInfo", new StringBuilder(String.valueOf(LTUnionSDK.infoEntity.getMAC())).append("|")
					.append("|").append(LTUnionSDK.infoEntity.getAndroid_id())//android_id
					.append("|").append("|").append("|")
					.append(LTUnionSDK.infoEntity.getOS()).append("|")// 版本
					.append(LTUnionSDK.infoEntity.getDevice()).append("|")// 型号
					.append(LTUnionSDK.infoEntity.getPhoneManufacturer())
					.toString());

			Log.d(TAG,json_param.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
		
		NetworkManager nm = new NetworkManager(GETIP_URL, NetworkManager.NetworkMode.POST);
        nm.setEntity(json_param.toString());
    	nm.setCallback(new StringCallback() {
			@Override
			public void onSuccess(Object object) {
				Log.d(TAG,"result="+object.toString());
				
				JJJson json = new JJJson(object.toString());
				
				String errorCode = json.JsonString("errorCode");

				// Only the exact code "00000" counts as success, and any other code is reported as
				// CODE_GETIP_FAIL.
				if(errorCode.equals("00000")){
					JJJson data = new JJJson(json.JsonString("data"));
					// "0" gives an empty location, while any other value, including null, reads
					// location from data.
					if("0".equals(isLocation)){
						mGetIpCallBack.getIpCallBack(CODE_GETIP_SUCCESS ,
								data.JsonString("ip"),"","success");
					}else{
						mGetIpCallBack.getIpCallBack(CODE_GETIP_SUCCESS ,
								data.JsonString("ip"),data.JsonString("location"),"success");
					}
				}else{
					mGetIpCallBack.getIpCallBack(CODE_GETIP_FAIL ,
							"","","fail");
				}
			}

			@Override
			public void onFilure(Exception e) {
				mGetIpCallBack.getIpCallBack(CODE_GETIP_FAIL ,
						"","","fail");
			}
    	});
    	// Starts the request and returns, and the listener is called later from the callback.
    	nm.execute();
    }

}
