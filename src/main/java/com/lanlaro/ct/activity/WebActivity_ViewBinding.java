/*
 * Binds WebActivity's four required views into its fields: toolbar, swipe-refresh layout, web
 * container and network-exception layout. The views come from the window's decor view or a given
 * source. unbind clears all four fields and the target reference. Calling unbind again throws
 * IllegalStateException, so each binding can be released once.
 */
package com.lanlaro.ct.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;
import com.lanlaro.ct.widget.WebContainer;

public class WebActivity_ViewBinding implements Unbinder {
    private WebActivity target;

    @UiThread
    public WebActivity_ViewBinding(WebActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebActivity_ViewBinding(WebActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.detail_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        // The field mWebView is filled from the R.id.container view, typed as WebContainer; a
        // missing view or wrong type fails here with the field name in the message.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.container, "field 'mWebView'", WebContainer.class);
        target.mNetworkExceptionLayout = Utils.findRequiredViewAsType(source, R.id.network_exception_layout, "field 'mNetworkExceptionLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mSwipeRefreshLayout = null;
        target.mWebView = null;
        target.mNetworkExceptionLayout = null;
    }
}
