/*
 * Runs a one-time in-app purchase through the Google Play Billing client, and settles leftover
 * purchases before it starts a new one. googlepay stores the caller's user, product, payload and
 * server id, then has executeServiceRequest run a purchase-history query once the client is
 * connected. The history callback either consumes a leftover that matches the stored product, or
 * falls through to google_payment, which looks up the product details and opens the purchase
 * screen. New purchases arrive in mPurchasesUpdatedListener and are consumed through
 * Google_consumeAsync, which turns each outcome into a code on the single GooglePayListener. State
 * is shared through instance fields (connection flag, last order data, price) and through the
 * persisted keys "itemid", "pay_ext" and "serverId".
 */
package com.iap.googleinapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles one purchase session at a time. Each googlepay call overwrites the activity, listener
 * and payload fields, and the public order fields hold whatever the latest callback wrote, so read
 * them only from inside a completion callback.
 */
public class GooglePlayPayUtils {
    private Activity mActivity;
    private BillingClient mBillingClient;
    /**
     * Set true only when onBillingSetupFinished reports OK, and set false on disconnect. It stays
     * false between startConnection and the setup callback, so requests made in that window start
     * a connection of their own.
     */
    private boolean mIsServiceConnected;
    public static String TAG = "googleplayutils";
    /**
     * pay_currency and pay_amounts are filled from SkuDetails before a launch or a leftover
     * consumption; pay_amounts holds whole currency units.
     */
    public String pay_currency = "";
    public String pay_amounts = "";
    public String itemids = "";
    public String packagename = "";
    public String OrderId = "";
    public String token = "";
    /**
     * mPayexts and mServerids start as the caller's values. google_payment replaces them with the
     * persisted "pay_ext" and "serverId" when those are non-empty.
     */
    public String mPayexts = "";
    public String mServerids = "";
    public String DeveloperPayload = "";
    public String UserID = "";
    /**
     * 0 until a request runs, 1 once the history query returns a non-empty list, and 2 once the
     * payment request executes.
     */
    public int Consume = 0;
    private String currency;
    //支付结果标记
    public static final int IAP_PAYHANDLER_FLAG_SUCCESS = 0;//0--成功
    /**
     * This class sends only IAP_PAYHANDLER_FLAG_FAIL to iapPayHandler.
     */
    public static final int IAP_PAYHANDLER_FLAG_FAIL = 1;//1--失败
    public static final int IAP_PAYHANDLER_FLAG_ORDER_SUCCESS = 2;//2--成功（查询到订单，直接成功）
    public static final int IAP_PAYHANDLER_FLAG_USER_CANCEL = 3;//3--是用户自己主动取消的
    //连接服务的发起类型
    public static final int START_SERVICE_TYPE_INIT = 1;//初始化
    /**
     * These types are logged. In startServiceConnection only START_SERVICE_TYPE_PAY changes
     * behaviour: a failed setup for a payment is reported, while a failed setup for any other type
     * gives the listener no callback.
     */
    public static final int START_SERVICE_TYPE_PAY = 2;//支付
    public static final int START_SERVICE_TYPE_QUERY_PURCHASES = 3;//查询订单
    public static final int START_SERVICE_TYPE_QUERYSKU_DETAILS = 4;//查询订单-查询商品详情
    public static final int START_SERVICE_TYPE_QUERYSKU_DETAILS_SDK = 5;//SDK内部查询商品详情
    public static final int START_SERVICE_TYPE_CONSUME = 6;//消耗商品
    private GooglePayListener mGooglePayListener;
    //消耗 type.
    private final int consumeAsyncType_PurchasesUpdated = 0;
    private final int consumeAsyncType_SkuDetailsResponse = 1;
    private final int consumeAsyncType_Supplement = 2;
    private final int consumeAsyncType_PurchasesSupplement = 3;

