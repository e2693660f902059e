/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing, on Google's repository
 * only): receives the purchases the account owns and has not consumed.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {

	void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
