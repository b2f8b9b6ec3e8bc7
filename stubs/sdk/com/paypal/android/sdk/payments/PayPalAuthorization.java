// Stand-in for the PayPal Android SDK (not served by a registry here): an authorization (future payments) returned by PayPal.
package com.paypal.android.sdk.payments;

import org.json.JSONObject;

public class PayPalAuthorization extends PayPalParcel {
    public static final Creator<PayPalAuthorization> CREATOR = creator(PayPalAuthorization.class,
            a -> new PayPalAuthorization((String) a[0], (String) a[1]));
    private final String environment;
    private final String authorizationCode;

    PayPalAuthorization(String environment, String authorizationCode) {
        this.environment = environment;
        this.authorizationCode = authorizationCode;
    }

    @Override
    Object[] fields() {
        return new Object[]{environment, authorizationCode};
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public JSONObject toJSONObject() {
        return new JSONObject(map("client", client(environment), "response", map("code", authorizationCode),
                "response_type", "authorization_code"));
    }
}
