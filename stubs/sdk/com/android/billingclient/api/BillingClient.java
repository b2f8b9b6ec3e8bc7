// Stand-in for Google Play Billing 2.x (not served by a registry here): a store on this device that answers unpaid.
// A purchase flow ends USER_CANCELED with no Purchase. Only a test's own call to setTestPurchaseOutcome
// makes the next flow end with a Purchase; bought items stay owned until consumed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    private static final String TAG = "BillingClient";
    /**
     * Owned purchases live only in this static list, shared by every client and lost when the
     * process ends, whereas Google Play keeps them on its servers.
     */
    private static final List<Purchase> OWNED = new ArrayList<>();
    private static int testPurchaseState = Purchase.PurchaseState.UNSPECIFIED_STATE;
    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public @interface SkuType {
        String INAPP = "inapp";
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** For tests only: the next purchase flow ends OK with a Purchase in this PurchaseState (PURCHASED or PENDING). */
    public static synchronized void setTestPurchaseOutcome(int purchaseState) {
        testPurchaseState = purchaseState;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // Connection succeeds at once and always reports OK, and onBillingServiceDisconnected is
        // never called, whereas Play Billing binds to the Play service and may fail or drop.
        ready = true;
        handler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), null);
        }
        List<Purchase> list = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase p : OWNED) {
                if (skuType.equals(p.getType())) {
                    list.add(p);
                }
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), list);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final BillingResult result;
        final List<SkuDetails> details = ready ? new ArrayList<>() : null;
        if (!ready) {
            result = new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        } else {
            result = new BillingResult(BillingResponseCode.OK, "");
            for (String sku : params.getSkusList()) {
                // Each SkuDetails holds only productId and type, with none of the price or title
                // fields that Play returns.
                details.add(new SkuDetails(json("productId", sku, "type", params.getSkuType())));
            }
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(result, details));
    }

    /**
     * The activity is ignored and no purchase screen opens, unlike Play Billing, which shows its
     * purchase screen from it.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        }
        SkuDetails sku = params.getSkuDetails();
        final int state;
        synchronized (BillingClient.class) {
            state = testPurchaseState;
            testPurchaseState = Purchase.PurchaseState.UNSPECIFIED_STATE;
        }
        Log.i(TAG, "launchBillingFlow " + sku.getSku() + " -> " + (state == Purchase.PurchaseState.UNSPECIFIED_STATE ? "not paid" : "test purchase state " + state));
        if (state == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            handler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "Not paid"), null));
        } else {
            final List<Purchase> purchases = new ArrayList<>();
            purchases.add(new Purchase(json("orderId", "GPA." + UUID.randomUUID(), "packageName", context.getPackageName(),
                    "productId", sku.getSku(), "type", sku.getType(), "purchaseTime", System.currentTimeMillis(),
                    "purchaseState", state, "purchaseToken", UUID.randomUUID().toString())));
            synchronized (BillingClient.class) {
                OWNED.addAll(purchases);
            }
            handler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases));
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener consumeListener) {
        final String token = params.getPurchaseToken();
        Purchase consumed = null;
        synchronized (BillingClient.class) {
            for (Purchase p : OWNED) {
                if (p.getPurchaseToken().equals(token) && p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    consumed = p;
                }
            }
            OWNED.remove(consumed);
        }
        Log.i(TAG, "consume " + token + " payload=" + params.getDeveloperPayload() + (consumed == null ? ": not owned" : ": consumed"));
        final BillingResult result = consumed == null ? new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned")
                : new BillingResult(BillingResponseCode.OK, "");
        handler.post(() -> consumeListener.onConsumeResponse(result, token));
    }

    private static String json(Object... keysAndValues) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                o.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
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
            if (!pendingPurchases) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled");
            }
            return new BillingClient(context, listener);
        }
    }
}
