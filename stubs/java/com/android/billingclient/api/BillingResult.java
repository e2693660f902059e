/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing, on Google's repository
 * only): the outcome of one billing call, a response code and a debug message.
 */
package com.android.billingclient.api;

public final class BillingResult {

	private final int responseCode;
	private final String debugMessage;

	BillingResult(int responseCode, String debugMessage) {
		this.responseCode = responseCode;
		this.debugMessage = debugMessage;
	}

	/** One of BillingClient.BillingResponseCode. */
	public int getResponseCode() {
		return responseCode;
	}

	public String getDebugMessage() {
		return debugMessage;
	}

	@Override
	public String toString() {
		return "BillingResult{" + responseCode + ", " + debugMessage + "}";
	}
}
