/*
 * Assigns the eight view fields of a CatchResultDialogFragment from an inflated layout by ID, and
 * clears them again on unbind. Each lookup goes through ButterKnife's Utils, which checks that the
 * view exists and has the expected class. A missing ID or a mismatched widget therefore fails at
 * bind time rather than at first use. The target is held from construction until the first unbind,
 * and unbind works only once.
 */
package com.lanlaro.ct.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;

public class CatchResultDialogFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; null afterwards marks the binding as
   * cleared.
   */
  private CatchResultDialogFragment target;

  @UiThread
  public CatchResultDialogFragment_ViewBinding(CatchResultDialogFragment target, View source) {
    this.target = target;

    target.mRetry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'mRetry'", Button.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", Button.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", TextView.class);
    target.mResultLayout = Utils.findRequiredViewAsType(source, R.id.win_layout, "field 'mResultLayout'", RelativeLayout.class);
    target.mWin = Utils.findRequiredViewAsType(source, R.id.win_bg, "field 'mWin'", ImageView.class);
    target.mSucBg2 = Utils.findRequiredViewAsType(source, R.id.suc_bg2, "field 'mSucBg2'", ImageView.class);
    target.mWawa = Utils.findRequiredViewAsType(source, R.id.win_wawa_bg, "field 'mWawa'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatchResultDialogFragment target = this.target;
    // A second unbind throws instead of silently doing nothing, so a repeated release is detected
    // at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRetry = null;
    target.mCancel = null;
    target.mTitle = null;
    target.mInfo = null;
    target.mResultLayout = null;
    target.mWin = null;
    target.mSucBg2 = null;
    target.mWawa = null;
  }
}
