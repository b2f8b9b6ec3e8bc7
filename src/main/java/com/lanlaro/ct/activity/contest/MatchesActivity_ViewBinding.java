/*
 * Fills the view fields of a MatchesActivity by id and clears them on unbind. A lookup throws if
 * the id is absent from the layout or the view has another type, naming the quoted field in the
 * error.
 */
package com.lanlaro.ct.activity.contest;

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
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class MatchesActivity_ViewBinding implements Unbinder {
  private MatchesActivity target;

  /**
   * Searches the window's decor view, so setContentView must run before binding.
   */
  @UiThread
  public MatchesActivity_ViewBinding(MatchesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MatchesActivity_ViewBinding(MatchesActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCollapseToolbar = Utils.findRequiredViewAsType(source, R.id.collapse_toolbar, "field 'mCollapseToolbar'", CollapsingToolbarLayout.class);
    target.mContestRecyclerView = Utils.findRequiredViewAsType(source, R.id.matches_list, "field 'mContestRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mDataEmptyLayout = Utils.findRequiredViewAsType(source, R.id.data_empty, "field 'mDataEmptyLayout'", RelativeLayout.class);
    target.mNetworkException = Utils.findRequiredViewAsType(source, R.id.network_exception_layout, "field 'mNetworkException'", RelativeLayout.class);
  }

  /**
   * Throws if called twice, since target is nulled first. Clearing every field afterwards releases
   * the activity's references to its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    MatchesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mCollapseToolbar = null;
    target.mContestRecyclerView = null;
    target.mRefreshLayout = null;
    target.mDataEmptyLayout = null;
    target.mNetworkException = null;
  }
}