    /**
     * First step of every googlepay call. The answer goes to mPurchasesResponseListener, which
     * decides between finishing a leftover purchase and starting google_payment.
     */
    private void queryPurchases() {
        executeServiceRequest(START_SERVICE_TYPE_QUERY_PURCHASES, new Runnable() {
            @Override
            public void run() {
                // The client exists only after init_googlePay. Without it the request ends at once
                // with code 105.
                if (mBillingClient == null) {
                    Log.d(TAG, " queryPurchases queryToExecute  mBillingClient == null");
                    mGooglePayListener.onComplete(105, "fill");
                    return;
                }

                //查询补单-查询历史账单
                mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), mPurchasesResponseListener);
                return;
            }
        });
    }

    /**
     * google支付
     */
    public void googlepay(Activity activity, String userID, String itemids, String payexts, String serverids, GooglePayListener googleplayv5Listener) {
        // payexts is kept twice: as DeveloperPayload, later sent as the profile id, and as
        // mPayexts. Right after init_googlePay the connected flag is still false, because setup is
        // asynchronous, so queryPurchases opens its own connection through executeServiceRequest.
        Log.i(TAG, "serverid:" + serverids);
        this.mActivity = activity;
        this.UserID = userID;
        this.DeveloperPayload = payexts;
        this.mGooglePayListener = googleplayv5Listener;
        this.mServerids = serverids;
        this.mPayexts = payexts;
        this.itemids = itemids;
        if (mBillingClient == null) {
            init_googlePay(activity, false);
        }
        queryPurchases();
    }

    /**
     * Called when no leftover purchase matched. itemid is the product that googlepay asked for.
     */
    private void google_payment(String itemid, String payext) {
        Log.d(TAG, " google_payment start itemid:" + itemid + " payext:" + payext);
        executeServiceRequest(START_SERVICE_TYPE_PAY, new Runnable() {
            @Override
            public void run() {
                Consume = 2;
                // The three keys are removed from the "GooglePayUtils" preferences file first.
                // Each key that GoogleUtils then reports empty is written with this request's
                // payload, server id and product, and a later history query compares leftovers
                // against the stored "itemid".
                uitlsremove(mActivity, "pay_ext");
                uitlsremove(mActivity, "serverId");
                uitlsremove(mActivity, "itemid");
                if (TextUtils.isEmpty(GoogleUtils.getString(mActivity, "pay_ext"))) {
                    GoogleUtils.putString(mActivity, "pay_ext", DeveloperPayload);
                }
                if (TextUtils.isEmpty(GoogleUtils.getString(mActivity, "serverId"))) {
                    GoogleUtils.putString(mActivity, "serverId", mServerids);
                }
                if (TextUtils.isEmpty(GoogleUtils.getString(mActivity, "itemid"))) {
                    GoogleUtils.putString(mActivity, "itemid", itemid);
                }

                // The values are read back from storage so they match what was persisted. mPayexts
                // falls back to the payext argument only while the stored value is empty.
                if (!(TextUtils.isEmpty(GoogleUtils.getString(mActivity, "pay_ext")))) {
                    mPayexts = GoogleUtils.getString(mActivity, "pay_ext");
                } else {
                    mPayexts = payext;
                }
                if (!(TextUtils.isEmpty(GoogleUtils.getString(mActivity, "serverId")))) {
                    mServerids = GoogleUtils.getString(mActivity, "serverId");
                }
                Log.i(TAG, "google_payment pay_ext:" + mPayexts + "... serverId:" + mServerids + "....itemid:" + itemid);
                //查询商品详情
                List<String> skuList = new ArrayList<>();
                skuList.add(itemid);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                mBillingClient.querySkuDetailsAsync(params.build(), mSkuDetailsResponseListener);
                return;
            }
        });
    }

    /**
     * 消耗商品，并通过回调返回结果
     *
     * @param type      用来区分普通购买和补单
     * @param purchase  要消耗的订单
     */
    private void Google_consumeAsync(final int type, BillingClient billingClient, final Purchase purchase, final GooglePayListener googleplayv5Listener) {
        // Consumes by purchase token, which makes the product buyable again. With type 0, success
        // reports onComplete_pay(0, "ok", DeveloperPayload) and failure reports 104. Types 1 and 3
        // pass the purchase's own profile id, or 106 on failure. Type 2 reports onComplete 101 on
        // success and 106 on failure.
        Log.i(TAG, "消耗商品 ");
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                Log.i(TAG, " Google_consumeAsync type = " + type + " code:" + billingResult.getResponseCode() + " msg:" + billingResult.getDebugMessage());
                if (type == consumeAsyncType_PurchasesUpdated) {//1.购买流程中，返回payload
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (googleplayv5Listener != null) {
                            // DeveloperPayload is read when consumption finishes, so it holds
                            // whatever the latest onPurchasesUpdated iteration wrote by then.
                            googleplayv5Listener.onComplete_pay(0, "ok", DeveloperPayload);
                        }
                    } else {
                        if (googleplayv5Listener != null) {
                            googleplayv5Listener.onComplete(104, "消耗商品失败");
                        }
                    }
                } else if (type == consumeAsyncType_SkuDetailsResponse) {//2.查询商品流程中，返回订单的payload
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (googleplayv5Listener != null) {
                            googleplayv5Listener.onComplete_pay(0, "ok", purchase.getAccountIdentifiers().getObfuscatedProfileId());
                        }
                    } else {
                        if (googleplayv5Listener != null) {
                            googleplayv5Listener.onComplete(106, "消耗商品失败");
                        }
                    }
                } else if (type == consumeAsyncType_Supplement) {//3.补单流程，只返回结果
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // This branch calls the listener without a null check, so it relies on
                        // googlepay having set mGooglePayListener.
                        googleplayv5Listener.onComplete(101, "ok");
                    } else {
                        googleplayv5Listener.onComplete(106, "消耗商品失败");
                    }
                } else if (type == consumeAsyncType_PurchasesSupplement) {//4.查询补单流程，需要返回payload
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (googleplayv5Listener != null) {
                            googleplayv5Listener.onComplete_pay(0, "ok", purchase.getAccountIdentifiers().getObfuscatedProfileId());
                        }
                    } else {
                        if (googleplayv5Listener != null) {
                            googleplayv5Listener.onComplete(106, "消耗商品失败");
                        }
                    }
                }
            }
        });
    }

    /**
     * 初始化商店
     */
    public void init_googlePay(Context context, final boolean isDebug) {
        // Builds the one BillingClient, with mPurchasesUpdatedListener as its purchase callback
        // and with pending purchases enabled, then starts connecting. The success runnable only
        // logs.
        Log.i(TAG, "init_googlePay.... ");
        mBillingClient = BillingClient.newBuilder(context).setListener(mPurchasesUpdatedListener).enablePendingPurchases().build();
        startServiceConnection(START_SERVICE_TYPE_INIT, new Runnable() {
            public void run() {
                Log.i(TAG, "Setup successful. 连接成功以后查询补单 ");
            }
        });
    }

    /**
     * 购买结果回调，成功后执行消耗
     */
    private PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // Receives the results of launchBillingFlow on this client.
            Log.d(TAG, " onPurchasesUpdated code = " + billingResult.getResponseCode() + "msg =" + billingResult.getDebugMessage());
            // A non-OK code, including a user cancel, or a null or empty list reports 105.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
                for (Purchase purchase : purchases) {
                    // Pending purchases are skipped. If every purchase in the list is skipped,
                    // nothing reaches the listener from here.
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                        Log.i(TAG, " onPurchasesUpdated purchase state = " + purchase.getPurchaseState() + ", not consumed");
                        continue;
                    }
                    // Only the first product of each purchase is used.
                    String SKU = purchase.getProducts().get(0);
                    Log.d(TAG, " token = " + purchase.getPurchaseToken()
                            + "DeveloperPayload=" + purchase.getAccountIdentifiers().getObfuscatedProfileId() + ".." + purchase.getOrderId() + "..." + purchase.isAcknowledged() + " SKU=" + SKU);
                    itemids = SKU;
                    packagename = purchase.getPackageName();
                    OrderId = purchase.getOrderId();
                    token = purchase.getPurchaseToken();
                    // Recovers the profile id set at launch, which is the payexts that googlepay
                    // received.
                    DeveloperPayload = purchase.getAccountIdentifiers().getObfuscatedProfileId();
                    Log.i(TAG, "mPurchasesUpdatedListener payexts:" + DeveloperPayload + " serverids:" + mServerids + " itemids:" + itemids);
                    Google_consumeAsync(consumeAsyncType_PurchasesUpdated, mBillingClient, purchase, mGooglePayListener);//消耗商品
                }
            } else {
                mGooglePayListener.onComplete(105, "fill");
            }
        }
    };




    /**
     * 查询历史购买记录的回调,主要用于补单
     */
    private PurchasesResponseListener mPurchasesResponseListener = new PurchasesResponseListener() {
        @Override
        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
            Log.i(TAG, " mPurchasesResponseListener code:" + billingResult.getResponseCode() + " msg:" + billingResult.getDebugMessage());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // Set synchronously inside the loop, before any product-detail answer arrives. It
                // alone decides whether a new payment starts afterwards.
                boolean leftoverMatched = false;
                if (list != null && list.size() > 0) {
                    // Set to 1 even if every listed purchase turns out to be pending.
                    Consume = 1;
                    Log.i(TAG, " mPurchasesResponseListener 补单查询 list Purchase:" + list.toString());
                    for (Purchase purchase : list) {
                        String SKU = purchase.getProducts().get(0);
                        String itemids = SKU; // the leftover's product; the field keeps the one asked for
                        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                            Log.i(TAG, " mPurchasesResponseListener purchase state = " + purchase.getPurchaseState() + ", not consumed");
                            continue;
                        }
                        // If any stored key is empty there is no saved request to compare with.
                        // Each owned purchase is then consumed as a plain supplement,
                        // leftoverMatched stays false, and a new payment still starts after the
                        // loop.
                        if (TextUtils.isEmpty(GoogleUtils.getString(mActivity, "itemid")) || TextUtils.isEmpty(GoogleUtils.getString(mActivity, "pay_ext")) || TextUtils.isEmpty(GoogleUtils.getString(mActivity, "serverId"))) {
                            Google_consumeAsync(consumeAsyncType_Supplement, mBillingClient, purchase, mGooglePayListener);
                        } else {
                            // A leftover whose product differs from the stored itemid is left
                            // unconsumed. For example, with stored "gem_100" and leftovers gem_100
                            // and gem_500, only gem_100 is looked up and consumed, and no new
                            // payment starts.
                            if (GoogleUtils.getString(mActivity, "itemid").equals(itemids)) {
                                leftoverMatched = true;
                                //查询补单-查询商品详情
                                final String sku = itemids;
                                List<String> skuList = new ArrayList<>();
                                skuList.add(sku);
                                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                                Log.i(TAG, " mPurchasesResponseListener 补单查询 查询商品信息 itemids:" + itemids);
                                mBillingClient.querySkuDetailsAsync(params.build(),
                                        new SkuDetailsResponseListener() {
                                            @Override
                                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                                                Log.d(TAG, " 查询补单  查询商品信息 queryProductDetailsAsync code:" + billingResult.getResponseCode() + " msg:" + billingResult.getDebugMessage());
                                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && !list.isEmpty()) {
                                                    for (SkuDetails skuDetails : list) {
                                                        pay_currency = skuDetails.getPriceCurrencyCode();
                                                        // Integer division truncates: 4,990,000 micros
                                                        // becomes 4, so the fraction is lost.
                                                        long Amounts = skuDetails.getPriceAmountMicros() / 1000000L;
                                                        pay_amounts = String.valueOf(Amounts);

                                                        packagename = purchase.getPackageName();
                                                        OrderId = purchase.getOrderId();
                                                        token = purchase.getPurchaseToken();
                                                        // The payload comes from the leftover purchase
                                                        // itself, and consumption reports that same profile
                                                        // id.
                                                        DeveloperPayload = purchase.getAccountIdentifiers().getObfuscatedProfileId();
                                                        Log.i(TAG, " 检测到有一笔订单符号本次支付，则直接支付 OrderId:" + OrderId + " DeveloperPayload:" + DeveloperPayload);
                                                        Google_consumeAsync(consumeAsyncType_PurchasesSupplement, mBillingClient, purchase, mGooglePayListener);//（查询补单时）消耗商品
                                                    }
                                                } else {
                                                    // Failure of this detail lookup reports 107, and the
                                                    // leftover stays unconsumed.
                                                    mGooglePayListener.onComplete(107, "查询商品信息失败");
                                                }
                                            }
                                        });
                            }
                        }
                    }
                }
                // Passes the field itemids (the requested product), not the loop's local copy.
                if (!leftoverMatched) {
                    //补单查询没有匹配的订单时，发起支付
                    google_payment(itemids, mPayexts);
                }
            } else {
                // A failed history query reports 101, the same code a successful supplement
                // consumption uses.
                mGooglePayListener.onComplete(101, "google支付启动失败");
            }
        }
    };

    /**
     * 查询商品详情的回调
     */
    private SkuDetailsResponseListener mSkuDetailsResponseListener = new SkuDetailsResponseListener() {
        @Override
        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
            Log.i(TAG, "mProductDetailsResponseListener code=: " + billingResult.getResponseCode() + " msg:" + billingResult.getDebugMessage());
            // A non-OK code or an empty detail list reports 103, and no purchase screen opens.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                Log.i(TAG, "skuDetailsList=: " + skuDetailsList.toString());
                for (SkuDetails skuDetails : skuDetailsList) {
                    pay_currency = skuDetails.getPriceCurrencyCode();
                    long Amounts = skuDetails.getPriceAmountMicros() / 1000000L;
                    pay_amounts = String.valueOf(Amounts);
                    Log.d(TAG, " launchBillingFlow BillingFlowParams DeveloperPayload ： " + DeveloperPayload);
                    // obfuscatedProfileId 设置了 DeveloperPayload
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setObfuscatedAccountId(UserID).setObfuscatedProfileId(DeveloperPayload).setSkuDetails(skuDetails).build();
                    mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
                    //支付流程-查询商品信息成功
                    mGooglePayListener.onComplete(2, "查询商品信息成功");
                }
            } else {
                mGooglePayListener.onComplete(103, "查询商品信息失败");
            }
        }
    };

    /**
     * 连接谷歌支付服务，成功后执行 executeOnSuccess
     */
    public void startServiceConnection(final int StartType, final Runnable executeOnSuccess) {
        // Needs mBillingClient from init_googlePay. The listener may run later, on a thread the
        // library chooses.
        Log.i(TAG, " startServiceConnection  start. 尝试连接谷歌 StartType = " + StartType);
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.i(TAG, " StartType = " + StartType + "  Setup finished. Response code: " + billingResult.getResponseCode() + " msg:" + billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        // The queued request runs inside the setup callback, after the flag is
                        // set.
                        executeOnSuccess.run();
                    }
                } else {
                    if (StartType == START_SERVICE_TYPE_PAY) {//支付时连接失败，通知支付失败
                        // The failure is posted to the main-looper handler, so the listener hears
                        // it on the main thread.
                        iapPayHandler.sendEmptyMessage(IAP_PAYHANDLER_FLAG_FAIL);
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, " StartType = " + StartType + "onBillingServiceDisconnected() 和谷歌失去连接 ");
                // With the flag false, the next executeServiceRequest reconnects before running
                // its request. The disconnect reports 102.
                mIsServiceConnected = false;
                mGooglePayListener.onComplete(102, "google连接失败");
            }
        });
    }

    /**
     * Bound to the main looper. Both branches report the same 105 failure, whatever the message
     * code.
     */
    Handler iapPayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == IAP_PAYHANDLER_FLAG_FAIL) {
                Log.i(TAG, "iapPayHandler == 支付失败 ");
                mGooglePayListener.onComplete(105, "fill");
            } else {
                Log.i(TAG, "iapPayHandler == 支付失败  异常失败 ");
                mGooglePayListener.onComplete(105, "fill");
            }
        }
    };

    private void executeServiceRequest(int type, Runnable executeOnSuccess) {
        // When connected, the request runs at once on the caller's thread. Otherwise it runs only
        // after a successful setup, and a failed setup drops it.
        if (mIsServiceConnected) {
            executeOnSuccess.run();
        } else {
            startServiceConnection(type, executeOnSuccess);
        }
    }

    public interface GooglePayListener {
        /**
         * onComplete_pay carries 0 and the recovered payload after a successful consumption.
         * onComplete carries status codes: 2 when the screen is launched, and 101 to 107 as traced
         * in the callbacks above.
         */
        void onComplete_pay(int returncode, String errmsg, String mPayloads);

        void onComplete(int result, String errmsg);
    }

    public interface GooglePayCurrencyListener {
        void onComplete(int result, String errmsg);
    }

    public static void uitlsremove(Context context, String key) {
        // commit writes synchronously, so the key is already gone when google_payment reads it
        // next.
        SharedPreferences.Editor editor = context.getSharedPreferences("GooglePayUtils", Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }
}
