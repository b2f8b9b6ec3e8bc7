/*
 * Binds the three view fields of a WinDialogFragment from the inflated root, and each lookup by id
 * throws if the view is absent or of another type. unbind nulls those fields and the target, and a
 * second unbind throws IllegalStateException, so a binding can be cleared once.
 */
package com.lanlaro.ct.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;

public class WinDialogFragment_ViewBinding implements Unbinder {
  private WinDialogFragment target;

  @UiThread
  public WinDialogFragment_ViewBinding(WinDialogFragment target, View source) {
    this.target = target;

    target.mWinIcon = Utils.findRequiredViewAsType(source, R.id.win_bg, "field 'mWinIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.mBtn = Utils.findRequiredViewAsType(source, R.id.win_btn, "field 'mBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WinDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWinIcon = null;
    target.tvTitle = null;
    target.mBtn = null;
  }
}
