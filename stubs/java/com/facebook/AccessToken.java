/*
 * Stand-in for the Facebook SDK's AccessToken (com.facebook.android:facebook-core, an AAR that
 * cannot be had here): the token a login gave, the user it belongs to, the app it was given to
 * and when it expires; plus the process-wide current token.
 */
package com.facebook;

import java.util.Date;

public final class AccessToken {

	private static AccessToken current;

	private final String token;
	private final String applicationId;
	private final String userId;
	private final Date expires;

	public AccessToken(String token, String applicationId, String userId, Date expires) {
		if (token == null || token.isEmpty() || userId == null || userId.isEmpty()) {
			throw new IllegalArgumentException("token and userId must be non-empty");
		}
		this.token = token;
		this.applicationId = applicationId;
		this.userId = userId;
		this.expires = new Date(expires.getTime());
	}

	public static synchronized AccessToken getCurrentAccessToken() {
		return current;
	}

	/** Null logs the user out. */
	public static synchronized void setCurrentAccessToken(AccessToken token) {
		current = token;
	}

	public boolean isExpired() {
		return new Date().after(expires);
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public String getApplicationId() {
		return applicationId;
	}

	/** Leaves the secret token out of logs. */
	@Override
	public String toString() {
		return "{AccessToken userId:" + userId + " appId:" + applicationId + " expires:" + expires + "}";
	}
}
