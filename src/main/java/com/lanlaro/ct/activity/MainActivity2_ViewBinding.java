package com.lanlaro.ct.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;

/**
 * Binds the three required views of MainActivity2. findRequiredViewAsType throws if a view is
 * absent or of another type.
 */
public class MainActivity2_ViewBinding implements Unbinder {
  private MainActivity2 target;

  @UiThread public MainActivity2_ViewBinding(MainActivity2 target) {
    // Uses the decor view as source, so setContentView must run before binding, as it does in
    // onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public MainActivity2_ViewBinding(MainActivity2 target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mDataEmptyLayout = Utils.findRequiredViewAsType(source, R.id.data_empty, "field 'mDataEmptyLayout'", RelativeLayout.class);
    target.mNetworkException = Utils.findRequiredViewAsType(source, R.id.network_exception_layout, "field 'mNetworkException'", RelativeLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    MainActivity2 target = this.target;
    // Bindings can be cleared once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mDataEmptyLayout = null;
    target.mNetworkException = null;
  }
}
