// Stand-in for the Facebook Android SDK (not served by a registry here): base of the share dialogs. A dialog hands its content to the
// Facebook app (or Messenger) when that app is installed; otherwise it logs that it could not share.
package com.facebook.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

public abstract class FacebookDialogBase<CONTENT, RESULT> {
    private static final String TAG = "FacebookDialog";
    protected static Context appContext;
    protected final Activity activity;
    private final String appPackage;

    protected FacebookDialogBase(Activity activity, String appPackage) {
        this.activity = activity;
        this.appPackage = appPackage;
        appContext = activity.getApplicationContext();
    }

    protected static boolean isInstalled(String appPackage) {
        if (appContext == null) {
            return false;
        }
        try {
            appContext.getPackageManager().getPackageInfo(appPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean canShow(CONTENT content) {
        return isInstalled(appPackage);
    }

    public void show(CONTENT content) {
        String dialog = getClass().getSimpleName();
        if (!canShow(content)) {
            Log.w(TAG, dialog + " not shown, " + appPackage + " is not installed: " + content);
            return;
        }
        Intent intent = createIntent(content);
        if (intent == null) {
            Log.w(TAG, dialog + " cannot share " + content);
            return;
        }
        Log.i(TAG, dialog + " shares " + content);
        // Starts the app without asking for a result, so no share result returns, whereas the
        // SDK's dialog starts it for a result and reports through a registered callback.
        activity.startActivity(intent.setPackage(appPackage));
    }

    /** The intent that hands the content to the app, or null if this dialog cannot share it. */
    protected abstract Intent createIntent(CONTENT content);
}
