/*
 * Assigns the cancel and confirm TextViews and the name EditText of a ChangeNickDialogFragment
 * from its layout by ID, and nulls them on unbind. Each lookup fails at once if the view is
 * missing or has another type. Unbind may run only once.
 */
package com.lanlaro.ct.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;

public class ChangeNickDialogFragment_ViewBinding implements Unbinder {
  private ChangeNickDialogFragment target;

  @UiThread
  public ChangeNickDialogFragment_ViewBinding(ChangeNickDialogFragment target, View source) {
    this.target = target;

    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeNickDialogFragment target = this.target;
    // The target is cleared before the fields, so any repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancel = null;
    target.mConfirm = null;
    target.etName = null;
  }
}
