/*
 * Stand-in for Google Sign-In's GoogleSignInAccount (com.google.android.gms:play-services-auth,
 * on Google's repository only): the signed-in Google user.
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {

	private final String id;
	private final String displayName;
	private final String idToken;

	GoogleSignInAccount(String id, String displayName, String idToken) {
		this.id = id;
		this.displayName = displayName;
		this.idToken = idToken;
	}

	/** The Google user id. */
	public String getId() {
		return id;
	}

	/** May be null when the user has no name. */
	public String getDisplayName() {
		return displayName;
	}

	/** The ID token the sign-in result carried, or null. */
	public String getIdToken() {
		return idToken;
	}

	@Override
	public String toString() {
		return "{GoogleSignInAccount id:" + id + " name:" + displayName + "}";
	}
}
