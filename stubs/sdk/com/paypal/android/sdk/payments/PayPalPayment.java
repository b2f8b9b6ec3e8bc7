// Stand-in for the PayPal Android SDK (not served by a registry here): a payment to be made.
package com.paypal.android.sdk.payments;

import android.text.TextUtils;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class PayPalPayment extends PayPalParcel {
    public static final Creator<PayPalPayment> CREATOR = creator(PayPalPayment.class, a -> {
        PayPalPayment p = new PayPalPayment((BigDecimal) a[0], (String) a[1], (String) a[2], (String) a[3]);
        p.items = (ArrayList<PayPalItem>) a[4];
        return p.paymentDetails((PayPalPaymentDetails) a[5]).custom((String) a[6]).invoiceNumber((String) a[7]);
    });
    private final BigDecimal amount;
    private final String currencyCode;
    private final String shortDescription;
    final String paymentIntent;
    private ArrayList<PayPalItem> items;
    private PayPalPaymentDetails paymentDetails;
    private String custom;
    private String invoiceNumber;

    public PayPalPayment(BigDecimal amount, String currencyCode, String shortDescription, String paymentIntent) {
        this.amount = amount;
        this.currencyCode = currencyCode;
        this.shortDescription = shortDescription;
        this.paymentIntent = paymentIntent;
    }

    public PayPalPayment items(PayPalItem[] items) {
        this.items = new ArrayList<>(Arrays.asList(items));
        return this;
    }

    public PayPalPayment paymentDetails(PayPalPaymentDetails paymentDetails) {
        this.paymentDetails = paymentDetails;
        return this;
    }

    public PayPalPayment custom(String custom) {
        this.custom = custom;
        return this;
    }

    public PayPalPayment invoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
        return this;
    }

    @Override
    Object[] fields() {
        return new Object[]{amount, currencyCode, shortDescription, paymentIntent, items, paymentDetails, custom, invoiceNumber};
    }

    /** A positive amount, a three-letter currency, a description and an intent. */
    public boolean isProcessable() {
        return amount != null && amount.signum() > 0 && currencyCode != null && currencyCode.length() == 3
                && !TextUtils.isEmpty(shortDescription) && !TextUtils.isEmpty(paymentIntent);
    }

    public JSONObject toJSONObject() {
        List<Map<String, Object>> itemList = null;
        if (items != null) {
            itemList = new ArrayList<>();
            for (PayPalItem item : items) {
                itemList.add(item.toMap());
            }
        }
        return new JSONObject(map("amount", amount == null ? null : amount.toPlainString(), "currency_code", currencyCode,
                "short_description", shortDescription, "intent", paymentIntent, "items", itemList,
                "details", paymentDetails == null ? null : paymentDetails.toMap(), "custom", custom, "invoice_number", invoiceNumber));
    }
}
