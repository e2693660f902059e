/*
 * Stand-in for Google Sign-In's GoogleSignIn (com.google.android.gms:play-services-auth, on
 * Google's repository only). Instead of the Task API, the result is read synchronously:
 * getSignedInAccountFromIntent(data) returns the account or throws ApiException.
 *
 * The sign-in Intent (action ACTION_SIGN_IN) reaches no account chooser here; a run or test
 * plays the user by handing the Activity's onActivityResult one of:
 *   RESULT_OK + resultIntent(id, displayName, idToken)  -> the account
 *   failureIntent(statusCode)                           -> ApiException(statusCode)
 *   RESULT_CANCELED with null data, or no account id    -> ApiException(12501, cancelled)
 * Extras: EXTRA_ACCOUNT_ID "com.google.android.gms.standin.ACCOUNT_ID", EXTRA_DISPLAY_NAME
 * "...DISPLAY_NAME", EXTRA_ID_TOKEN "...ID_TOKEN", EXTRA_STATUS_CODE "...STATUS_CODE" (all with
 * the prefix com.google.android.gms.standin.).
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;

public final class GoogleSignIn {

	/** The user closed the chooser without picking an account. */
	static final int SIGN_IN_CANCELLED = 12501;

	static final String ACTION_SIGN_IN = "com.google.android.gms.standin.SIGN_IN";
	static final String EXTRA_CALLER = "com.google.android.gms.standin.CALLER";
	static final String EXTRA_SERVER_CLIENT_ID = "com.google.android.gms.standin.SERVER_CLIENT_ID";
	static final String EXTRA_REQUEST_EMAIL = "com.google.android.gms.standin.REQUEST_EMAIL";

	public static final String EXTRA_ACCOUNT_ID = "com.google.android.gms.standin.ACCOUNT_ID";
	public static final String EXTRA_DISPLAY_NAME = "com.google.android.gms.standin.DISPLAY_NAME";
	public static final String EXTRA_ID_TOKEN = "com.google.android.gms.standin.ID_TOKEN";
	public static final String EXTRA_STATUS_CODE = "com.google.android.gms.standin.STATUS_CODE";

	private GoogleSignIn() {
	}

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient(activity.getPackageName(), options);
	}

	/** The account the result carries; ApiException with the status code when there is none. */
	public static GoogleSignInAccount getSignedInAccountFromIntent(Intent data) throws ApiException {
		if (data == null) {
			throw new ApiException(SIGN_IN_CANCELLED, "Sign-in cancelled");
		}
		int status = data.getIntExtra(EXTRA_STATUS_CODE, 0);
		if (status != 0) {
			throw new ApiException(status, "Sign-in failed");
		}
		String id = data.getStringExtra(EXTRA_ACCOUNT_ID);
		if (id == null || id.isEmpty()) {
			throw new ApiException(SIGN_IN_CANCELLED, "Sign-in cancelled");
		}
		return new GoogleSignInAccount(id, data.getStringExtra(EXTRA_DISPLAY_NAME), data.getStringExtra(EXTRA_ID_TOKEN));
	}

	/** A successful sign-in result for a run or test to hand to onActivityResult with RESULT_OK. */
	public static Intent resultIntent(String id, String displayName, String idToken) {
		return new Intent().putExtra(EXTRA_ACCOUNT_ID, id).putExtra(EXTRA_DISPLAY_NAME, displayName)
				.putExtra(EXTRA_ID_TOKEN, idToken);
	}

	/** A failed sign-in result with this (non-zero) status code. */
	public static Intent failureIntent(int statusCode) {
		if (statusCode == 0) {
			throw new IllegalArgumentException("a failure needs a non-zero status code");
		}
		return new Intent().putExtra(EXTRA_STATUS_CODE, statusCode);
	}
}
