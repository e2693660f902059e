/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing, on Google's repository
 * only): receives the store's details for the products asked about.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {

	void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
