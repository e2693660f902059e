/*
 * Stand-in for the Facebook SDK's Profile (com.facebook.android:facebook-core, an AAR that
 * cannot be had here): the public profile of the logged-in user and the process-wide current
 * one. fetchProfileForCurrentAccessToken asks the Graph "me" stand-in (Utility) for the
 * current token's user and sets the result as current, later, on the main thread.
 */
package com.facebook;

import android.net.Uri;
import android.util.Log;

import com.facebook.internal.Utility;

import org.json.JSONObject;

public final class Profile {

	private static Profile current;

	private final String id;
	private final String firstName;
	private final String middleName;
	private final String lastName;
	private final String name;
	private final Uri linkUri;

	public Profile(String id, String firstName, String middleName, String lastName, String name, Uri linkUri) {
		this.id = id;
		this.firstName = firstName;
		this.middleName = middleName;
		this.lastName = lastName;
		this.name = name;
		this.linkUri = linkUri;
	}

	public static synchronized Profile getCurrentProfile() {
		return current;
	}

	public static synchronized void setCurrentProfile(Profile profile) {
		current = profile;
	}

	/** Loads the current token's profile asynchronously; no token clears the current profile. */
	public static void fetchProfileForCurrentAccessToken() {
		final AccessToken token = AccessToken.getCurrentAccessToken();
		if (token == null) {
			setCurrentProfile(null);
			return;
		}
		Utility.getGraphMeRequestWithCacheAsync(token.getToken(), new Utility.GraphMeRequestWithCacheCallback() {
			@Override
			public void onSuccess(JSONObject me) {
				if (token == AccessToken.getCurrentAccessToken()) {
					setCurrentProfile(new Profile(me.optString("id", null), me.optString("first_name", null),
							me.optString("middle_name", null), me.optString("last_name", null),
							me.optString("name", null),
							me.has("link") ? Uri.parse(me.optString("link")) : null));
				}
			}

			@Override
			public void onFailure(FacebookException error) {
				Log.w("Profile", "profile fetch failed: " + error.getMessage());
			}
		});
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "{Profile id:" + id + " name:" + name + " first:" + firstName + " middle:" + middleName
				+ " last:" + lastName + " link:" + linkUri + "}";
	}
}
