/*
 * Reports whether the device has a connected network, and whether it is Wi-Fi or mobile, by asking
 * ConnectivityManager for the active network through the application context. Each check asks
 * afresh, and a missing service or no active network reads as not connected.
 */
package com.lanlaro.ct.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanlaro.ct.AppContext;

public class NetworkUtils {

    private static NetworkInfo getActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetwork();
        // A network that is still connecting counts as not connected.
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
