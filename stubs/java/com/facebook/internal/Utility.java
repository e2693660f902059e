/*
 * Stand-in for the Facebook SDK's internal Utility (com.facebook.android:facebook-core, an AAR
 * that cannot be had here): only the Graph "me" lookup. It plays the Graph API for the users
 * that logged in through the stand-in LoginManager: each login stores the user's "me" record
 * (id, name, first_name, last_name) under its access token with cacheGraphMe, the stand-in's
 * own plumbing. A lookup answers from that record, later, on the main thread; an unknown token
 * fails.
 */
package com.facebook.internal;

import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class Utility {

	private static final Map<String, String> ME_BY_TOKEN = new HashMap<>();

	private Utility() {
	}

	public interface GraphMeRequestWithCacheCallback {
		void onSuccess(JSONObject userInfo);

		void onFailure(FacebookException error);
	}

	/** Stand-in plumbing: the "me" record the Graph answers for this token. */
	public static void cacheGraphMe(String accessToken, JSONObject me) {
		synchronized (ME_BY_TOKEN) {
			ME_BY_TOKEN.put(accessToken, me.toString());
		}
	}

	/** Answers with the token's "me" record, or fails for a token no login gave. */
	public static void getGraphMeRequestWithCacheAsync(final String accessToken,
			final GraphMeRequestWithCacheCallback callback) {
		final String me;
		synchronized (ME_BY_TOKEN) {
			me = accessToken == null ? null : ME_BY_TOKEN.get(accessToken);
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			if (me == null) {
				callback.onFailure(new FacebookException("No user for this access token."));
				return;
			}
			try {
				callback.onSuccess(new JSONObject(me));
			} catch (JSONException e) {
				callback.onFailure(new FacebookException(e.getMessage()));
			}
		});
	}
}
