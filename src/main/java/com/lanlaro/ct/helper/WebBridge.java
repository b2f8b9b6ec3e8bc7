/*
 * Gives page JavaScript a way to message the app: every callAndroid call is re-sent as a local
 * broadcast with the action ACTION_MESSAGE_FROM_WEB, carrying the type and message as extras.
 * Receivers registered through LocalBroadcastManager for that action get the data.
 */
package com.lanlaro.ct.helper;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.lanlaro.ct.AppContext;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class WebBridge {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_MESSAGE = "message";
    public static final String ACTION_MESSAGE_FROM_WEB = "com.panda.catchtoy.from.web";

    /**
     * Page script calls this on a WebView binder thread; the local broadcast hands the message to
     * receivers on the main thread.
     */
    @JavascriptInterface
    public void callAndroid(int type, String message) {
        Intent intent = new Intent();
        intent.setAction(ACTION_MESSAGE_FROM_WEB);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_MESSAGE, message);
        LocalBroadcastManager.getInstance(AppContext.getInstance()).sendBroadcast(intent);
    }
}
