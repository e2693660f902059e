/*
 * Launcher activity that runs full-screen in landscape, initializes the TalsaRen SDK with the
 * phone-state and audio permissions, and opens the SDK login center as soon as init reports flag
 * 0. A login result with code 0 starts the second activity, whether it comes from that automatic
 * call or from the login button. Lifecycle callbacks, permission results and activity results are
 * each passed on to TalsaRen after the framework's own handling. initViews wires three buttons to
 * onClick, which dispatches by view id to login, the web person center, or a Google Play purchase
 * that is gated on TalsaRen.isLogin.
 */
package com.norratec.r.tw;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.ad.TalsaRenADSetting;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.utils.TalsaRenRhelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class Ron_En extends Activity implements View.OnClickListener
{

	public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;

	private static String TAG = "MainActivity lemon";



	private Button mBtnlemon, mBtngooglepay, mBtngeren;

	private Context mContext;




	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//全螢幕
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature and these window flags are applied before setContentView, because
		// requestWindowFeature must be called before content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// The layout id is looked up at runtime by the name "activity_main" through the SDK
		// helper, not through a compiled R constant.
		setContentView(TalsaRenRhelper.getLayoutResIDByName(this, "activity_main"));

		// mContext holds this activity and is the context passed to TalsaRen.init below.
		mContext= this;
		// 获取友盟渠道号
		try {
			// Any failure here, including a null meta-data bundle, is caught and ignored, so
			// startup goes on.
			ApplicationInfo appInfo = this.getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			appInfo.metaData.getInt("UMENG_CHANNEL");
		} catch (Exception e) {
		}





		try {
			// Logs a Base64 SHA digest of each signing certificate under TAG; a failed package
			// lookup or a missing algorithm only skips this logging.
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature sign : packageInfo.signatures) {
				// A new digest is created for each signature, so the bytes of one certificate
				// never mix into the hash of the next.
				MessageDigest digest = MessageDigest.getInstance("SHA");
				digest.update(sign.toByteArray());
				// Base64.DEFAULT appends a line break to the encoded text.
				String keyHash = Base64.encodeToString(digest.digest(), Base64.DEFAULT);
				Log.i(TAG, keyHash);
			}
		} catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
		}




		initViews();


		// These permissions are handed to TalsaRen.init; results that reach
		// onRequestPermissionsResult are forwarded to TalsaRen.
		String[] need = { Manifest.permission.READ_PHONE_STATE,Manifest.permission.RECORD_AUDIO };

		// Flag 0 counts as success and triggers the login center; any other flag only logs a
		// failure, and no login is attempted.
		TalsaRen.init(mContext, need, "zh-tw5", "YOUR_APP_ID","0.11.0","","","Hahaplay_Taiwan_Android","zh-tw5", new TalsaRen.IInitCallbackListener() {

			@Override
			public void onComplete(int flag, String msg) {
				if (flag == 0) {
					TalsaRenLogUtil.i(TAG, "初始化成功");

					TalsaRen.lemonLoginCenter(Ron_En.this, new TalsaRen.ILemonLoginCenterListener()
					{
						@Override
						public void onComplete(String type, int code, String msg, String data) {


							// This path logs the whole result once with Log.e before the per-field
							// logs, which lemonlogin does not do.
							Log.e("talsaren", "lemonLoginCenter-onComplete:--type:" + type + "--code:" + code + "--msg:" + msg + "--data:" + data);

							TalsaRenLogUtil.i(TAG, " lemonLoginCenter type :" + type);
							TalsaRenLogUtil.i(TAG, " lemonLoginCenter code :" + code);
							TalsaRenLogUtil.i(TAG, " lemonLoginCenter msg :" + msg);
							TalsaRenLogUtil.i(TAG, " lemonLoginCenter data :" + data);
							if (code == 0) {
								// Only code 0 starts second; this activity is not finished, so it
								// stays below second in the back stack.
								Intent intent = new Intent(Ron_En.this, second.class);
								startActivity(intent);
							}
						}

					});


				} else {
					TalsaRenLogUtil.i(TAG, "初始化失败");
				}
			}
		});


	}





	/**
	 * Each lifecycle override calls super first and then passes this activity to the matching
	 * TalsaRen hook.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		TalsaRen.lemonSDKonstart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		TalsaRen.lemonSDKonRestart(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TalsaRen.lemonSDKonPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TalsaRen.lemonSDKonResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		TalsaRen.lemonSDKonStop(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		TalsaRen.lemonSDKonDestory(this);
	}



	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The request code, permissions and grant results are passed on unchanged.
		TalsaRen.onRequestPermissions(requestCode,permissions,grantResults,this);
	}





	/**
	 * Walks the running app processes and stops at the first exact, null-safe match on
	 * processName, logging whether the process was found.
	 */
	private static boolean isRunning(Context context, String processName) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
			String name = appProcess.processName;
			if (name != null && name.equals(processName)) {
				isRunning = true;
				Log.i(TAG, "正在运行");
				break;
			}
		}
		if (!isRunning) {
			Log.i(TAG, "没有运行");
		}
		return isRunning;
	}
	/**
	 * All three buttons share this activity as their listener, so onClick must switch on the view
	 * id.
	 */
	private void initViews() {


		mBtnlemon = findViewById(R.id.btnlemon);
		mBtngooglepay = findViewById(R.id.googlepay);
		mBtngeren= findViewById(R.id.geren);
		mBtnlemon .setOnClickListener(this);
		mBtngooglepay.setOnClickListener(this);

		mBtngeren.setOnClickListener(this);


	}

	@Override
	public void onClick(View v) {

		switch (v.getId ())
		{
			case R.id.btnlemon:
				lemonlogin ();
				break;

			case R.id.geren:
				// This button opens the person center without checking TalsaRen.isLogin, unlike
				// the purchase case below.
				TalsaRen.webPersonCenter(this, new TalsaRen.IWebPersonCenterListener() {
					@Override
					public void oncomplete(int code, String msg) {
						Log.i("info", "code:" + code);
						Log.i("info", "str:" + msg);
					}
				});
				break;

			case R.id.googlepay:
				// The ad purchase event is sent before the login check, so it fires on every
				// press, logged in or not, with price "8" and value 8L in HKD.
				TalsaRenADSetting.adPurchase(this, "com.eltelio.rxjh.d1", "HKD", "8", 8L, "google");

				if (TalsaRen.isLogin()) {
					// The purchase starts only when TalsaRen reports a login; otherwise a toast
					// asks the user to log in first.
					TalsaRen.googlePlayV3(this, "", "com.eltelio.rxjh.d1", "11001", new TalsaRen.IPurchaseListener() {
						@Override
						public void onComplete(int code, String msg) {
							Log.i("info", "" + code);
							Log.i("info", msg);
						}
					});
				} else {
					TalsaRenMyToast.showMessage(this, "请先登录");
				}
				break;
		}

	}


	/**
	 * The button-driven login: it uses the same code-0 rule as the automatic call after init, and
	 * each press makes a new login center call.
	 */
	private void lemonlogin() {
		TalsaRen.lemonLoginCenter(this, new TalsaRen.ILemonLoginCenterListener()
		{
			@Override
			public void onComplete(String type, int code, String msg, String data) {

				TalsaRenLogUtil.i(TAG, " lemonLoginCenter type :" + type);
				TalsaRenLogUtil.i(TAG, " lemonLoginCenter code :" + code);
				TalsaRenLogUtil.i(TAG, " lemonLoginCenter msg :" + msg);
				TalsaRenLogUtil.i(TAG, " lemonLoginCenter data :" + data);
				if (code == 0) {
					Intent intent = new Intent(Ron_En.this, second.class);
					startActivity(intent);
				}
			}

		});

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("talsaren","onActivityResult");
		// Every result is forwarded, whatever its request code, so that SDK flows started from
		// this activity receive their results.
		TalsaRen.lemonSDKonActivityResult(requestCode,resultCode,data);


	}







}
