/*
 * Runs Google Play in-app purchases and reports each outcome to the app's backend before a
 * purchase is consumed. connect must run first: it builds the BillingClient with the purchase
 * listener, and the ready callback runs restorePurchases. launchPurchase looks up one SKU, records
 * the SKU, payload and extra info in shared fields, and opens the billing flow. The listener maps
 * the Play result to a status code and hands it to reportResult. reportResult posts the status to
 * the server; only after the server accepts does it consume a bought item and notify the
 * PurchaseCallback.
 */
package com.lanlaro.ct.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.bean.GoogleResult;
import com.lanlaro.ct.callback.RequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper {
    /**
     * These status codes travel to the server through ApiRequests.reportPayResult and are also
     * handed to PurchaseCallback.onResult.
     */
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_PURCHASED = 3;
    public static final int STATUS_CANCELLED = 4;
    public static final int STATUS_PENDING = 5;
    private static BillingHelper instance;
    private BillingClient billingClient;

    /**
     * Only the latest attempt is held: launchPurchase overwrites these fields, and the listener
     * and reportResult read them. They stay null until the first launchPurchase.
     */
    private String currentSku;
    private String developerPayload;
    private String extraInfo;
    private BillingHelper() {
    }

    /**
     * Lazily creates the single shared instance that all callers use.
     */
    public static BillingHelper getInstance() {
        if (instance == null) {
            synchronized (BillingHelper.class) {
                instance = new BillingHelper();
            }
        }
        return instance;
    }

    /**
     * Re-reports in-app purchases still held in the client's cache. Each purchase's productId is
     * read from its original JSON, and the server is asked for that SKU's order payload. A
     * non-empty payload is reported as STATUS_PURCHASED and the purchase is then consumed.
     * billingClient must already be connected; connect calls this only after setup succeeds.
     */
    public void restorePurchases() {
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        for (final Purchase purchase : result.getPurchasesList()) {
            String u = purchase.getOriginalJson();
            JsonObject gResult = new JsonParser().parse(u).getAsJsonObject();
            String sku = gResult.get("productId").getAsString();
            ApiRequests.queryOrderPayload(sku, new RequestListener() {
                @Override
                public void onSuccess(int code, String msg, String result) {
                    // An empty reply means the server has no order for this SKU. The purchase is
                    // then left unconsumed and will show up again on the next connection.
                    if (!TextUtils.isEmpty(result)) {
                        // A default BillingResult is wrapped with the single purchase, so the
                        // reported JSON has the same shape as a live onPurchasesUpdated result.
                        BillingResult billingResult = new BillingResult();
                        List<Purchase> purchases = new ArrayList<>();
                        purchases.add(purchase);
                        GoogleResult googleResult = new GoogleResult(billingResult, purchases);
                        ApiRequests.reportPayResult(STATUS_PURCHASED, result, new Gson().toJson(googleResult), new RequestListener() {
                            @Override
                            public void onSuccess(int code, String msg, String result) {
                                // The purchase is consumed only after the server has accepted the
                                // report. If the report fails, the item stays owned and can be
                                // restored later. The payload here comes from the developerPayload
                                // field, which is null unless launchPurchase ran in this session.
                                ConsumeParams consumeParams =
                                        ConsumeParams.newBuilder()
                                                .setPurchaseToken(purchase.getPurchaseToken())
                                                .setDeveloperPayload(developerPayload)
                                                .build();
                                billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                    @Override
                                    public void onConsumeResponse(BillingResult result, String outToken) {

                                    }
                                });
                            }

                            @Override
                            public void onError(int code, String message) {

                            }
                        });
                    }
                }

                @Override
                public void onError(int code, String message) {

                }
            });
        }
    }

    /**
     * Each call builds a new BillingClient and replaces the previous one. The activity is used
     * only for its application context.
     */
    public void connect(final Activity activity, final PurchaseCallback callback) {
        billingClient = BillingClient.newBuilder(activity.getApplicationContext()).setListener(new PurchasesUpdatedListener() {


            @Override
            public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
                GoogleResult googleResult = new GoogleResult(billingResult, purchases);
                // One JSON string is built from the whole update and shared by every purchase
                // reported from it.
                final String resultData = new Gson().toJson(googleResult);
                // Example: an OK response with one PENDING purchase gives reportResult(5, …, null
                // purchase), so nothing is consumed. An OK response with a null list falls through
                // to the final branch and gives STATUS_FAILED (2).
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    for (final Purchase purchase : purchases) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            reportResult(STATUS_PURCHASED, developerPayload, resultData, purchase, callback);
                        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                            // A null purchase is passed safely here, because reportResult reads
                            // the purchase only when the status is STATUS_PURCHASED.
                            reportResult(STATUS_PENDING, developerPayload, resultData, null, callback);
                        } else {
                            reportResult(STATUS_FAILED, developerPayload, resultData, null, callback);
                        }
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    reportResult(STATUS_CANCELLED, developerPayload, resultData, null, callback);
                } else {
                    reportResult(STATUS_FAILED, developerPayload, resultData, null, callback);
                }
            }
        }).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    try {
                        restorePurchases();
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * The developerPayload parameter is what gets sent to the server. The consume step and the
     * callback instead read the developerPayload field through BillingHelper.this. If the server
     * request fails, the user sees only a toast: the callback is not called and nothing is
     * consumed.
     */
    public void reportResult(final int status, final String developerPayload, final String resultData, final Purchase purchase, final PurchaseCallback callback) {
        ApiRequests.reportPayResult(status, developerPayload, resultData, new RequestListener() {
            @Override
            public void onSuccess(int code, String msg, String result) {
                if (status == STATUS_PURCHASED) {
                    ConsumeParams consumeParams =
                            ConsumeParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .setDeveloperPayload(BillingHelper.this.developerPayload)
                                    .build();
                    billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult result, String outToken) {

                        }
                    });
                }
                // The SKU given to the callback is the one from the last launchPurchase, not one
                // read from the purchase itself.
                callback.onResult(status, BillingHelper.this.developerPayload, resultData, BillingHelper.this.extraInfo, currentSku);
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(AppContext.getInstance(), R.string.pay_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Queries details for a single in-app SKU. When the list is null or empty, nothing is launched
     * and no callback fires. The shared fields are set just before launchBillingFlow so that the
     * purchase listener reads this attempt's values.
     */
    public void launchPurchase(final Activity activity, final String sku, final String developerPayload, final String extraInfo) {
        List<String> skuList = new ArrayList<>();
        skuList.add(sku);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if (skuDetailsList != null && skuDetailsList.size() > 0) {
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetailsList.get(0))
                                    .build();
                            currentSku = sku;
                            BillingHelper.this.developerPayload = developerPayload;
                            BillingHelper.this.extraInfo = extraInfo;
                            billingClient.launchBillingFlow(activity, flowParams);
                        }
                    }
                });
    }

    public interface PurchaseCallback {
        void onResult(int status, String resultDevPayload, String resultData, String extraInfo, String sku);
    }
}
