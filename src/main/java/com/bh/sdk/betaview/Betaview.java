package com.bh.sdk.betaview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sdk.BHApplication;
import com.bh.sdk.Interface.LTUnionSDK;
import com.bh.sdk.LTEntity;
import com.bh.sdk.LTProduct;
import com.bh.sdk.RoleInfo;
import com.bh.sdk.UnionSDKInterface;
import com.bh.sdk.utils.SDKTools;
import com.tools.util.data.JJJson;
import com.unionconfig.constant.TalsaRenURLMessage;
import com.tools.libproject.network.NetworkManager;
import com.tools.libproject.network.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*
 *  类名：      Betaview
 *
 *  功能：      测试渠道View集合
 * */
public class  Betaview {

	/**
	 * Created lazily on the first getInstance call and then kept; every later caller receives the
	 * same object, so the floating-view fields further down are shared by all callers.
	 */
	private static Betaview instance;
	public static Betaview getInstance(){
		if (instance==null) {
			instance = new Betaview();
		}
		return instance;
	}
	// mock数据
	public static String MOrderdata = "{\"billno\":\"100315010609445912345664092\",\"code\":\"100\",\"msg\":\"success\"}"; //模拟支付
	public static String Mupdatedata="{\"code\":100,\"msg\":\"success\",\"update\":{\"url\":\"http:www.baidu.com\",\"version\":\"0.3.3\"},\"uniconfig\":{\"gameid\":520016,\"channelid\":1004,\"appId\":\"YOUR_APP_ID\",\"appKey\":\"YOUR_APP_KEY\",\"paymentkey\":\"\"}}"; //自由更新
	public static String MAuthenticationdata ="{\"code\":100,\"msg\":\"success\",\"uid\":\"11689\",\"channelid\":\"1001\",\"token\":\"YOUR_TOKEN\"}"; //用户认证的返回

	// -----------------------------初始化页面---------------------------------
	public void ShowInitView(final Activity activity){
		// Shows a full-screen red notice in a non-cancelable dialog, then a worker thread waits
		// 3000 ms, reports init result 1 with an empty message and closes the dialog. The method
		// returns as soon as the thread starts, so the caller learns the result only through the
		// callback.
		final LinearLayout linearlayout = new LinearLayout(activity);
		linearlayout.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		linearlayout.setOrientation(LinearLayout.VERTICAL);

		linearlayout.setBackgroundColor(Color.WHITE); // 设置背景颜色

		TextView titleTV = new TextView(activity); // 文字
		titleTV.setText("渠道初始化页面游戏必须第一帧显示");
		titleTV.setTextColor(Color.RED);
		// The text view takes the display's full width and height, so the notice fills the screen
		// inside the dialog.
		titleTV.setLayoutParams(new LinearLayout.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth(), activity.getWindowManager().getDefaultDisplay().getHeight()));
		titleTV.setGravity(Gravity.CENTER);
		titleTV.setTextSize(18);
		linearlayout.addView(titleTV);

		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setView(linearlayout, 0, 0, 0, 0);
		// Back presses and outside taps cannot close it, so the timed dismiss below is the only
		// way it goes away.
		dialog.setCancelable(false);
		dialog.show();
		
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					Thread.sleep(3000);//显示页面3秒
					// The callback runs before dismiss, and both run on this worker thread. If
					// sleep is interrupted, the stack trace is printed and neither the callback
					// nor the dismiss happens, so the dialog stays open.
					LTUnionSDK.getInstance().LTUnionSDKInitCallBack(1, "");
					dialog.dismiss();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	// -----------------------------模拟渠道登陆页面---------------------------------
	public void ShowLoginView(final Activity activity){
		// 未配置gameid时不发起登陆
		if (UnionSDKInterface.getInstance().getGameID().isEmpty()) {
			// With no game ID configured, a long toast is shown and the method returns without
			// building a dialog or sending any callback.
			Toast.makeText(activity, "请配置游戏gameid", Toast.LENGTH_LONG).show();
			return;
		}
		// Layout order is title, then a centred horizontal row holding the two buttons, then a red
		// note; because the dialog is not cancelable it stays until one of the buttons is pressed.
		final LinearLayout linearlayout = new LinearLayout(activity);
		linearlayout.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		linearlayout.setOrientation(LinearLayout.VERTICAL);
		linearlayout.setGravity(Gravity.CENTER_HORIZONTAL); // 文字居中
		linearlayout.setBackgroundColor(Color.WHITE); // 设置背景颜色

		TextView titleTV = new TextView(activity); // 文字
		titleTV.setText("测试渠道登陆");
		titleTV.setTextColor(Color.BLACK);
		// Title width is half the display width; on a 1080-pixel-wide display that is 540 pixels,
		// with 20-pixel margins above and below.
		LayoutParams params = new LinearLayout.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth()/2, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 20, 0, 20);
		titleTV.setLayoutParams(params);
		titleTV.setGravity(Gravity.CENTER_HORIZONTAL);
		titleTV.setTextSize(18);
		
