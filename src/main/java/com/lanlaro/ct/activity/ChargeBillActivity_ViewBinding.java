/*
 * Connects ChargeBillActivity's six view fields to the views with matching ids and clears them
 * again. The one-argument constructor looks the views up from the window's decor view, so the
 * layout must already be set. findRequiredViewAsType fails on a missing view or one of another
 * type, and it names the field. unbind may run once: it drops the target and nulls each field, and
 * a second call throws IllegalStateException.
 */
package com.lanlaro.ct.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;
import com.google.android.material.appbar.AppBarLayout;

public class ChargeBillActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in. It becomes null after unbind, which marks the
     * bindings as already cleared.
     */
    private ChargeBillActivity target;

    @UiThread
    public ChargeBillActivity_ViewBinding(ChargeBillActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChargeBillActivity_ViewBinding(ChargeBillActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mBarLayout'", AppBarLayout.class);
        target.mBillListRecyclerView = Utils.findRequiredViewAsType(source, R.id.bill_list, "field 'mBillListRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mDataEmptyLayout = Utils.findRequiredViewAsType(source, R.id.data_empty, "field 'mDataEmptyLayout'", RelativeLayout.class);
        target.mNetworkException = Utils.findRequiredViewAsType(source, R.id.network_exception_layout, "field 'mNetworkException'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChargeBillActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mBarLayout = null;
        target.mBillListRecyclerView = null;
        target.mRefreshLayout = null;
        target.mDataEmptyLayout = null;
        target.mNetworkException = null;
    }
}
