/*
 * Stand-in for Google Play services' ApiException (com.google.android.gms:play-services-base,
 * on Google's repository only): a failed Play services call and its status code
 * (12501 = sign-in cancelled by the user).
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int statusCode;

	public ApiException(int statusCode, String message) {
		super(statusCode + ": " + message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
