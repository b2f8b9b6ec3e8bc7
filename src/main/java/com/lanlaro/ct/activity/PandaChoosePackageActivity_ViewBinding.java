/*
 * Fills PandaChoosePackageActivity's view fields from its layout by resource id and sets them to
 * null on unbind, matching each @BindView field of the activity.
 */
package com.lanlaro.ct.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;

public class PandaChoosePackageActivity_ViewBinding implements Unbinder {
  private PandaChoosePackageActivity target;

  @UiThread
  public PandaChoosePackageActivity_ViewBinding(PandaChoosePackageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing or the view has a different type, and the quoted field
   * name appears in that error.
   */
  @UiThread
  public PandaChoosePackageActivity_ViewBinding(PandaChoosePackageActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_choose, "field 'mRecyclerView'", RecyclerView.class);
    target.mDataEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mDataEmptyLayout'", LinearLayout.class);
    target.mNetworkException = Utils.findRequiredViewAsType(source, R.id.network_exception_layout, "field 'mNetworkException'", RelativeLayout.class);
    target.mEmptyBtn = Utils.findRequiredViewAsType(source, R.id.empty_btn, "field 'mEmptyBtn'", TextView.class);
  }

  /**
   * The target is cleared first, so a second unbind throws IllegalStateException and does not run
   * twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    PandaChoosePackageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mDataEmptyLayout = null;
    target.mNetworkException = null;
    target.mEmptyBtn = null;
  }
}
