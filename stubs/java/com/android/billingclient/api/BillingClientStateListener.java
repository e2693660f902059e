/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing, on Google's repository
 * only): hears how the connection to the store went.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {

	void onBillingSetupFinished(BillingResult billingResult);

	void onBillingServiceDisconnected();
}
