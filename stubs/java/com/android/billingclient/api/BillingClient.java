/*
 * Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing, on
 * Google's repository only). A store that takes no money: the connection succeeds, every
 * product asked about is listed at PRICE_MICROS / PRICE_CURRENCY (30 TWD), and a purchase flow
 * ends without payment, as if the user closed the payment sheet (USER_CANCELED, no purchases).
 *
 * Tests only may set BillingClient.paid = true (and must set it back): the flow then ends with
 * OK and one PURCHASED Purchase of the sku, carrying the obfuscated ids given to
 * BillingFlowParams, a made-up order id (GPA.xxxx-xxxx-xxxx-xxxxx) and purchase token. The
 * purchase stays owned (queryPurchasesAsync lists it) until consumeAsync gets its token.
 * Owned purchases belong to the Play account, so all clients in the process share them.
 *
 * Every answer is posted to the main looper, never given inside the call, as the real
 * library does.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BillingClient {

	/** Test switch: true makes launchBillingFlow end in a paid purchase. False by default. */
	public static volatile boolean paid = false;

	static final long PRICE_MICROS = 30_000_000L;
	static final String PRICE_CURRENCY = "TWD";

	public static final class BillingResponseCode {
		public static final int SERVICE_DISCONNECTED = -1;
		public static final int OK = 0;
		public static final int USER_CANCELED = 1;
		public static final int ITEM_NOT_OWNED = 8;

		private BillingResponseCode() {
		}
	}

	public static final class SkuType {
		public static final String INAPP = "inapp";

		private SkuType() {
		}
	}

	public static final class ProductType {
		public static final String INAPP = "inapp";

		private ProductType() {
		}
	}

	/** Purchases made and not yet consumed, on this device's Play account. */
	private static final List<Purchase> OWNED = new ArrayList<>();
	private static final SecureRandom RANDOM = new SecureRandom();

	private final PurchasesUpdatedListener purchasesUpdatedListener;
	private final Handler main = new Handler(Looper.getMainLooper());
	private volatile boolean ready;

	private BillingClient(PurchasesUpdatedListener listener) {
		this.purchasesUpdatedListener = listener;
	}

	public static Builder newBuilder(Context context) {
		return new Builder(context);
	}

	public static final class Builder {
		private final Context context;
		private PurchasesUpdatedListener listener;
		private boolean pendingPurchases;

		private Builder(Context context) {
			this.context = context;
		}

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder enablePendingPurchases() {
			pendingPurchases = true;
			return this;
		}

		public BillingClient build() {
			if (context == null) {
				throw new IllegalArgumentException("Please provide a valid Context.");
			}
			if (listener == null) {
				throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
			}
			if (!pendingPurchases) {
				throw new IllegalArgumentException("Support for pending purchases must be enabled.");
			}
			return new BillingClient(listener);
		}
	}

	/** Connects to the store; the listener hears OK. */
	public void startConnection(final BillingClientStateListener listener) {
		main.post(() -> {
			ready = true;
			listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
		});
	}

	/** The owned, unconsumed purchases of the given type. */
	public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
		final String type = params.productType;
		main.post(() -> {
			List<Purchase> list = new ArrayList<>();
			if (!ready) {
				listener.onQueryPurchasesResponse(disconnected(), list);
				return;
			}
			synchronized (OWNED) {
				for (Purchase p : OWNED) {
					if (p.productType.equals(type)) {
						list.add(p);
					}
				}
			}
			listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), list);
		});
	}

	/** One SkuDetails per requested sku, each at the store's price. */
	public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
		final List<String> skus = params.skus;
		final String type = params.skuType;
		main.post(() -> {
			if (!ready) {
				listener.onSkuDetailsResponse(disconnected(), null);
				return;
			}
			List<SkuDetails> list = new ArrayList<>();
			for (String sku : skus) {
				if (sku != null && !sku.isEmpty()) {
					list.add(new SkuDetails(sku, type, PRICE_MICROS, PRICE_CURRENCY));
				}
			}
			listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), list);
		});
	}

	/**
	 * Opens the purchase flow. Unpaid (default): the flow ends with USER_CANCELED and null.
	 * Paid: it ends with OK and one PURCHASED Purchase, which becomes owned.
	 */
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		if (!ready) {
			return disconnected();
		}
		final SkuDetails sku = params.skuDetails;
		final AccountIdentifiers ids = new AccountIdentifiers(params.obfuscatedAccountId, params.obfuscatedProfileId);
		final String packageName = activity.getPackageName();
		final boolean pay = paid;
		main.post(() -> {
			if (!pay) {
				purchasesUpdatedListener.onPurchasesUpdated(
						result(BillingResponseCode.USER_CANCELED, "Purchase flow closed without payment."), null);
				return;
			}
			Purchase purchase = new Purchase(newOrderId(), packageName, sku.sku, sku.type, newToken(), ids);
			synchronized (OWNED) {
				OWNED.add(purchase);
			}
			List<Purchase> list = new ArrayList<>();
			list.add(purchase);
			purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), list);
		});
		return result(BillingResponseCode.OK, "");
	}

	/** Consumes the owned purchase with this token: OK, or ITEM_NOT_OWNED if there is none. */
	public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
		final String token = params.purchaseToken;
		main.post(() -> {
			if (!ready) {
				listener.onConsumeResponse(disconnected(), token);
				return;
			}
			boolean found = false;
			synchronized (OWNED) {
				for (Iterator<Purchase> it = OWNED.iterator(); it.hasNext(); ) {
					if (it.next().getPurchaseToken().equals(token)) {
						it.remove();
						found = true;
						break;
					}
				}
			}
			listener.onConsumeResponse(found ? result(BillingResponseCode.OK, "")
					: result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user."), token);
		});
	}

	private static BillingResult result(int code, String message) {
		return new BillingResult(code, message);
	}

	private static BillingResult disconnected() {
		return result(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not ready, call startConnection first.");
	}

	/** A made-up order id shaped like the store's: GPA.dddd-dddd-dddd-ddddd. */
	private static String newOrderId() {
		return "GPA." + digits(4) + "-" + digits(4) + "-" + digits(4) + "-" + digits(5);
	}

	private static String digits(int n) {
		StringBuilder sb = new StringBuilder(n);
		for (int i = 0; i < n; i++) {
			sb.append((char) ('0' + RANDOM.nextInt(10)));
		}
		return sb.toString();
	}

	/** A made-up opaque purchase token: 64 random letters and digits. */
	private static String newToken() {
		String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		StringBuilder sb = new StringBuilder(64);
		for (int i = 0; i < 64; i++) {
			sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
		}
		return sb.toString();
	}
}
