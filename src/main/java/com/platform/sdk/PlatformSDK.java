/*
 * Bridges the union SDK's calls to TalsaRen through one lazily created instance. initSDK stores
 * the config values, registers lifecycle forwarding, then starts TalsaRen init and maps its result
 * to union codes. login turns TalsaRen's login JSON into a user id and token for the union SDK and
 * remembers the activity. sendRoleInfo uses that activity and stores the role that pay later reads
 * for its server id, so the expected order is initSDK, login, sendRoleInfo, then pay. Analytics
 * events all share one mutable map, so keys put by earlier calls ride along on later events.
 */
package com.platform.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.bh.sdk.ActivityCallbackAdapter;
import com.bh.sdk.Interface.LTUnionSDK;
import com.bh.sdk.LTEntity;
import com.bh.sdk.LTProduct;
import com.bh.sdk.RoleInfo;
import com.bh.sdk.SDKConfigData;
import com.bh.sdk.UnionSDKInterface;
import com.bh.sdk.utils.SDKTools;
import com.talsaren.android.TalsaRen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSDK {

	private static PlatformSDK instance = null;
	public static final String TAG = "PlatformSDK_LT";
	public static LTEntity entity = null; 
	
	private String LTgameID;
	private String language;
	private String show_language;
	
	public String userId = "";
	
	private Activity activity;
	RoleInfo roleinfo;
	
	/**
	 * Never cleared, so keys build up across calls: after a createRole event, each later roleLevel
	 * event still carries roleid and rolename, and Guidepage stays once set.
	 */
	Map<String, Object> map = new HashMap<String,Object>();
	/**
	 * Permissions handed to TalsaRen.init; their results come back through
	 * onRequestPermissionsResult.
	 */
	public String[] args = new String[] { Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO };
	
	/**
	 * Creates the instance on first call; every field below lives on this one object.
	 */
	public static PlatformSDK getInstance(){
		if(instance==null){
			instance = new PlatformSDK();
		}
		return instance;
	}

	private PlatformSDK(){
		
	}
	
//	初始化SDK
	public void initSDK(Activity context,SDKConfigData sdkparam){
		
		// Parameters must be read first, because the overload below passes language, LTgameID and
		// show_language to TalsaRen.init. Calling it directly leaves them null.
		parseSDKParams(sdkparam);
		initSDK(context);
	}

	/**	此处获取对外SDK所有参数****/
	private void parseSDKParams(SDKConfigData sdkparam) {
		// The config key showlanguage fills show_language; all three values are later passed
		// straight to TalsaRen.init.
		LTgameID = sdkparam.getString("LTgameID");
		language = sdkparam.getString("language");
		show_language = sdkparam.getString("showlanguage");
	}
	
	/**
	 * Forwards pause, start, resume, restart, stop, destroy, activity results and permission
	 * results to TalsaRen with this activity. Back press, new intent, saved state and
	 * configuration changes are only logged.
	 */
	public void initSDK(final Activity context){
		
//	1. 设置生命周期监听
		LTUnionSDK.getInstance().LTsetActivityCallback(new ActivityCallbackAdapter(){ 
	        @Override 
	        public void onPause() { 
	        Log.i("UnionSDK_LOG", "onPause"); 
	        TalsaRen.lemonSDKonPause(context);
	        } 
	 
	 
	        @Override 
	        public void onStart() { 
	            Log.i("UnionSDK_LOG", "onStart"); 
	            TalsaRen.lemonSDKonstart(context);
	        } 
	 
	 
	        @Override 
	        public void onResume() { 
	            Log.i("UnionSDK_LOG", "onResume"); 
	            TalsaRen.lemonSDKonResume(context);
	        } 
	 
	 
	        @Override 
	        public void onRestart() { 
	            Log.i("UnionSDK_LOG", "onRestart"); 
	            TalsaRen.lemonSDKonRestart(context);
	        } 
	 
	 
	        @Override 
	        public void onBackPressed() { 
	            Log.i("UnionSDK_LOG", "onBackPressed"); 
	        } 
	 
	 
	        @Override 
	        public void onNewIntent(Intent intent) { 
	            Log.i("UnionSDK_LOG", "onNewIntent"); 
	        } 
	 
	 
	        @Override 
	        public void onStop() { 
	            Log.i("UnionSDK_LOG", "onStop"); 
	            TalsaRen.lemonSDKonStop(context);
	        } 
	 
	 
	        @Override 
	        public void onDestroy() { 
	            Log.i("UnionSDK_LOG", "onDestroy"); 
	            TalsaRen.lemonSDKonDestory(context);
	        } 
	 
	 
	 
	       @Override 
	       public void onActivityResult(int requestCode, int resultCode,  Intent data) { 
	         Log.i("UnionSDK_LOG", "onActivityResult"); 
	         TalsaRen.lemonSDKonActivityResult(requestCode, resultCode,  data);
	       } 
	 
	 
	        @Override 
	        public void onSaveInstanceState(Bundle outState) { 
	            Log.i("UnionSDK_LOG", "onSaveInstanceState"); 
	        } 
	       @Override 
	       public void onConfigurationChanged(Configuration newConfig){ 
	            Log.i("UnionSDK_LOG", "onConfigurationChanged"); 
	       } 
	 
	 
	        @Override 
	        public void onRequestPermissionsResult(int requestCode,  String[] permissions, int[] grantResults) { 
	            Log.i("UnionSDK_LOG", "onRequestPermissionsResult"); 
	            // Gives TalsaRen the results for the permissions listed in args, which init
	            // requested.
	            TalsaRen.onRequestPermissions(requestCode,  permissions, grantResults,context);
	        } 
		});
		
//		2. 初始化SDK
		TalsaRen.init(context, args,language,LTgameID, SDKTools.GetVersionName(context),SDKTools.GetCPSID(context), "", "Hahaplay_Taiwan_Android", show_language, new TalsaRen.IInitCallbackListener() {
			
			@Override
			public void onComplete(int code, String message) {
				// Init code 0 becomes union code 1 and any other code becomes 2, both with an
				// empty message.
				if(code == 0)
				{
					LTUnionSDK.getInstance().LTUnionSDKInitCallBack(1,"");
					 
				}else
				{
					LTUnionSDK.getInstance().LTUnionSDKInitCallBack(2,"");
				}
			}
		});
	}
	
	public void login(Activity context) {
		// Kept so sendRoleInfo can take the application context for its analytics events.
		activity = context;
		TalsaRen.lemonLoginCenter(context, new TalsaRen.ILemonLoginCenterListener() {
			
		@Override
		public void onComplete(String type, int result, String ret, String data) {
				// A non-zero result sends nothing to the union SDK, so no login callback fires.
				if(result == 0)
				{   
					Bean bean = new Bean();
					// getString throws on a missing key, but optString gives an empty string.
					// Example: if need_bind is missing, sign, user_name and user_id are already
					// set on the bean, but the map and userId are not updated. The login callback
					// below still runs.
					try {
						JSONObject jsonobj = new JSONObject(data);
						bean.setSign(jsonobj.getString("sign"));
						bean.setUser_name(jsonobj.getString("user_name")); // 用户名
						bean.setUser_id(jsonobj.getString("user_id"));  //用户id
						bean.setField_expand_int_02(jsonobj.optString("field_expand_int_02"));
						bean.setNeed_bind(jsonobj.getString("need_bind"));
						bean.setExpand_user_name(jsonobj.getString("expand_user_name"));
						bean.setActivated(jsonobj.optString("activated"));
						map.put("userid", jsonobj.getString("user_id"));
						map.put("logintype", type);
						userId = jsonobj.getString("user_id");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					String sid = bean.getSign();
					String uid = bean.getUser_id();
					
					ArrayList<NameValuePair> nv = new ArrayList<NameValuePair>();
					nv.add(new BasicNameValuePair("userid",uid));
					nv.add(new BasicNameValuePair("token",sid));
					// Login code 4 carries the user id as userid and the sign as token.
					LTUnionSDK.getInstance().LTUnionSDKLoginCallBack(4, "", nv);
				}
			}
		});
	}

	
	public void pay(Activity context, LTProduct data) {
		// Order reference is the CPS id, a pipe, then the order id, e.g. abc and 123 give abc|123.
		// The channel product id is used unless it is an empty string, in which case the game's
		// own product id is sent.
		if (TalsaRen.isLogin()) {
			TalsaRen.LemonPurchase(context, SDKTools.GetCPSID(context) + "|"
					+ data.getOrderId(), 
					"".equals(UnionSDKInterface.getInstance().getChannelProductid(data.getProductId()))?data.getProductId():
					UnionSDKInterface.getInstance().getChannelProductid(data.getProductId())
					,String.valueOf(roleinfo.getServerid()), new TalsaRen.IPurchaseListener() {
						@Override
						public void onComplete(int code, String msg) {
							// Code 0 reports 11 and any other code 12. Calls made while not logged
							// in report nothing.
							switch (code) {
							case 0://success
								LTUnionSDK.getInstance().LTUnionSDKPayCallBack(11, "");
								break;
							default://fail
								LTUnionSDK.getInstance().LTUnionSDKPayCallBack(12, "");
								break;
							}
						}
					});
		} 
	}

	
	/**
	 * Always false, so the union SDK gets no exit handling from this side.
	 */
	public boolean isltexitgame() {
		return false;
	}
	


	
	public void logout(Activity context) {
		// Only notifies the union SDK with 9; TalsaRen is not called.
		LTUnionSDK.getInstance().LTUnionSDKLogoutCallBack(9, "");
	}

	/*
	 * 上报角色信息，创建角色时另发 createRole 事件
	 * */
	
	public void sendRoleInfo(RoleInfo roleinfo,LTEntity entity) {
		this.roleinfo = roleinfo;
		// Both values arrive as strings. Integer.valueOf throws NumberFormatException on
		// non-numeric text, which happens before any event is sent.
		int  level = Integer.valueOf(roleinfo.getRolelevel());
		int type = 	Integer.valueOf(roleinfo.getSendtype());
		// Send type 3 adds a Guidepage event first, and type 2 adds a createRole event after.
		// Every call sends roleLevel, so type 2 gives roleLevel then createRole.
		if(type == 3)
		{
			map.put("Guidepage", "引导成功");
			// Needs the activity stored by login; calling this before login leaves activity null.
			TalsaRen.AfEvent(activity.getApplicationContext(), "Guidepage", map);
		}
		map.put("roleLevel", level);
        map.put("userid", userId);
        TalsaRen.AfEvent(activity.getApplicationContext(), "roleLevel", map);
		if(type == 2)
		{
			map.put("roleid", roleinfo.getPlayerid());
			map.put("rolename", roleinfo.getRolename());
			map.put("userid", userId);
			TalsaRen.AfEvent(activity.getApplicationContext(), "createRole", map);
			Log.d("UnionSDKLog.af",roleinfo.getPlayerid()+"==========" +roleinfo.getRolename());
		}
		
	}

	/** 退出游戏界面***/
	
	public void exitgame(Activity context) {
		
	}
	
	/** 此处是显示游戏上方浮游标***/
	
	public void showwindowmanager(Activity context, boolean isShow) {

	}

	/**打开用户中心页面，返回 1000 时回调登出***/
	
	public void accountcenter(Activity context) {
		Log.d("PlatformSDK_LT","打开用户中心页面");
		TalsaRen.webPersonCenter(context, new TalsaRen.IWebPersonCenterListener() {
			
			@Override
			public void oncomplete(int code, String msg) {
				Log.d("PlatformSDK_LT","webPersonCenter...code="+code);
				// Only code 1000 from the account center counts as a logout and sends union code
				// 9, the same as logout().
				if(code==1000){
					LTUnionSDK.getInstance().LTUnionSDKLogoutCallBack(9, "");
				}
			}
		});
	}


}
