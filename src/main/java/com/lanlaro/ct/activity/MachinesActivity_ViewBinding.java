/*
 * Links the annotated view fields of MachinesActivity to the views in its window, and clears them
 * again. Each lookup needs the id to exist with the stated type, and the quoted field name names
 * the field when a lookup fails. unbind can run only once.
 */
package com.lanlaro.ct.activity;

import android.view.View;
import android.widget.FrameLayout;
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

public class MachinesActivity_ViewBinding implements Unbinder {
  private MachinesActivity target;

  @UiThread
  public MachinesActivity_ViewBinding(MachinesActivity target) {
    // The decor view holds the whole window, so android.R.id.content can be found along with the
    // layout's own ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MachinesActivity_ViewBinding(MachinesActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCollapseToolbar = Utils.findRequiredViewAsType(source, R.id.collapse_toolbar, "field 'mCollapseToolbar'", CollapsingToolbarLayout.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.toy_icon, "field 'mIcon'", ImageView.class);
    target.mToyName = Utils.findRequiredViewAsType(source, R.id.toy_name, "field 'mToyName'", TextView.class);
    target.mMachinesRecyclerView = Utils.findRequiredViewAsType(source, R.id.machines_list, "field 'mMachinesRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mDataEmptyLayout = Utils.findRequiredViewAsType(source, R.id.data_empty, "field 'mDataEmptyLayout'", RelativeLayout.class);
    target.mNetworkException = Utils.findRequiredViewAsType(source, R.id.network_exception_layout, "field 'mNetworkException'", RelativeLayout.class);
    target.mMachinesCount = Utils.findRequiredViewAsType(source, R.id.machines_count, "field 'mMachinesCount'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, android.R.id.content, "field 'mContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MachinesActivity target = this.target;
    // The target is cleared before the fields, so a second unbind finds null and throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbinding, the activity no longer refers to its views, and any later use of these
    // fields sees null.
    target.mToolbar = null;
    target.mCollapseToolbar = null;
    target.mIcon = null;
    target.mToyName = null;
    target.mMachinesRecyclerView = null;
    target.mRefreshLayout = null;
    target.mDataEmptyLayout = null;
    target.mNetworkException = null;
    target.mMachinesCount = null;
    target.mPrice = null;
    target.mContent = null;
  }
}
