/*
 * Stand-in for the Facebook SDK's LoginResult (com.facebook.android:facebook-login, an AAR that
 * cannot be had here): what a successful login gives, its access token and granted permissions.
 */
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Collections;
import java.util.Set;

public final class LoginResult {

	private final AccessToken accessToken;
	private final Set<String> grantedPermissions;

	LoginResult(AccessToken accessToken, Set<String> grantedPermissions) {
		this.accessToken = accessToken;
		this.grantedPermissions = Collections.unmodifiableSet(grantedPermissions);
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}

	@Override
	public String toString() {
		return "{LoginResult " + accessToken + " granted:" + grantedPermissions + "}";
	}
}
