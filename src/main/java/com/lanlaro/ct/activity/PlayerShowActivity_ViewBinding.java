/*
 * Fills PlayerShowActivity's one bound field, mToolbar, with the Toolbar whose id is toolbar and
 * clears it again on unbind; the one-argument constructor searches the window's decor view.
 */
package com.lanlaro.ct.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;

public class PlayerShowActivity_ViewBinding implements Unbinder {
  private PlayerShowActivity target;

  @UiThread
  public PlayerShowActivity_ViewBinding(PlayerShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayerShowActivity_ViewBinding(PlayerShowActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerShowActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
