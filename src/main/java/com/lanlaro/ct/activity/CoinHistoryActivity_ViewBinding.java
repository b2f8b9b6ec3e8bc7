/*
 * Assigns CoinHistoryActivity's annotated view fields from views found by id, and clears them
 * again. The one-argument constructor searches the window's decor view. The two-argument
 * constructor looks up each id and casts the view to the field's type; the field description
 * string names the field in the error raised when an id is missing or has another type. unbind
 * drops the target first, throws IllegalStateException on a second call, and then nulls every
 * field.
 */
package com.lanlaro.ct.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class CoinHistoryActivity_ViewBinding implements Unbinder {
  private CoinHistoryActivity target;

  @UiThread
  public CoinHistoryActivity_ViewBinding(CoinHistoryActivity target) {
    // The decor view holds the content set by setContentView, so binding has to come after that
    // call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoinHistoryActivity_ViewBinding(CoinHistoryActivity target, View source) {
    this.target = target;

    // Each lookup throws at once, so a layout that lacks one of these views fails at bind time
    // rather than on first use.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCollapseToolbar = Utils.findRequiredViewAsType(source, R.id.collapse_toolbar, "field 'mCollapseToolbar'", CollapsingToolbarLayout.class);
    target.mCoinHistoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.coin_list, "field 'mCoinHistoryRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mDataEmptyLayout = Utils.findRequiredViewAsType(source, R.id.data_empty, "field 'mDataEmptyLayout'", RelativeLayout.class);
    target.mNetworkException = Utils.findRequiredViewAsType(source, R.id.network_exception_layout, "field 'mNetworkException'", RelativeLayout.class);
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'mBalance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mCollapseToolbar = null;
    target.mCoinHistoryRecyclerView = null;
    target.mRefreshLayout = null;
    target.mDataEmptyLayout = null;
    target.mNetworkException = null;
    target.mBalance = null;
  }
}
