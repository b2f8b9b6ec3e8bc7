// Stand-in for the Facebook Android SDK (not served by a registry here): app events, written to the log.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
    private final String packageName;

    private AppEventsLogger(Context context) {
        packageName = context.getPackageName();
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Log.i("AppEventsLogger", packageName + " " + AppEventsConstants.EVENT_NAME_PURCHASED + " " + purchaseAmount
                + " " + currency.getCurrencyCode() + " " + parameters);
    }
}
