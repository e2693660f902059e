/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing, on Google's repository
 * only): hears whether a purchase was consumed, with its purchase token.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {

	void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
