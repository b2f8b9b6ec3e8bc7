// Stand-in for Google Play Billing 2.x (not served by a registry here): listener.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
