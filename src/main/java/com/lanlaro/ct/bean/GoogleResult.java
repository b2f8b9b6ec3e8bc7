/*
 * Pairs a billing result with its purchases for sending on as one object.
 */
package com.lanlaro.ct.bean;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * A billing result and its purchases, sent to the server as Gson JSON.
 */
public class GoogleResult {
    /**
     * Neither field has a getter; they exist only to be serialized.
     */
    private BillingResult billingResult;
    private List<Purchase> purchases;

    /**
     * Keeps the list it is given as is; null is kept as null.
     */
    public GoogleResult(BillingResult billingResult, List<Purchase> purchases) {
        this.billingResult = billingResult;
        this.purchases = purchases;
    }
}
