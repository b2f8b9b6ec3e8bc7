/*
 * Fills the view fields of a MatchRoomsActivity by id and clears them again on unbind. Each lookup
 * throws if the id is missing from the layout or the view has another type, and the quoted field
 * name appears in that error.
 */
package com.lanlaro.ct.activity.contest;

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

public class MatchRoomsActivity_ViewBinding implements Unbinder {
  private MatchRoomsActivity target;

  /**
   * Looks views up in the window's decor view, so the activity's content view must already be set.
   */
  @UiThread
  public MatchRoomsActivity_ViewBinding(MatchRoomsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MatchRoomsActivity_ViewBinding(MatchRoomsActivity target, View source) {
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
  }

  /**
   * A second call throws because target is cleared first. Nulling every field afterwards drops the
   * activity's references to its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    MatchRoomsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
  }
}
