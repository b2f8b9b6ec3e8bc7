// Stand-in for the PayPal Android SDK (not served by a registry here): the checkout page. It answers unpaid: RESULT_CANCELED and no
// confirmation. Invalid extras give RESULT_EXTRAS_INVALID. Only a test's own call to approveNextPaymentForTest
// makes the next valid payment return RESULT_OK with a PaymentConfirmation.
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class PaymentActivity extends Activity {
    public static final String EXTRA_PAYMENT = "com.paypal.android.sdk.payment";
    public static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.paymentConfirmation";
    public static final int RESULT_EXTRAS_INVALID = 2;
    private static String testPaymentId;

    /** For tests only: the next valid payment is approved under this PayPal payment id. */
    public static synchronized void approveNextPaymentForTest(String paymentId) {
        testPaymentId = paymentId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayPalPayment payment = getIntent().getParcelableExtra(EXTRA_PAYMENT);
        PayPalConfiguration configuration = getIntent().getParcelableExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION);
        String paymentId;
        synchronized (PaymentActivity.class) {
            paymentId = testPaymentId;
            testPaymentId = null;
        }
        if (payment == null || configuration == null || !payment.isProcessable()) {
            Log.w("PaymentActivity", "invalid extras: " + (payment == null ? null : payment.toJSONObject()));
            setResult(RESULT_EXTRAS_INVALID);
        } else if (paymentId != null) {
            Log.i("PaymentActivity", "approved " + paymentId + ": " + payment.toJSONObject());
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_CONFIRMATION,
                    new PaymentConfirmation(configuration.environment, payment, paymentId)));
        } else {
            Log.i("PaymentActivity", "not paid: " + payment.toJSONObject());
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
