/*
 * Stand-in for Google Sign-In's GoogleSignInClient (com.google.android.gms:play-services-auth,
 * on Google's repository only): makes the Intent that opens the account chooser. Nothing
 * answers it on this machine; a run or test gives the result, see GoogleSignIn.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public final class GoogleSignInClient {

	private final String packageName;
	private final GoogleSignInOptions options;

	GoogleSignInClient(String packageName, GoogleSignInOptions options) {
		this.packageName = packageName;
		this.options = options;
	}

	/** For startActivityForResult; it carries what the options ask for. */
	public Intent getSignInIntent() {
		Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN);
		intent.putExtra(GoogleSignIn.EXTRA_CALLER, packageName);
		intent.putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, options.serverClientId);
		intent.putExtra(GoogleSignIn.EXTRA_REQUEST_EMAIL, options.email);
		return intent;
	}
}
