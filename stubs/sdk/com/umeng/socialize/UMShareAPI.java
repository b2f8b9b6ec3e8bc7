// Stand-in for Umeng share (not served by a registry here): authorization. This build has no Umeng service: doOauthVerify
// fails with error 2003 when the platform's app is missing, and with a "no authorization service" error otherwise.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static UMShareAPI instance;
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context.getApplicationContext());
        }
        return instance;
    }

    static String appPackage(SHARE_MEDIA platform) {
        switch (platform) {
            case TWITTER:
                return "com.twitter.android";
            case FACEBOOK:
                return "com.facebook.katana";
            default:
                return "com.facebook.orca";
        }
    }

    /** Null when the platform's app is installed, otherwise the error that says it is not. */
    static Throwable missingApp(Context context, SHARE_MEDIA platform) {
        try {
            context.getPackageManager().getPackageInfo(appPackage(platform), 0);
            return null;
        } catch (PackageManager.NameNotFoundException e) {
            return new Throwable("2003: the " + platform.getName() + " app (" + appPackage(platform) + ") is not installed");
        }
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Throwable error = missingApp(context, platform);
        if (error == null) {
            error = new Throwable("2002: no " + platform.getName() + " authorization service in this build");
        }
        Log.w("UMShareAPI", "doOauthVerify " + platform + " failed: " + error.getMessage());
        listener.onError(platform, 0, error);
    }
}
