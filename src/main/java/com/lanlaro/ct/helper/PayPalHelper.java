/*
 * Runs PayPal payments through the PayPal Android SDK and reports how they end. startPayPalService
 * replaces the shared configuration with the given environment and client id. startPayment stores
 * the order entity and opens PaymentActivity with that configuration. The calling activity must
 * pass its result back through onActivityResult, which maps it onto a PaymentCallback. On a
 * confirmed payment, the stored entity feeds purchase events to Facebook and Firebase analytics.
 */
package com.lanlaro.ct.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.bean.PaypalEntity;
import com.lanlaro.ct.data.SessionManager;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalItem;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalPaymentDetails;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;
import java.util.Currency;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPalHelper {
    private static final String TAG = "PayPalHelper";
    /**
     * These request codes tell onActivityResult which flow produced a result. In this class only
     * startPayment starts an activity, and it uses requestCodePayment.
     */
    private static final int requestCodePayment = 100;
    private static final int requestCodeFuturePayment = 3;
    private static final int requestCodeAuthorization = 2;

    public static final String environment = "live";
    public static final String clientId = "paypal官方申请的设备ID";

    private static PayPalHelper instance;
    /**
     * This fixed "live" configuration goes out with a payment until startPayPalService replaces it
     * with the server's environment and client id.
     */
    private static PayPalConfiguration configuration = new PayPalConfiguration()
            .environment(environment)
            .clientId(clientId);

    private PaypalEntity entity;
    private FirebaseAnalytics analytics;

    private PayPalHelper() {
        analytics = FirebaseAnalytics.getInstance(AppContext.getInstance());
    }

    public static PayPalHelper getInstance() {
        if (instance == null) {
            synchronized (PayPalHelper.class) {
                instance = new PayPalHelper();
            }
        }
        return instance;
    }

    /**
     * With getItemTotal summing quantity times price, the subtotal is 2×0.50 + 1×0.00 + 6×0.99 =
     * 6.94. Adding shipping 0.21 and tax 0.67 gives an amount of 7.82 USD.
     */
    private PayPalPayment createSamplePayment(String out_trade_no) {
        // Note: For purposes of illustration, this example shows a payment
        // that includes
        // both payment details (subtotal, shipping, tax) and multiple items.

        PayPalItem[] items = new PayPalItem[3];
        items[0] = new PayPalItem("sample item #1", 2, new BigDecimal("0.50"), "USD", "sku-12345678");
        items[1] = new PayPalItem("free sample item #2", 1, new BigDecimal("0.00"), "USD", "sku-zero-price");
        items[2] = new PayPalItem("sample item #3 with a longer name", 6, new BigDecimal("0.99"), "USD", "sku-33333");

        BigDecimal subtotal = PayPalItem.getItemTotal(items);
        BigDecimal shipping = new BigDecimal("0.21");
        BigDecimal tax = new BigDecimal("0.67");
        PayPalPaymentDetails paymentDetails = new PayPalPaymentDetails(shipping, subtotal,
                tax);

        BigDecimal amount = subtotal.add(shipping).add(tax);
        PayPalPayment payment = new PayPalPayment(amount, "USD", "sample item", out_trade_no);
        payment.items(items).paymentDetails(paymentDetails);

        payment.custom(
                "This is text that will be associated with the payment that the app can use.");

        return payment;
    }

    /**
     * Builds a fixed 0.01 USD payment tagged with the given trade number.
     */
    private PayPalPayment createSimplePayment(String out_trade_no) {
        return new PayPalPayment(new BigDecimal("0.01"), "USD", "sample item", out_trade_no);
    }

    /**
     * The user info sync runs first, even when no entity is stored. The events then use the entity
     * from the latest startPayment. total_amount must be a decimal string and currency_code an ISO
     * 4217 code, or the BigDecimal or Currency calls throw before anything is logged.
     */
    private void logPurchaseEvent() {
        SessionManager.getInstance().syncUserInfo();
        if (entity == null) {
            return;
        }
        //FacebookSdk
        AppEventsLogger logger = AppEventsLogger.newLogger(AppContext.getInstance());
        Bundle bundle = new Bundle();
        bundle.putString("fb_content_type", "PayPal");
        bundle.putString("fb_content", entity.getOut_trade_no());
        bundle.putString("fb_product_custom_label_0", entity.getClient_id());
        BigDecimal amount = new BigDecimal(entity.getTotal_amount());
        Currency currency = Currency.getInstance(entity.getCurrency_code());
        logger.logPurchase(amount, currency, bundle);

        //FirebaseAnalytics
        Bundle firebaseBundle = new Bundle();
        // ITEM_ID carries the current user's id, and empty strings fill the coupon, tax and
        // shipping fields.
        firebaseBundle.putString(FirebaseAnalytics.Param.ITEM_ID, SessionManager.getInstance().getUserInfo().id);
        firebaseBundle.putString(FirebaseAnalytics.Param.COUPON, "");
        firebaseBundle.putString(FirebaseAnalytics.Param.CURRENCY, entity.getCurrency_code());
        firebaseBundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.valueOf(entity.getTotal_amount()));
        firebaseBundle.putString(FirebaseAnalytics.Param.TAX, "");
        firebaseBundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, entity.getOut_trade_no());
        firebaseBundle.putString(FirebaseAnalytics.Param.SHIPPING, "");
        firebaseBundle.putString(FirebaseAnalytics.Param.GROUP_ID, entity.getClient_id());
        firebaseBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "PayPal");
        analytics.logEvent("purchase", firebaseBundle);
    }

    /**
     * For a payment, RESULT_OK with a confirmation calls onSuccess with the id inside the
     * confirmation's response object. If the confirmation or the response object is missing, no
     * callback fires. RESULT_CANCELED maps to onCancel and result code 2 to onInvalid; any other
     * code is ignored. Future-payment results never reach the callback.
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data, PaymentCallback callback) {
        if (requestCode == requestCodePayment) {
            if (resultCode == Activity.RESULT_OK) {
                PaymentConfirmation confirm = data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
                if (confirm != null) {
                    try {
                        // Both pretty-print calls can throw JSONException, which becomes
                        // onError; the printed strings are discarded.
                        confirm.toJSONObject().toString(4);
                        confirm.getPayment().toJSONObject().toString(4);
                        JSONObject object = confirm.toJSONObject();
                        if (object != null) {
                            object = object.optJSONObject("response");
                            if (object != null) {
                                // The success toast and the analytics run after the callback, so
                                // the caller handles the trade number first.
                                callback.onSuccess(object.optString("id"));
                                Toast.makeText(AppContext.getInstance(), R.string.pay_success, Toast.LENGTH_SHORT).show();
                                logPurchaseEvent();
                            }
                        }
                    } catch (JSONException e) {
                        callback.onError();
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode == 2) {
                callback.onInvalid();
            }
        } else if (requestCode == requestCodeAuthorization) {
            if (resultCode == Activity.RESULT_OK) {
                PayPalAuthorization auth = data.getParcelableExtra("com.paypal.android.sdk.authorization");
                if (auth != null) {
                    try {
                        // onAuthorized fires before the JSON calls, so if they throw the callback
                        // receives onError as well.
                        callback.onAuthorized();
                        auth.toJSONObject().toString(4);
                        auth.getAuthorizationCode();
                    } catch (JSONException e) {
                        callback.onError();
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode == 2) {
                callback.onInvalid();
            }
        } else if (requestCode == requestCodeFuturePayment) {
            if (resultCode == Activity.RESULT_OK) {
                PayPalAuthorization auth = data.getParcelableExtra("com.paypal.android.sdk.authorization");
                if (auth != null) {
                    try {
                        auth.toJSONObject().toString(4);
                        auth.getAuthorizationCode();
                    } catch (JSONException e) {
                    }
                }
            }
        }
    }

    /**
     * context must be an Activity because the payment screen is started for a result, and that
     * activity must forward its result to onActivityResult. The entity is kept for
     * logPurchaseEvent. The payment uses the entity's amount, currency and body, "sale" as the
     * intent, and the trade number as the invoice number.
     */
    public void startPayment(Context context, PaypalEntity entity) {
        this.entity = entity;

        BigDecimal amount = new BigDecimal(entity.getTotal_amount());
        PayPalPayment payPalPayment = new PayPalPayment(amount, entity.getCurrency_code(), entity.getBody(), "sale");
        payPalPayment.custom(entity.getCustom());
        payPalPayment.invoiceNumber(entity.getOut_trade_no());

        Intent intent = new Intent(context, PaymentActivity.class);
        // The configuration is the one startPayPalService last set, or the fixed live one if that
        // method has not run.
        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", configuration);
        intent.putExtra("com.paypal.android.sdk.payment", payPalPayment);
        ((Activity) context).startActivityForResult(intent, requestCodePayment);
    }

    /**
     * env 1 selects the live environment, and every other value, including 0, selects sandbox. The
     * new configuration also accepts credit cards and replaces the static one, so later payments
     * use it.
     */
    public void startPayPalService(Context context, int env, String clientId) {
        Intent intent = new Intent(context, PayPalService.class);
        String environment = env == 1 ? "live" : "sandbox";
        configuration = new PayPalConfiguration()
                .environment(environment)
                .acceptCreditCards(true)
                .clientId(clientId);
        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", configuration);
        context.startService(intent);
    }

    public void stopPayPalService(Context context) {
        Intent intent = new Intent(context, PayPalService.class);
        context.stopService(intent);
    }

    /**
     * Receives the outcome of onActivityResult: onSuccess gets the id from the confirmation's
     * response, onAuthorized comes from the authorization flow, and onInvalid comes from result
     * code 2.
     */
    public interface PaymentCallback {
        void onCancel();

        void onError();

        void onInvalid();

        void onSuccess(String trade_no);

        void onAuthorized();
    }
}
