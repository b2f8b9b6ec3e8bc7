/*
 * Thin static wrappers around MobclickAgent, plus one read of the channel name from the manifest
 * meta-data.
 */
package com.lanlaro.ct.umeng;

import android.app.Activity;
import android.content.Context;

import com.lanlaro.ct.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Umeng analytics: session and page tracking, events, and the distribution channel of this build.
 */
public class UmengUtil {

    /**
     * Reads the manifest meta-data key UMENG_CHANNEL; RequestInterceptor sends this value as
     * header c.
     */
    public static String getChannel() {
        return AppUtils.getMetaData("UMENG_CHANNEL");
    }

    /**
     * Pair with onPause in the same Activity so that the session is timed.
     */
    public static void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    /**
     * Call onPageEnd with the same page string, or the page's duration is not recorded.
     */
    public static void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    public static void onEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }
}
