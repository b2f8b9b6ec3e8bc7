/*
 * Holds the app-wide Volley RequestQueue on OkHttpStack; getQueue throws until init has run, and
 * later init calls do nothing.
 */
package com.lanlaro.ct.api;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyHolder {
    private static RequestQueue queue;
    private static volatile boolean initialized;

    public static RequestQueue getQueue() {
        if(!initialized) {
            throw new IllegalStateException("The RequestQueue don't initialize.");
        }
        return queue;
    }

    public static void init(Context context) {
        if(initialized) return;

        // The application context keeps the queue from holding an Activity; queue is set before
        // the volatile flag, so readers seeing true also see it.
        queue = Volley.newRequestQueue(context.getApplicationContext(), new OkHttpStack());
        initialized = true;
    }
}
