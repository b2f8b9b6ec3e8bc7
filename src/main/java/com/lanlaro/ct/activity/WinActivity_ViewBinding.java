/*
 * Binds WinActivity's eight view fields to their layout views by id and clears them again on
 * unbind. With the one-argument constructor the views are looked up under the window's decor view,
 * so setContentView must run first.
 */
package com.lanlaro.ct.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;

public class WinActivity_ViewBinding implements Unbinder {
  private WinActivity target;

  @UiThread
  public WinActivity_ViewBinding(WinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WinActivity_ViewBinding(WinActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view is of another type, and the
    // quoted field name goes into that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mWinGrid = Utils.findRequiredViewAsType(source, R.id.grid_win, "field 'mWinGrid'", GridView.class);
    target.mGo = Utils.findRequiredViewAsType(source, R.id.go, "field 'mGo'", TextView.class);
    target.tvRules = Utils.findRequiredViewAsType(source, R.id.rules_text, "field 'tvRules'", TextView.class);
    target.tvBigTitle = Utils.findRequiredViewAsType(source, R.id.page_big_title, "field 'tvBigTitle'", TextView.class);
    target.tvTimes = Utils.findRequiredViewAsType(source, R.id.win_free_times, "field 'tvTimes'", TextView.class);
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'tvPageTitle'", TextView.class);
    target.tvRuleTitle = Utils.findRequiredViewAsType(source, R.id.rules_text_title, "field 'tvRuleTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WinActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mWinGrid = null;
    target.mGo = null;
    target.tvRules = null;
    target.tvBigTitle = null;
    target.tvTimes = null;
    target.tvPageTitle = null;
    target.tvRuleTitle = null;
  }
}