		final LinearLayout linearlayoutH = new LinearLayout(activity);
		linearlayoutH.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		linearlayoutH.setOrientation(LinearLayout.HORIZONTAL);
		linearlayoutH.setGravity(Gravity.CENTER_HORIZONTAL); // 按钮居中
		

		final Button loginBtn = new Button(activity);
		loginBtn.setText("快速登陆");
		loginBtn.setTextColor(Color.BLACK);
		final Button cancelBtn = new Button(activity);
		cancelBtn.setText("取消登陆");
		cancelBtn.setTextColor(Color.BLACK);
        linearlayoutH.addView(loginBtn);
        linearlayoutH.addView(cancelBtn);
        
		TextView contentTV = new TextView(activity); // 文字
		contentTV.setText("此界面为测试渠道登陆界面，仅出现在游戏母包中");
		contentTV.setTextColor(Color.RED);
		
		linearlayout.addView(titleTV);
		linearlayout.addView(linearlayoutH);
		linearlayout.addView(contentTV);

		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setView(linearlayout, 0, 0, 0, 0);
		dialog.setCancelable(false);
		dialog.show();
		
		loginBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before guest registration starts, so any later failure reaches
				// the game only through the login callback with code 5, not on this screen.
				dialog.dismiss();
				//模拟乐模游客登陆
				TalsaRen.autoRegist(activity, SDKTools.GetAndroidId(activity),new TalsaRen.ILoginListener(){
					@Override
					public void onComplete(int lmcode, String message, String data){
						// data is the JSON text returned by registration; its user_id and sign
						// fields become the userid and token form fields below.
						Log.e("autoRegist", "lmcode="+lmcode+"  message="+message);
						// Only lmcode 0 continues. Any other code reaches the game as login
						// failure 5.
						if (lmcode==0) {
							Map<String, String> map = SDKTools.getAssetPropConfig(activity, "developer_lttest.properties");
							String url = null;
							// If developer_lttest.properties cannot be read or has no
							// ltLoginUnionTest, the default login URL is used. Otherwise
							// ltLoginUnionTest from that file is used.
							if (map==null || map.get("ltLoginUnionTest")==null) {
								url = TalsaRenURLMessage.SERVER_URL + "/union/login";
							}else {
								Log.d("UnionSDKLog.unionFPlay", map.get("ltLoginUnionTest"));
								url = map.get("ltLoginUnionTest");
							}
							JJJson account = new JJJson(data);
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							// The POST form carries four fields: userid, token, gameid and
							// channelid. gameid and channelid are read from the UnionSDKInterface
							// singleton at the moment of the click.
							params.add(new BasicNameValuePair("userid", account.JsonString("user_id")));
							params.add(new BasicNameValuePair("token", account.JsonString("sign")));
							params.add(new BasicNameValuePair("gameid", UnionSDKInterface
									.getInstance().getGameID()));
							params.add(new BasicNameValuePair("channelid", UnionSDKInterface.getInstance().getCurrChannel()));
							Log.d("UnionSDKLog.unionFPlay", ("Url="+url));
							NetworkManager manage = new NetworkManager(url, NetworkManager.NetworkMode.POST);
							manage.setEntity(params); //指定参数
							manage.setCallback(new StringCallback() {
            					@Override
            					public void onSuccess(Object response) {
                					// The reply is judged only by its msg field: the exact string
                					// success leads to code 4, and any other value leads to code
                					// 5.
                					JJJson json = new JJJson(response.toString()); 
                					String msg=json.JsonString("msg");
                					Log.e("ReqLoginAuthenticationResult", "msg="+msg);
                					//抛出回调
                					if (msg.equals("success")) {
                						// A new entity replaces any earlier one in the static
                						// LTUnionSDK.entity, so other code reading that field sees
                						// this login from now on.
                						LTUnionSDK.entity = new LTEntity();
                						LTUnionSDK.entity.setUid(json.JsonString("uid"));
                						LTUnionSDK.entity.setToken(json.JsonString("token"));
                						LTUnionSDK.entity.setChannelid(json.JsonString("channelid"));
                						// gameid comes from the manifest meta-data LTGameID rather
                						// than from the reply, unlike uid, token and channelid.
                						LTUnionSDK.entity.setGameid(SDKTools.getMetaData(activity, "LTGameID"));
                						// The entity goes out with code 4 before the toast is
                						// shown.
                						UnionSDKInterface.getInstance().UnionSDKLoginCallBack(4,"模拟登陆认证成功",LTUnionSDK.entity);
                						Toast.makeText(activity, "模拟登陆认证成功", Toast.LENGTH_LONG).show();
                					}else {
                						UnionSDKInterface.getInstance().UnionSDKLoginCallBack(5,"登陆认证失败",null);
                					}
                				}
                				@Override
                				public void onFilure(Exception error) {
                					// Any request exception becomes code 5 with a network-check
                					// message and a null entity.
                					UnionSDKInterface.getInstance().UnionSDKLoginCallBack(5,"认证失败,请检查网路",null);
                				}
            				});
							// Entity and callback are both set before execute starts the request.
							manage.execute();
						}else {
							UnionSDKInterface.getInstance().UnionSDKLoginCallBack(5,"登陆认证失败",null);
						}
					}
				});

			}
		});
		//取消按钮
		cancelBtn.setOnClickListener(new Button.OnClickListener() {  
            public void onClick(View v) { 
            	dialog.dismiss();
            	// Cancel reports code 6 with a null entity and then shows a toast; no network call
            	// is made on this path.
            	UnionSDKInterface.getInstance().UnionSDKLoginCallBack(6,"模拟登陆取消",null);
            	Toast.makeText(activity, "模拟登陆取消", Toast.LENGTH_LONG).show();
            }  
        });
	}
	
	// -----------------------------模拟渠道角色消息页面---------------------------------
	public void ShowRoleInfoView(final Activity activity,RoleInfo info){

		// Lists the RoleInfo fields one per line as name=value text in a non-cancelable dialog;
		// the OK button only closes it and no callback is sent. info must not be null, since each
		// of its getters is called while building the text.
		final LinearLayout linearlayout = new LinearLayout(activity);
		linearlayout.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		linearlayout.setOrientation(LinearLayout.VERTICAL);
		linearlayout.setGravity(Gravity.CENTER_HORIZONTAL); // 文字居中
		linearlayout.setBackgroundColor(Color.WHITE); // 设置背景颜色

		TextView titleTV = new TextView(activity); // 文字
		titleTV.setText("游戏角色信息");
		titleTV.setTextColor(Color.BLACK);
		LayoutParams params = new LinearLayout.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth()/2, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 20, 0, 20);
		titleTV.setLayoutParams(params);
		titleTV.setGravity(Gravity.CENTER_HORIZONTAL);
		titleTV.setTextSize(18);
		
		TextView contentTV = new TextView(activity); // 文字
		// A getter that returns null shows up as the word null, because string concatenation does
		// not fail on null.
		contentTV.setText("sendtype="+info.getSendtype()+"\nplayerid="+info.getPlayerid()+"\nrolename="+info.getRolename()+"\nrolelevel="+info.getRolelevel()+"\nviplevel="+info.getViplevel()+
						 "\nserverid="+info.getServerid()+"\nlaborunion="+info.getLaborunion()+"\nservername="+info.getServername()+ "\nroleCreateTime="+info.getRoleCreateTime()+				
						 "\nroleLevelMTime="+info.getRoleLevelMTime()+"\nextension="+info.getExtension());
		contentTV.setTextColor(Color.BLACK);
		LayoutParams params2 = new LinearLayout.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth()/2, LayoutParams.WRAP_CONTENT);
        params2.setMargins(0, 20, 0, 20);
        contentTV.setLayoutParams(params2);
        contentTV.setGravity(Gravity.CENTER_HORIZONTAL);
        contentTV.setTextSize(13);
		
		final Button okBtn = new Button(activity);
		okBtn.setText("确定");
		okBtn.setTextColor(Color.BLACK);
        
		linearlayout.addView(titleTV);
		linearlayout.addView(contentTV);
		linearlayout.addView(okBtn);

		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setView(linearlayout, 0, 0, 0, 0);
		dialog.setCancelable(false);
		dialog.show();
		
		okBtn.setOnClickListener(new Button.OnClickListener() {  
            public void onClick(View v) { 
            	dialog.dismiss();
            }  
        });
	}
	
	
	// -----------------------------调查问卷---------------------------------
	public void showSurveyView(final Activity activity,RoleInfo info,LTEntity entity){

		// Shows uid from the entity next to the global game and channel IDs and selected RoleInfo
		// fields. Both info and entity are dereferenced, so neither may be null; OK only closes
		// the dialog.
		final LinearLayout linearlayout = new LinearLayout(activity);
		linearlayout.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		linearlayout.setOrientation(LinearLayout.VERTICAL);
		linearlayout.setGravity(Gravity.CENTER_HORIZONTAL); // 文字居中
		linearlayout.setBackgroundColor(Color.WHITE); // 设置背景颜色

		TextView titleTV = new TextView(activity); // 文字
		titleTV.setText("调查问卷信息");
		titleTV.setTextColor(Color.BLACK);
		LayoutParams params = new LinearLayout.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth()/2, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 20, 0, 20);
		titleTV.setLayoutParams(params);
		titleTV.setGravity(Gravity.CENTER_HORIZONTAL);
		titleTV.setTextSize(18);
		
		TextView contentTV = new TextView(activity); // 文字
		contentTV.setText("uid="+entity.getUid()+"\ngameid="+UnionSDKInterface.getInstance().getGameID()+
						   "\nchannelid="+UnionSDKInterface.getInstance().getCurrChannel()+"\nserverid="+info.getServerid()+"\nplayerid="+info.getPlayerid()+
						   "\nrolelevel="+info.getRolelevel()+"\nrolename="+info.getRolename()+"\nviplevel="+info.getViplevel()+"\n(正式测试请打渠道包测试)");
		contentTV.setTextColor(Color.BLACK);
		LayoutParams params2 = new LinearLayout.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth()/2, LayoutParams.WRAP_CONTENT);
        params2.setMargins(0, 20, 0, 20);
        contentTV.setLayoutParams(params2);
        contentTV.setGravity(Gravity.CENTER_HORIZONTAL);
        contentTV.setTextSize(13);
		
		final Button okBtn = new Button(activity);
		okBtn.setText("确定");
		okBtn.setTextColor(Color.BLACK);
        
		linearlayout.addView(titleTV);
		linearlayout.addView(contentTV);
		linearlayout.addView(okBtn);

		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setView(linearlayout, 0, 0, 0, 0);
		dialog.setCancelable(false);
		dialog.show();
		
		okBtn.setOnClickListener(new Button.OnClickListener() {  
            public void onClick(View v) { 
            	dialog.dismiss();
            }  
        });
	}
	
	// -----------------------------公告---------------------------------
		public void showNoticeView(final Activity activity,String type){

			// Shows the configured game ID and the given type string unchanged, so a null type
			// appears as null; OK only closes the dialog and no callback is sent.
			final LinearLayout linearlayout = new LinearLayout(activity);
			linearlayout.setLayoutParams(new LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			linearlayout.setOrientation(LinearLayout.VERTICAL);
			linearlayout.setGravity(Gravity.CENTER_HORIZONTAL); // 文字居中
			linearlayout.setBackgroundColor(Color.WHITE); // 设置背景颜色

			TextView titleTV = new TextView(activity); // 文字
			titleTV.setText("公告信息");
			titleTV.setTextColor(Color.BLACK);
			LayoutParams params = new LinearLayout.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth()/2, LayoutParams.WRAP_CONTENT);
	        params.setMargins(0, 20, 0, 20);
			titleTV.setLayoutParams(params);
			titleTV.setGravity(Gravity.CENTER_HORIZONTAL);
			titleTV.setTextSize(18);
			
			TextView contentTV = new TextView(activity); // 文字
			contentTV.setText("gameid="+UnionSDKInterface.getInstance().getGameID()+"\ntype="+type+"\n此页面为测试页面\n正式页面请打渠道包");
			contentTV.setTextColor(Color.BLACK);
			LayoutParams params2 = new LinearLayout.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth()/2, LayoutParams.WRAP_CONTENT);
	        params2.setMargins(0, 20, 0, 20);
	        contentTV.setLayoutParams(params2);
	        contentTV.setGravity(Gravity.CENTER_HORIZONTAL);
	        contentTV.setTextSize(13);
			
			final Button okBtn = new Button(activity);
			okBtn.setText("确定");
			okBtn.setTextColor(Color.BLACK);
	        
			linearlayout.addView(titleTV);
			linearlayout.addView(contentTV);
			linearlayout.addView(okBtn);

			final AlertDialog dialog = new AlertDialog.Builder(activity).create();
			dialog.setView(linearlayout, 0, 0, 0, 0);
			dialog.setCancelable(false);
			dialog.show();
			
			okBtn.setOnClickListener(new Button.OnClickListener() {  
	            public void onClick(View v) { 
	            	dialog.dismiss();
	            }  
	        });
		}
		
	// -----------------------------模拟渠道充值页面---------------------------------
	public void ShowPayView(final Activity activity, LTProduct product){
		// Lists the LTProduct fields in a dialog with two buttons. Both buttons only close the
		// dialog, so this method reports nothing back to the caller.
		final LinearLayout linearlayout = new LinearLayout(activity);
		linearlayout.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		linearlayout.setOrientation(LinearLayout.VERTICAL);
		linearlayout.setGravity(Gravity.CENTER_HORIZONTAL); // 文字居中
		linearlayout.setBackgroundColor(Color.WHITE); // 设置背景颜色

		TextView titleTV = new TextView(activity); // 文字
		titleTV.setText("商品信息");
		titleTV.setTextColor(Color.BLACK);
		LayoutParams params = new LinearLayout.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth()/2, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 20, 0, 20);
		titleTV.setLayoutParams(params);
		titleTV.setGravity(Gravity.CENTER_HORIZONTAL);
		titleTV.setTextSize(18);
		
		TextView contentTV = new TextView(activity); // 文字
		contentTV.setText("productId="+product.getProductId()+"\nproductName="+product.getProductName()+
						   "\nproductDesc="+product.getProductDesc()+"\nprice="+product.getPrice()+
						   "\nbuyNum="+product.getBuyNum()+"\nCoinNum="+product.getCoinNum()
						   +"\ncurrency="+product.getCurrency()+"\nrate="+product.getRate()
						   +"\nextension="+product.getExtension());
		contentTV.setTextColor(Color.BLACK);
		LayoutParams params2 = new LinearLayout.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth()/2, LayoutParams.WRAP_CONTENT);
        params2.setMargins(0, 20, 0, 20);
        contentTV.setLayoutParams(params2);
        contentTV.setGravity(Gravity.CENTER_HORIZONTAL);
        contentTV.setTextSize(13);
		
        final LinearLayout linearlayoutH = new LinearLayout(activity);
		linearlayoutH.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		linearlayoutH.setOrientation(LinearLayout.HORIZONTAL);
		linearlayoutH.setGravity(Gravity.CENTER_HORIZONTAL); // 按钮居中
		
		final Button payBtn = new Button(activity);
		payBtn.setText("模拟支付");
		payBtn.setTextColor(Color.BLACK);
		final Button cancelBtn = new Button(activity);
		cancelBtn.setText("取消支付");
		cancelBtn.setTextColor(Color.BLACK);
        linearlayoutH.addView(payBtn);
        linearlayoutH.addView(cancelBtn);
        
		linearlayout.addView(titleTV);
		linearlayout.addView(contentTV);
		linearlayout.addView(linearlayoutH);

		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setView(linearlayout, 0, 0, 0, 0);
		dialog.setCancelable(false);
		dialog.show();
		
		payBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		//取消按钮
		cancelBtn.setOnClickListener(new Button.OnClickListener() {  
            @Override
			public void onClick(View v) { 
            	dialog.dismiss();
            }  
        });
	}
	// ----------------------------模拟渠道退出游戏页面------------------------------------
	public void ShowExitgameView(final Activity activity){
		
		// Exit confirmation dialog: the first button reports 14 and the second reports 15 through
		// LTUnionSDKExitgameCallBack, each after closing the dialog. This method does not finish
		// the activity itself.
		final LinearLayout linearlayout = new LinearLayout(activity);
		linearlayout.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		linearlayout.setOrientation(LinearLayout.VERTICAL);
		linearlayout.setGravity(Gravity.CENTER_HORIZONTAL); // 文字居中
		
		linearlayout.setBackgroundColor(Color.WHITE); // 设置背景颜色

		TextView titleTV = new TextView(activity); // 文字
		titleTV.setText("模拟渠道退出页面");
		titleTV.setTextColor(Color.BLACK);
		LayoutParams params = new LinearLayout.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth()/2, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 20, 0, 20);
		titleTV.setLayoutParams(params);
		titleTV.setGravity(Gravity.CENTER_HORIZONTAL);
		titleTV.setTextSize(18);
		
		final LinearLayout linearlayoutH = new LinearLayout(activity);
		linearlayoutH.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		linearlayoutH.setOrientation(LinearLayout.HORIZONTAL);
		linearlayoutH.setGravity(Gravity.CENTER_HORIZONTAL); // 按钮居中
		

		final Button exitBtn = new Button(activity);
		exitBtn.setText("退出游戏");
		exitBtn.setTextColor(Color.BLACK);
		final Button cancelBtn = new Button(activity);
		cancelBtn.setText("继续游戏");
		cancelBtn.setTextColor(Color.BLACK);
        linearlayoutH.addView(exitBtn);
        linearlayoutH.addView(cancelBtn);
        
		TextView contentTV = new TextView(activity); // 文字
		contentTV.setText("此界面为测试渠道退出游戏界面，仅出现在游戏母包中");
		contentTV.setTextColor(Color.RED);
		
		linearlayout.addView(titleTV); 
		linearlayout.addView(linearlayoutH);
		linearlayout.addView(contentTV);

		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setView(linearlayout, 0, 0, 0, 0);
		dialog.setCancelable(false);
		dialog.show();
		
		exitBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				LTUnionSDK.getInstance().LTUnionSDKExitgameCallBack(14, "模拟退出成功");
			}
		});
		//取消按钮
		cancelBtn.setOnClickListener(new Button.OnClickListener() {  
           @Override
           public void onClick(View v) { 
        	   dialog.dismiss();
        	   LTUnionSDK.getInstance().LTUnionSDKExitgameCallBack(15, "模拟退出取消");
           		}  
        });
	}
	
	//---------------注销按钮-------------------------------------------
	public class MyFloatView extends TextView {
		
		/**
		 * Draggable label in its own window: a tap reports logout code 9, a drag moves the window,
		 * and on release it snaps horizontally. The field initialisers below run after TextView's
		 * constructor, so getContext already returns the context that was passed in.
		 */
		Context context;
		/**
		 * Finger offset inside the view, recorded on ACTION_DOWN. Subtracting it from the raw
		 * screen position keeps the same point of the view under the finger while dragging.
		 */
		private float mTouchStartX;
		private float mTouchStartY;
		private float x;
		private float y;
		/**
		 * Stays true from a release until the next move. Any ACTION_MOVE, however small, clears
		 * it, so the following release counts as a drag rather than a tap.
		 */
		private boolean isClick = true;

		private WindowManager wm = (WindowManager) getContext()
				.getApplicationContext().getSystemService("window");

		/**
		 * The application object must be a BHApplication or this cast throws. Dragging and
		 * releasing write x and y into this params object.
		 */
		private WindowManager.LayoutParams wmParams = ((BHApplication) getContext()
				.getApplicationContext()).getMywmParams();

		/**
		 * Display size is captured once at construction; UPupdateViewPosition uses width for its
		 * snap decision, so a later rotation does not change it.
		 */
		int width;
		int height;

		public MyFloatView(Context context) {
			super(context);

			// The argument is cast to Activity, so passing any other kind of Context throws
			// ClassCastException.
			WindowManager windowManager = ((Activity) context).getWindowManager();
			width = windowManager.getDefaultDisplay().getWidth();
			height = windowManager.getDefaultDisplay().getHeight();
		}

		/**
		 * Returns true for every event so the view keeps receiving the MOVE and UP events that
		 * follow a DOWN.
		 */
		public boolean onTouchEvent(MotionEvent event) {

			// 获取相对屏幕的坐标，即以屏幕左上角为原点
			x = event.getRawX();
			// x and y are raw screen coordinates, kept in fields so the two position helpers can
			// read them.
			y = event.getRawY();
			

			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:

				// 获取相对View的坐标，即以此View左上角为原点
				mTouchStartX = event.getX();

				mTouchStartY = event.getY();

				break;

			case MotionEvent.ACTION_MOVE:
				isClick = false;
				// 更新浮动窗口位置参数
				MOVEupdateViewPosition();

				break;

			case MotionEvent.ACTION_UP:
				// 未拖动时视为点击，触发注销回调
				if (isClick) {
					// A release with no move since the last release counts as a tap and reports
					// logout code 9.
					LTUnionSDK.getInstance().LTUnionSDKLogoutCallBack(9,"模拟注销账号");
				}
				// The flag is reset so the next gesture starts as a possible tap. The snap runs
				// before the offsets are zeroed, because it still needs mTouchStartY to keep the
				// vertical offset.
				isClick = true;
				// 更新浮动窗口位置参数
					UPupdateViewPosition();
				
				// 重置滑动值
				mTouchStartX = mTouchStartY = 0;

				break;

			}
			return true;
		}

		// 跟随者手指滑动
		private void MOVEupdateViewPosition() {

			// 更新浮动窗口位置参数

			wmParams.x = (int) (x - mTouchStartX);

			// Example: a finger at raw (300, 800) that went down 20 and 10 pixels into the view
			// puts the window's top-left at (280, 790), measured according to the window's
			// gravity.
			wmParams.y = (int) (y - mTouchStartY);

			wm.updateViewLayout(this, wmParams); // 刷新显示

		}

		// 切换悬浮柱位置
		private void UPupdateViewPosition() {

			// Snap rule: if the left edge is left of mid-screen, mTouchStartX becomes x, so the
			// new x is 0, the left edge. Otherwise mTouchStartX becomes -width and the new x is x
			// + width; with width 1080 and a release at 900 that gives 1980.
			if (wmParams.x < width / 2) {
				mTouchStartX = x;
			} else {
				mTouchStartX = -width;
			}

			wmParams.x = (int) (x - mTouchStartX);

			// y keeps the drag offset, since mTouchStartY still holds the ACTION_DOWN value at
			// this point.
			wmParams.y = (int) (y - mTouchStartY);

			wm.updateViewLayout(this, wmParams); // 刷新显示

		}

	}

	/**
	 * These hold the most recently created floating view plus the window manager and params used
	 * to add it; each createView call replaces all three.
	 */
	private MyFloatView myFV = null; // 悬浮view

	private WindowManager wm = null;
	private WindowManager.LayoutParams wmParams = null;
	/**
	 * Builds the 10-sp blue-on-white logout label and adds it as a separate window on top of the
	 * activity, configured by the params below.
	 */
	private void createView(Activity activity) {
		myFV = new MyFloatView(activity);
		myFV.setBackgroundColor(Color.WHITE); // 设置背景颜色
		myFV.setText("注销账号");
		myFV.setTextSize(10);
		myFV.setTextColor(Color.BLUE);
		wm = (WindowManager) activity.getApplicationContext().getSystemService(
				"window");

		wmParams = ((BHApplication) activity.getApplication()).getMywmParams();

		// TYPE_PHONE puts the label in a system-level window outside the activity's view tree;
		// Android requires the system alert window permission for windows of this type.
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE; // 设置window type

		wmParams.format = PixelFormat.RGBA_8888; // 设置图片格式

		// FLAG_NOT_TOUCH_MODAL lets touches outside the small window reach the windows beneath it,
		// and FLAG_NOT_FOCUSABLE leaves key input with the game.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL; // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）

		wmParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角

		// 以屏幕左上角为原点，设置x、y初始值，相对于gravity

		wmParams.x = 0;

		// The label starts at the left edge with its top at half the display height, for example y
		// 960 on a display 1920 pixels tall.
		wmParams.y = activity.getWindowManager().getDefaultDisplay().getHeight()/2;

		// 设置悬浮窗口长宽数据

		wmParams.width = 95;

		// Width and height are raw pixels, 95 by 35, with no scaling for screen density.
		wmParams.height = 35;

		// After this call MyFloatView moves the window with updateViewLayout, using the params it
		// gets from getMywmParams on each drag and release.
		wm.addView(myFV, wmParams);
	}
	//--------------------------------------------------------------------
}
