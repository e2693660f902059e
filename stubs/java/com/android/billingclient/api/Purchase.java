/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing, on Google's repository
 * only): one paid order the store made, with the product bought, its order id,
 * purchase token and the account identifiers given when the flow was launched.
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {

	/** Values of getPurchaseState(). */
	public static final class PurchaseState {
		public static final int PURCHASED = 1;

		private PurchaseState() {
		}
	}

	private final String orderId;
	private final String packageName;
	private final String product;
	final String productType;
	private final String purchaseToken;
	private final AccountIdentifiers accountIdentifiers;

	Purchase(String orderId, String packageName, String product, String productType,
			String purchaseToken, AccountIdentifiers accountIdentifiers) {
		this.orderId = orderId;
		this.packageName = packageName;
		this.product = product;
		this.productType = productType;
		this.purchaseToken = purchaseToken;
		this.accountIdentifiers = accountIdentifiers;
	}

	/** The stand-in only makes paid orders. */
	public int getPurchaseState() {
		return PurchaseState.PURCHASED;
	}

	/** The product ids bought: one here. */
	public List<String> getProducts() {
		return Collections.singletonList(product);
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPackageName() {
		return packageName;
	}

	/** Consumable in-app products are consumed, never acknowledged, here. */
	public boolean isAcknowledged() {
		return false;
	}

	public AccountIdentifiers getAccountIdentifiers() {
		return accountIdentifiers;
	}

	@Override
	public String toString() {
		return "Purchase{" + orderId + ", " + product + ", " + packageName + ", token=" + purchaseToken
				+ ", ids=" + accountIdentifiers + "}";
	}
}
