/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing, on Google's repository
 * only): the product ids (skus) and their type to look up.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class SkuDetailsParams {

	final List<String> skus;
	final String skuType;

	private SkuDetailsParams(List<String> skus, String skuType) {
		this.skus = skus;
		this.skuType = skuType;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static final class Builder {
		private List<String> skus;
		private String skuType;

		private Builder() {
		}

		public Builder setSkusList(List<String> skus) {
			this.skus = new ArrayList<>(skus);
			return this;
		}

		public Builder setType(String type) {
			this.skuType = type;
			return this;
		}

		public SkuDetailsParams build() {
			if (skus == null) {
				throw new IllegalArgumentException("SKU list must be set");
			}
			if (skuType == null) {
				throw new IllegalArgumentException("SKU type must be set");
			}
			return new SkuDetailsParams(skus, skuType);
		}
	}
}
