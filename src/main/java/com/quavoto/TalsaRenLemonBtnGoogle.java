/*
 * Runs one Google sign-in attempt. onCreate builds sign-in options that ask for an ID token for
 * the server client id named in a string resource, then starts the sign-in screen. On success,
 * onActivityResult passes the account id, display name and token to the auto-register request,
 * using TalsaRen.LM_ctx rather than this Activity. On failure it dismisses the login spinner and
 * reports the status code to the login-centre listener.
 */
package com.quavoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenRhelper;
import com.quavoto.authorization.googleplus.TalsaRenLemonGoogleHttpRequest;

/**
 * google 登录
 */
public class TalsaRenLemonBtnGoogle extends Activity {
	private static final String TAG = "TalsaRenLemonBtnGoogle";
	/**
	 * The request code that links the returned result to this launch; a result with any other code
	 * is ignored.
	 */
	private static final int RC_SIGN_IN = 9001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(getString(TalsaRenRhelper.getStringResIDByName(this, "com_talsaren_google_server_client_id")))
				.build();
		startActivityForResult(GoogleSignIn.getClient(this, gso).getSignInIntent(), RC_SIGN_IN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != RC_SIGN_IN) {
			return;
		}
		try {
			GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data);
			TalsaRenLogUtil.i(TAG, "google uid:" + account.getId());
			// 游戏的Activity：二次验证、绑定手机与用户协议都要Activity
			TalsaRenLemonGoogleHttpRequest.googlePlusAutoRegister(TalsaRen.LM_ctx, account.getId(),
					account.getDisplayName(), account.getIdToken(), TalsaRen.iLemonLoginCenterListener);
		} catch (ApiException e) {
			TalsaRenLogUtil.i(TAG, "google login failed:" + e.getStatusCode());
			if (TalsaRen.loginSpinner != null) {
				TalsaRen.loginSpinner.dismiss();
			}
			// Reports the failure under the type "googleplus", with the API status code as the
			// result code and an empty data string.
			TalsaRen.iLemonLoginCenterListener.onComplete("googleplus", e.getStatusCode(), e.getMessage(), "");
		}
		// The Activity finishes on both paths, so it lives for a single sign-in attempt.
		finish();
	}
}
