/*
 * A WebView subclass that adds nothing: its three constructors pass straight to WebView, and
 * layout inflation calls the two-argument one.
 */
package com.lanlaro.ct.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of WebActivity, inflated from activity_web.
 */
public class WebContainer extends WebView {
    public WebContainer(Context context) {
        super(context);
    }

    public WebContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
