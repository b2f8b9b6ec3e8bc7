// Stand-in for the PayPal Android SDK (not served by a registry here): one line item of a payment.
package com.paypal.android.sdk.payments;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

public class PayPalItem implements Serializable {
    private final String name;
    private final Integer quantity;
    private final BigDecimal price;
    private final String currency;
    private final String sku;

    public PayPalItem(String name, Integer quantity, BigDecimal price, String currency, String sku) {
        this.name = name;
        this.quantity = quantity;
        this.price = price;
        this.currency = currency;
        this.sku = sku;
    }

    public static BigDecimal getItemTotal(PayPalItem[] items) {
        BigDecimal total = BigDecimal.ZERO;
        for (PayPalItem item : items) {
            total = total.add(item.price.multiply(BigDecimal.valueOf(item.quantity)));
        }
        return total;
    }

    Map<String, Object> toMap() {
        return PayPalParcel.map("name", name, "quantity", quantity, "price", price.toPlainString(), "currency", currency, "sku", sku);
    }
}
