/*
 * Stand-in for Google Sign-In's GoogleSignInOptions (com.google.android.gms:play-services-auth,
 * on Google's repository only): what the app asks of the sign-in, an ID token for its server
 * client id and/or the e-mail address.
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {

	/** The basic profile (id and display name) and nothing more. */
	public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false);

	final String serverClientId;
	final boolean email;

	private GoogleSignInOptions(String serverClientId, boolean email) {
		this.serverClientId = serverClientId;
		this.email = email;
	}

	public static final class Builder {
		private String serverClientId;
		private boolean email;

		public Builder(GoogleSignInOptions base) {
			serverClientId = base.serverClientId;
			email = base.email;
		}

		/** Asks for an ID token meant for the app's server (its OAuth client id). */
		public Builder requestIdToken(String serverClientId) {
			if (serverClientId == null || serverClientId.isEmpty()) {
				throw new IllegalArgumentException("serverClientId must be non-empty");
			}
			this.serverClientId = serverClientId;
			return this;
		}

		public Builder requestEmail() {
			email = true;
			return this;
		}

		public GoogleSignInOptions build() {
			return new GoogleSignInOptions(serverClientId, email);
		}
	}
}
