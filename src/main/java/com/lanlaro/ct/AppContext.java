/*
 * Application class that sets up the app-wide helpers in onCreate and keeps itself in a static
 * field for getInstance. It sets up prefs, the request queue, the debug flag, the web view cache
 * and the push handler. Once observeAppLifecycle is called, it counts started activities and uses
 * that count to drop the websocket in the background and reconnect it in the foreground.
 */
package com.lanlaro.ct;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.lanlaro.ct.api.VolleyHolder;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.helper.NotificationHelper;
import com.lanlaro.ct.network.websocket.WSManager;
import com.lanlaro.ct.util.DebugLog;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class AppContext extends Application {
    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static AppContext instance;

    /**
     * The review login (LoginTestActivity) signs in with the shared guest account's token, which the
     * JVM system property "ct.guest.token" can set.
     */
    public final LoginTest loginTest = new LoginTest();

    /**
     * Keeps repeated calls from registering a second set of callbacks, which would double the
     * count below.
     */
    private boolean lifecycleObserved;
    /**
     * Activities started and not yet stopped; zero means nothing of the app is on screen.
     */
    private int startedActivities;
    /**
     * Starts false, so the very first activity start does not call connect; only a return from the
     * background does.
     */
    private boolean inBackground;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // These run before any activity starts, so code that later calls the helpers' getInstance
        // finds them ready.
        AppPrefs.init(this);
        VolleyHolder.init(this);
        DebugLog.initDebugFlag(this);
        WebViewCacheInterceptorInst.getInstance().init(new WebViewCacheInterceptor.Builder(this));
        // Push messages become system notifications.
        PushAgent.getInstance(this).setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                NotificationHelper.getInstance(context).notifyByType(NotificationHelper.TYPE_PUSH, msg);
            }
        });
    }

    /**
     * Closes the websocket when the app goes to the background and connects it again when the app
     * comes back.
     */
    public void observeAppLifecycle() {
        if (lifecycleObserved) {
            return;
        }
        lifecycleObserved = true;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // The post-increment tests the old count. When one screen opens another, the new
                // one starts before the old one stops, so the count goes 1, 2, 1 and never hits
                // zero; the websocket stays up. Only a start from zero after a background stop
                // reconnects it.
                if (startedActivities++ == 0 && inBackground) {
                    inBackground = false;
                    WSManager.getInstance().connect();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The pre-decrement tests the new count; the last stopped activity marks the app
                // as in the background and closes the websocket.
                if (--startedActivities == 0) {
                    inBackground = true;
                    WSManager.getInstance().disconnect();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static class LoginTest {
        public String getGuestToken() {
            // The property is read on each call and falls back to "guest" when it is not set.
            return System.getProperty("ct.guest.token", "guest");
        }
    }
}
