/*
 * Stand-in for the Facebook SDK's FacebookSdk (com.facebook.android:facebook-core, an AAR that
 * cannot be had here): only the version the SDK logs.
 */
package com.facebook;

public final class FacebookSdk {

	private FacebookSdk() {
	}

	/** Names this stand-in rather than a published SDK version. */
	public static String getSdkVersion() {
		return "standin-1";
	}
}
