/*
 * Looks up five views by ID and assigns them to the fields of HomeToysListFragment: the refresh
 * layout, the empty and network-error layouts, the scroll-to-top button and the toy grid. Binding
 * fails at once if any view is missing or has another type. unbind nulls all five fields and may
 * be called only once.
 */
package com.lanlaro.ct.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;

public class HomeToysListFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind and is null afterwards, which is how a repeat unbind is
   * detected.
   */
  private HomeToysListFragment target;

  @UiThread
  public HomeToysListFragment_ViewBinding(HomeToysListFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mDataEmptyLayout = Utils.findRequiredViewAsType(source, R.id.data_empty, "field 'mDataEmptyLayout'", RelativeLayout.class);
    target.mNetworkException = Utils.findRequiredViewAsType(source, R.id.network_exception_layout, "field 'mNetworkException'", RelativeLayout.class);
    target.mScrollTopBtn = Utils.findRequiredViewAsType(source, R.id.btn_scroll_top, "field 'mScrollTopBtn'", ImageView.class);
    target.mToysRecyclerView = Utils.findRequiredViewAsType(source, R.id.toys_list, "field 'mToysRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeToysListFragment target = this.target;
    // Throws on a second unbind rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mDataEmptyLayout = null;
    target.mNetworkException = null;
    target.mScrollTopBtn = null;
    target.mToysRecyclerView = null;
  }
}
