/*
 * Stand-in for the Facebook SDK's LoginManager (com.facebook.android:facebook-login, an AAR that
 * cannot be had here). A sign-in service without the Facebook app or web page:
 * logInWithReadPermissions only records the pending login; the answer comes the way the real
 * one does, through the host Activity's onActivityResult -> CallbackManager.onActivityResult
 * with request code 64206. A run or test plays the user by giving that result:
 *
 *   RESULT_OK + resultIntent(userId, name, token)  -> onSuccess(LoginResult): the AccessToken
 *       (expires in 60 days, app id from the manifest meta-data com.facebook.sdk.ApplicationId)
 *       becomes current, and the user's Graph "me" record is stored so that the Profile fetch
 *       and Utility.getGraphMeRequestWithCacheAsync can answer for the token.
 *   any result code + errorIntent(message)         -> onError(FacebookException(message))
 *   RESULT_CANCELED (data may be null)             -> onCancel()
 *
 * Extras of the result Intent: EXTRA_USER_ID "com.facebook.standin.USER_ID", EXTRA_NAME
 * "com.facebook.standin.NAME", EXTRA_TOKEN "com.facebook.standin.ACCESS_TOKEN", EXTRA_ERROR
 * "com.facebook.standin.ERROR". A result with no login pending is not handled.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.internal.Utility;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {

	public static final String EXTRA_USER_ID = "com.facebook.standin.USER_ID";
	public static final String EXTRA_NAME = "com.facebook.standin.NAME";
	public static final String EXTRA_TOKEN = "com.facebook.standin.ACCESS_TOKEN";
	public static final String EXTRA_ERROR = "com.facebook.standin.ERROR";

	/** The request code login results come back with. */
	static final int LOGIN_REQUEST_CODE = 64206;
	private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

	private static LoginManager instance;

	private Activity pendingActivity;
	private Set<String> pendingPermissions;

	private LoginManager() {
	}

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	/** Login results reaching this CallbackManager go to the callback. */
	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		callbackManager.registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> onLoginResult(resultCode, data, callback));
	}

	/** Records the pending login; the user's answer arrives through onActivityResult. */
	public synchronized void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		pendingActivity = activity;
		pendingPermissions = new HashSet<>(permissions);
	}

	/** Forgets the current token and profile. */
	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
		Profile.setCurrentProfile(null);
	}

	/** A successful login result for a run or test to hand to onActivityResult with RESULT_OK. */
	public static Intent resultIntent(String userId, String name, String token) {
		return new Intent().putExtra(EXTRA_USER_ID, userId).putExtra(EXTRA_NAME, name).putExtra(EXTRA_TOKEN, token);
	}

	/** A failed login result: the callback's onError gets this message. */
	public static Intent errorIntent(String message) {
		return new Intent().putExtra(EXTRA_ERROR, message);
	}

	private boolean onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
		Activity activity;
		Set<String> permissions;
		synchronized (this) {
			if (pendingActivity == null) {
				return false;
			}
			activity = pendingActivity;
			permissions = pendingPermissions;
			pendingActivity = null;
			pendingPermissions = null;
		}
		String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
		if (error != null) {
			callback.onError(new FacebookException(error));
			return true;
		}
		if (resultCode != Activity.RESULT_OK || data == null) {
			callback.onCancel();
			return true;
		}
		String userId = data.getStringExtra(EXTRA_USER_ID);
		String token = data.getStringExtra(EXTRA_TOKEN);
		String name = data.getStringExtra(EXTRA_NAME);
		if (userId == null || userId.isEmpty() || token == null || token.isEmpty()) {
			callback.onError(new FacebookException("Login result has no user id or access token."));
			return true;
		}
		AccessToken accessToken = new AccessToken(token, applicationId(activity), userId,
				new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
		Utility.cacheGraphMe(token, me(userId, name));
		AccessToken.setCurrentAccessToken(accessToken);
		callback.onSuccess(new LoginResult(accessToken, permissions));
		return true;
	}

	/** The Graph "me" record: id, and name split into first and last at the first space. */
	private static JSONObject me(String userId, String name) {
		JSONObject me = new JSONObject();
		try {
			me.put("id", userId);
			if (name != null && !name.isEmpty()) {
				me.put("name", name);
				int space = name.indexOf(' ');
				me.put("first_name", space < 0 ? name : name.substring(0, space));
				if (space >= 0) {
					me.put("last_name", name.substring(space + 1));
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return me;
	}

	/** The app id from the manifest meta-data com.facebook.sdk.ApplicationId, or null. */
	private static String applicationId(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			return meta == null ? null : meta.getString("com.facebook.sdk.ApplicationId");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
