/*
 * Binds this screen's toolbar and message view to the activity's fields, looking them up in the
 * window's decor view unless another root is given. A missing or mistyped view fails at bind time
 * with the field named. unbind nulls both fields and the target, and throws if it is called again.
 */
package com.lanlaro.ct.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;

public class PandaSendPlayerShowSucActivity_ViewBinding implements Unbinder {
  private PandaSendPlayerShowSucActivity target;

  @UiThread
  public PandaSendPlayerShowSucActivity_ViewBinding(PandaSendPlayerShowSucActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PandaSendPlayerShowSucActivity_ViewBinding(PandaSendPlayerShowSucActivity target,
      View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvSendSuc = Utils.findRequiredViewAsType(source, R.id.tv_send_suc, "field 'tvSendSuc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PandaSendPlayerShowSucActivity target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind is reported
    // instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tvSendSuc = null;
  }
}
