/*
 * Fills the view fields of RechargeActivity from a root view and clears them again. Each lookup
 * goes through Utils.findRequiredViewAsType with the field name as its description, so a view
 * missing from the layout or of another type fails at bind time rather than surfacing later as a
 * null. The one-argument constructor uses the window's decor view as the root. unbind nulls every
 * field and may run only once.
 */
package com.lanlaro.ct.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private RechargeActivity target;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // The decor view holds the content view set in onCreate, so binding must come after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCapital10 = Utils.findRequiredViewAsType(source, R.id.capital_10, "field 'mCapital10'", RadioButton.class);
    target.mCapital30 = Utils.findRequiredViewAsType(source, R.id.capital_30, "field 'mCapital30'", RadioButton.class);
    target.mCapital98 = Utils.findRequiredViewAsType(source, R.id.capital_98, "field 'mCapital98'", RadioButton.class);
    target.mCapital298 = Utils.findRequiredViewAsType(source, R.id.capital_298, "field 'mCapital298'", RadioButton.class);
    target.mCapital698 = Utils.findRequiredViewAsType(source, R.id.capital_698, "field 'mCapital698'", RadioButton.class);
    target.mCapital1998 = Utils.findRequiredViewAsType(source, R.id.capital_1998, "field 'mCapital1998'", RadioButton.class);
    target.mCapitalOtherValue = Utils.findRequiredViewAsType(source, R.id.capital_other_value, "field 'mCapitalOtherValue'", EditText.class);
    target.mAliPay = Utils.findRequiredViewAsType(source, R.id.ali_pay, "field 'mAliPay'", ImageView.class);
    target.mWeChatPay = Utils.findRequiredViewAsType(source, R.id.wechat_pay, "field 'mWeChatPay'", ImageView.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'mBalance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // A second unbind throws rather than quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field means any later use of a view in the activity fails at once.
    target.mToolbar = null;
    target.mCapital10 = null;
    target.mCapital30 = null;
    target.mCapital98 = null;
    target.mCapital298 = null;
    target.mCapital698 = null;
    target.mCapital1998 = null;
    target.mCapitalOtherValue = null;
    target.mAliPay = null;
    target.mWeChatPay = null;
    target.mCount = null;
    target.mBalance = null;
  }
}
