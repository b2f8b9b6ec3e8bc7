// Stand-in for the PayPal Android SDK (not served by a registry here): the merchant's PayPal settings.
package com.paypal.android.sdk.payments;

public final class PayPalConfiguration extends PayPalParcel {
    public static final String ENVIRONMENT_PRODUCTION = "live";
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_NO_NETWORK = "mock";
    public static final Creator<PayPalConfiguration> CREATOR = creator(PayPalConfiguration.class, a -> new PayPalConfiguration()
            .environment((String) a[0]).clientId((String) a[1]).acceptCreditCards((Boolean) a[2]));
    String environment = ENVIRONMENT_PRODUCTION;
    private String clientId;
    private boolean acceptCreditCards = true;

    public PayPalConfiguration environment(String environment) {
        this.environment = environment;
        return this;
    }

    public PayPalConfiguration clientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public PayPalConfiguration acceptCreditCards(boolean acceptCreditCards) {
        this.acceptCreditCards = acceptCreditCards;
        return this;
    }

    @Override
    Object[] fields() {
        return new Object[]{environment, clientId, acceptCreditCards};
    }

    @Override
    public String toString() {
        return "PayPalConfiguration{environment=" + environment + ", clientId=" + clientId + ", acceptCreditCards=" + acceptCreditCards + "}";
    }
}
