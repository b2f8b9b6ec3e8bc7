// Stand-in for the PayPal Android SDK (not served by a registry here): the PayPal session service; it logs the configuration it runs with.
package com.paypal.android.sdk.payments;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class PayPalService extends Service {
    public static final String EXTRA_PAYPAL_CONFIGURATION = "com.paypal.android.sdk.paypalConfiguration";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("PayPalService", "started with " + (intent == null ? null : intent.getParcelableExtra(EXTRA_PAYPAL_CONFIGURATION)));
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.i("PayPalService", "stopped");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
