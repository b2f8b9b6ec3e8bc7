/*
 * Fills MyToysActivity's view fields from its layout by resource id and clears them again on
 * unbind. Each @BindView field in the activity has a matching lookup here, and each one is set to
 * null on unbind.
 */
package com.lanlaro.ct.activity;

import android.view.View;
import android.widget.ImageView;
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

public class MyToysActivity_ViewBinding implements Unbinder {
  private MyToysActivity target;

  /**
   * Uses the window's decor view as the root, so any view in the activity's window can be found.
   */
  @UiThread
  public MyToysActivity_ViewBinding(MyToysActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing or the view has a different type, and the quoted field
   * name is used in that error message.
   */
  @UiThread
  public MyToysActivity_ViewBinding(MyToysActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCollapseToolbar = Utils.findRequiredViewAsType(source, R.id.collapse_toolbar, "field 'mCollapseToolbar'", CollapsingToolbarLayout.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mIcon'", ImageView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
    target.mToysRecyclerView = Utils.findRequiredViewAsType(source, R.id.toys_list, "field 'mToysRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mDataEmptyLayout = Utils.findRequiredViewAsType(source, R.id.data_empty, "field 'mDataEmptyLayout'", RelativeLayout.class);
    target.mNetworkException = Utils.findRequiredViewAsType(source, R.id.network_exception_layout, "field 'mNetworkException'", RelativeLayout.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
    target.mToShipment = Utils.findRequiredViewAsType(source, R.id.to_shipment, "field 'mToShipment'", TextView.class);
  }

  /**
   * Clears the stored target before the fields, so a second call fails with IllegalStateException
   * instead of running twice; the views are released so the activity no longer holds them.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyToysActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mCollapseToolbar = null;
    target.mIcon = null;
    target.mNickName = null;
    target.mToysRecyclerView = null;
    target.mRefreshLayout = null;
    target.mDataEmptyLayout = null;
    target.mNetworkException = null;
    target.mCount = null;
    target.mToShipment = null;
  }
}
