/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing, on Google's repository
 * only): the obfuscated ids given to BillingFlowParams, handed back on the Purchase.
 */
package com.android.billingclient.api;

public final class AccountIdentifiers {

	private final String obfuscatedAccountId;
	private final String obfuscatedProfileId;

	AccountIdentifiers(String obfuscatedAccountId, String obfuscatedProfileId) {
		this.obfuscatedAccountId = obfuscatedAccountId;
		this.obfuscatedProfileId = obfuscatedProfileId;
	}

	public String getObfuscatedProfileId() {
		return obfuscatedProfileId;
	}

	@Override
	public String toString() {
		return "{account=" + obfuscatedAccountId + ", profile=" + obfuscatedProfileId + "}";
	}
}
