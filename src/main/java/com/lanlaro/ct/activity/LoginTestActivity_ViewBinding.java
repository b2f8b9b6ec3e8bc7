/*
 * Sets the five @BindView fields of LoginTestActivity from views found by id under a root view,
 * which defaults to the window's decor view, and sets them back to null on unbind.
 */
package com.lanlaro.ct.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;

public class LoginTestActivity_ViewBinding implements Unbinder {
  private LoginTestActivity target;

  @UiThread
  public LoginTestActivity_ViewBinding(LoginTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails at bind time when the layout lacks that id or the view has a different type,
   * so no field is left silently null.
   */
  @UiThread
  public LoginTestActivity_ViewBinding(LoginTestActivity target, View source) {
    this.target = target;

    target.mRules = Utils.findRequiredViewAsType(source, R.id.rules, "field 'mRules'", TextView.class);
    target.mUserMobile = Utils.findRequiredViewAsType(source, R.id.user_mobile, "field 'mUserMobile'", EditText.class);
    target.mVerifyCode = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'mVerifyCode'", EditText.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", Button.class);
    target.mRegister = Utils.findRequiredViewAsType(source, R.id.register, "field 'mRegister'", Button.class);
  }

  /**
   * Clears target before the fields, so a second unbind throws IllegalStateException instead of
   * nulling the fields again.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginTestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRules = null;
    target.mUserMobile = null;
    target.mVerifyCode = null;
    target.mConfirm = null;
    target.mRegister = null;
  }
}
