// Stand-in for the PayPal Android SDK (not served by a registry here): shipping, subtotal and tax of a payment.
package com.paypal.android.sdk.payments;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

public class PayPalPaymentDetails implements Serializable {
    private final BigDecimal shipping;
    private final BigDecimal subtotal;
    private final BigDecimal tax;

    public PayPalPaymentDetails(BigDecimal shipping, BigDecimal subtotal, BigDecimal tax) {
        this.shipping = shipping;
        this.subtotal = subtotal;
        this.tax = tax;
    }

    Map<String, Object> toMap() {
        return PayPalParcel.map("shipping", shipping.toPlainString(), "subtotal", subtotal.toPlainString(), "tax", tax.toPlainString());
    }
}
