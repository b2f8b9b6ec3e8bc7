/*
 * Wires the views of a MachinesFragment's layout into its fields, then clears them again. The
 * constructor looks up each required view in the given root by resource id and assigns it to the
 * matching field. unbind nulls the same fields and the stored target. The object is meant to be
 * used once each way: bind in the constructor, then unbind a single time.
 */
package com.lanlaro.ct.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;

public class MachinesFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields get filled. It becomes null once unbind has run, which is how a
   * second unbind is detected.
   */
  private MachinesFragment target;

  @UiThread
  public MachinesFragment_ViewBinding(MachinesFragment target, View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.toy_icon, "field 'mIcon'", ImageView.class);
    target.mToyName = Utils.findRequiredViewAsType(source, R.id.toy_name, "field 'mToyName'", TextView.class);
    target.mMachinesRecyclerView = Utils.findRequiredViewAsType(source, R.id.machines_list, "field 'mMachinesRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mDataEmptyLayout = Utils.findRequiredViewAsType(source, R.id.data_empty, "field 'mDataEmptyLayout'", RelativeLayout.class);
    target.mNetworkException = Utils.findRequiredViewAsType(source, R.id.network_exception_layout, "field 'mNetworkException'", RelativeLayout.class);
    target.mMachinesCount = Utils.findRequiredViewAsType(source, R.id.machines_count, "field 'mMachinesCount'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MachinesFragment target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so this binding no longer holds the
    // fragment.
    this.target = null;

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
