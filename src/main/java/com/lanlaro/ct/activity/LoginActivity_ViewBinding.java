/*
 * Fills the LoginActivity fields marked @BindView with views looked up by id, either under the
 * activity's decor view or under a given root view, and clears them again on unbind. Each lookup
 * goes through findRequiredViewAsType, which receives the quoted field name for its error message
 * when a view is missing or has another type.
 */
package com.lanlaro.ct.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;
import com.google.android.gms.common.SignInButton;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Uses the window's decor view as the root, so the content view must already be set; onCreate
   * calls setContentView before ButterKnife.bind.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mRules = Utils.findRequiredViewAsType(source, R.id.rules, "field 'mRules'", TextView.class);
    target.mLoginFacebook = Utils.findRequiredViewAsType(source, R.id.login_facebook, "field 'mLoginFacebook'", ImageView.class);
    target.mLoginTwitter = Utils.findRequiredViewAsType(source, R.id.login_twitter, "field 'mLoginTwitter'", ImageView.class);
    target.googleLoginBtn = Utils.findRequiredViewAsType(source, R.id.google_signIn_bt, "field 'googleLoginBtn'", SignInButton.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LinearLayout.class);
  }

  /**
   * Nulls the target and then every bound field; a second call throws IllegalStateException
   * because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRules = null;
    target.mLoginFacebook = null;
    target.mLoginTwitter = null;
    target.googleLoginBtn = null;
    target.loadingLayout = null;
  }
}
