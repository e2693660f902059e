/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing, on Google's repository
 * only): one product as the store lists it: its id, type and price (in micros: 30 TWD is
 * 30000000).
 */
package com.android.billingclient.api;

public final class SkuDetails {

	final String sku;
	final String type;
	private final long priceAmountMicros;
	private final String priceCurrencyCode;

	SkuDetails(String sku, String type, long priceAmountMicros, String priceCurrencyCode) {
		this.sku = sku;
		this.type = type;
		this.priceAmountMicros = priceAmountMicros;
		this.priceCurrencyCode = priceCurrencyCode;
	}

	/** ISO 4217 code, e.g. "TWD". */
	public String getPriceCurrencyCode() {
		return priceCurrencyCode;
	}

	/** The price times 1,000,000. */
	public long getPriceAmountMicros() {
		return priceAmountMicros;
	}

	@Override
	public String toString() {
		return "SkuDetails{" + sku + ", " + type + ", " + priceAmountMicros + " " + priceCurrencyCode + "}";
	}
}
