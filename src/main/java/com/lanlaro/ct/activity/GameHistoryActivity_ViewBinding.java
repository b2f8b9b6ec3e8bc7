/*
 * Assigns GameHistoryActivity's annotated view fields from views found by id, and clears them
 * again. The one-argument constructor searches the window's decor view. The two-argument
 * constructor looks up and casts each view, and the field description string names the field in
 * the error raised on a missing id or wrong type. unbind drops the target, throws
 * IllegalStateException if called twice, and then nulls each field.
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

public class GameHistoryActivity_ViewBinding implements Unbinder {
  private GameHistoryActivity target;

  @UiThread
  public GameHistoryActivity_ViewBinding(GameHistoryActivity target) {
    // The decor view holds the content set by setContentView, so binding has to follow that call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameHistoryActivity_ViewBinding(GameHistoryActivity target, View source) {
    this.target = target;

    // Each lookup throws at once, so a layout lacking one of these views fails at bind time.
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
    GameHistoryActivity target = this.target;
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
