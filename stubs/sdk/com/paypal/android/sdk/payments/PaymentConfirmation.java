// Stand-in for the PayPal Android SDK (not served by a registry here): PayPal's confirmation of an approved payment.
package com.paypal.android.sdk.payments;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class PaymentConfirmation extends PayPalParcel {
    public static final Creator<PaymentConfirmation> CREATOR = creator(PaymentConfirmation.class,
            a -> new PaymentConfirmation((String) a[0], (PayPalPayment) a[1], (String) a[2], (String) a[3]));
    private final String environment;
    private final PayPalPayment payment;
    private final String paymentId;
    private final String createTime;

    private PaymentConfirmation(String environment, PayPalPayment payment, String paymentId, String createTime) {
        this.environment = environment;
        this.payment = payment;
        this.paymentId = paymentId;
        this.createTime = createTime;
    }

    PaymentConfirmation(String environment, PayPalPayment payment, String paymentId) {
        // Uses this device's clock, unlike the PayPal SDK, which takes create_time from PayPal's
        // response.
        this(environment, payment, paymentId, now());
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    @Override
    Object[] fields() {
        return new Object[]{environment, payment, paymentId, createTime};
    }

    public PayPalPayment getPayment() {
        return payment;
    }

    public JSONObject toJSONObject() {
        // Unlike the PayPal SDK, the client part carries no paypal_sdk_version entry.
        return new JSONObject(map("client", client(environment), "response", map("id", paymentId, "state", "approved",
                "intent", payment.paymentIntent, "create_time", createTime), "response_type", "payment"));
    }
}
