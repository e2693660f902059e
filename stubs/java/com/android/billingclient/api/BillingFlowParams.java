/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing, on Google's repository
 * only): what to buy (one SkuDetails) and the obfuscated account and profile ids the
 * store hands back on the Purchase.
 */
package com.android.billingclient.api;

public final class BillingFlowParams {

	final SkuDetails skuDetails;
	final String obfuscatedAccountId;
	final String obfuscatedProfileId;

	private BillingFlowParams(SkuDetails skuDetails, String accountId, String profileId) {
		this.skuDetails = skuDetails;
		this.obfuscatedAccountId = accountId;
		this.obfuscatedProfileId = profileId;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static final class Builder {
		private SkuDetails skuDetails;
		private String accountId;
		private String profileId;

		private Builder() {
		}

		public Builder setObfuscatedAccountId(String accountId) {
			this.accountId = accountId;
			return this;
		}

		public Builder setObfuscatedProfileId(String profileId) {
			this.profileId = profileId;
			return this;
		}

		public Builder setSkuDetails(SkuDetails skuDetails) {
			this.skuDetails = skuDetails;
			return this;
		}

		public BillingFlowParams build() {
			if (skuDetails == null) {
				throw new IllegalArgumentException("SkuDetails must be set");
			}
			return new BillingFlowParams(skuDetails, accountId, profileId);
		}
	}
}
