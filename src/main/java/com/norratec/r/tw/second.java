/*
 * Wires a set of buttons to one click handler and, when created, loads an image from the SDK
 * server URL into an ImageView. onClick dispatches by view id to private helpers. The purchase and
 * person-center helpers check TalsaRen.isLogin first and show a log-in-first toast when it is
 * false. The Back key finishes the activity directly, and activity results are forwarded to
 * TalsaRen.
 */
package com.norratec.r.tw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.lidroid.xutils.BitmapUtils;
import com.unionconfig.constant.TalsaRenURLMessage;

/**
 * Opened from Ron_En after a login that returned code 0. Each button starts a TalsaRen SDK
 * action.
 */
public class second extends Activity implements View.OnClickListener
{

	private static String TAG = "second";
	private Button  mBtnBind, mBtnChangePw,
			mBtnSinaShare, mBtnQQHttpShare;
	private Button btnuploadimg;
	private Button btn_useragree;
	private Button mBtnFacebookSharePicSdk;
	private Button mBtnFacebookSharePicHttp;
	private Button mBtnWebPurchase;
	private Button mBtnWebPersonCenter;
	private Button mBtnGooglePlayPurchase;
	private ImageView imageview;
	private Button mBtnWelcomeshow;






	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Uses the compiled R.layout id, not the runtime name lookup used in Ron_En.
		setContentView(R.layout.second);
		TalsaRenLogUtil.i(TAG, "second被创建");
		TalsaRenLogUtil.i(TAG, "second被创建之后的对象：" + this);


		// images() must run after initViews, because it needs imageview to be assigned; if the
		// order were reversed, display would receive a null view.
		initViews();
		images ();






	}


	private void initViews()
	{
		// Twelve buttons registered below send their clicks to onClick; the ImageView gets no
		// listener.
		mBtnGooglePlayPurchase = findViewById(R.id.btngoogleplay);
		mBtnWebPersonCenter = findViewById(R.id.btnwebpersoncenter);
		mBtnChangePw = findViewById(R.id.btnchangepw);
		mBtnBind = findViewById(R.id.btnbind);
		mBtnQQHttpShare = findViewById(R.id.btntecenthttpshare);
		mBtnSinaShare = findViewById(R.id.btnsinashare);
		mBtnWebPurchase = findViewById(R.id.btnwebpurchase);
		mBtnFacebookSharePicHttp = findViewById(R.id.btnfacebookhttpshare);
		mBtnFacebookSharePicSdk = findViewById(R.id.btnfacebookshare);
		imageview = findViewById(R.id.imageview);
		mBtnWelcomeshow = findViewById(R.id.welcomeshow2);
		btnuploadimg = findViewById(R.id.btnuploadimg);
		btn_useragree = findViewById(R.id.btnuseragree);

		mBtnGooglePlayPurchase.setOnClickListener(this);
		mBtnWebPersonCenter.setOnClickListener(this);
		mBtnChangePw.setOnClickListener(this);
		mBtnBind.setOnClickListener(this);
		mBtnQQHttpShare.setOnClickListener(this);
		mBtnSinaShare.setOnClickListener(this);
		mBtnWebPurchase.setOnClickListener(this);
		mBtnFacebookSharePicHttp.setOnClickListener(this);
		mBtnFacebookSharePicSdk.setOnClickListener(this);
		btnuploadimg.setOnClickListener(this);
		mBtnWelcomeshow.setOnClickListener(this);
		btn_useragree.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Only five ids have a case; clicks from the bind, change-password, share and welcome
		// buttons match no case, so they do nothing.
		switch (v.getId())
		{
			case R.id.btngoogleplay:
				googlePlayV3 ();
				break;
			case R.id.btnwebpersoncenter:
				webPersonCenter ();
				break;

			case R.id.btnwebpurchase:
				webPurchase ();
				break;


			case R.id.btnuploadimg:
				uploadImg ();
				break;
			case R.id.btnuseragree:
				useragree ();
				break;

		}
	}



	//System 键监听，按下back键时
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		//点击back的时候finish SecondActivity
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
		{
			TalsaRenLogUtil.i(TAG, "点击back键：second被finish()");

			// Checking repeat count 0 means only the first press acts, so holding Back does not
			// call finish again; returning true consumes the event, so the default Back handling
			// does not also run.
			finish();
			return true;
		}
		// Other keys, and repeated Back events, fall through to the default handling.
		return super.onKeyDown(keyCode, event);
	}




	private void googlePlayV3() {
		if (TalsaRen.isLogin()) {
			// The callback shows its toast on second.this, because inside the anonymous listener
			// plain this is the listener itself.
			TalsaRen.googlePlayV3(this, "rxjhgsahgdlkagdkj", "com.eltelio.rxjh.d2", "11001", new TalsaRen.IPurchaseListener() {
				@Override
				public void onComplete(int code, String msg) {
					Log.i("info", code + "");
					Log.i("info", msg);
					// Shows the raw result code and message to the user, in the form
					// "code=<code>#msg=<msg>".
					TalsaRenMyToast.showMessage(second.this,"code="+code+"#msg="+msg);
				}
			});
		} else {
			TalsaRenMyToast.showMessage(this, "请先登录");
		}
	}


	private void webPurchase() {
		if (TalsaRen.isLogin()) {
			// Uses the same login gate as googlePlayV3, but goes through TalsaRen.LemonPurchase
			// with its own ids.
			TalsaRen.LemonPurchase(this, "68719499343", "com.eltelio.rxjh.d1", "10001", new TalsaRen.IPurchaseListener() {
				@Override
				public void onComplete(int code, String msg) {

				}
			});
		} else {
			TalsaRenMyToast.showMessage(this, "请先登录");
		}
	}


	private void webPersonCenter() {
		if (TalsaRen.isLogin()) {
			// Unlike the person-center button in Ron_En, this path requires a login first.
			TalsaRen.webPersonCenter(this, new TalsaRen.IWebPersonCenterListener() {
				@Override
				public void oncomplete(int code, String msg) {
					Log.i("info", "code:" + code);
					Log.i("info", "str:" + msg);
				}
			});
		} else {
			TalsaRenMyToast.showMessage(this, "请先登录");
		}
	}






	private void images()
	{
		// A new BitmapUtils is created on each call, and its cache is cleared before display, so
		// the image is fetched again instead of being served from cache.
		BitmapUtils utils = new BitmapUtils(second.this);
		utils.clearCache();

		// The image URL is TalsaRenURLMessage.SERVER_URL followed by "/api/validn?code=1".
		utils.display(imageview, TalsaRenURLMessage.SERVER_URL + "/api/validn?code=1");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to TalsaRen, as Ron_En does, so SDK flows started here receive
		// their results.
		TalsaRen.lemonSDKonActivityResult(requestCode,resultCode,data);
	}


	private void uploadImg() {
	}


	private void useragree ()
	{
	}
}
