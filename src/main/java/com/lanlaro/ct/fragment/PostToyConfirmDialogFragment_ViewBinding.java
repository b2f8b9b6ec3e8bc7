/*
 * Binds PostToyConfirmDialogFragment's retry and cancel buttons by id in its layout, failing on a
 * missing or mistyped view, and nulls both fields on unbind. A second unbind throws, because the
 * first call clears target.
 */
package com.lanlaro.ct.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;

public class PostToyConfirmDialogFragment_ViewBinding implements Unbinder {
  private PostToyConfirmDialogFragment target;

  @UiThread
  public PostToyConfirmDialogFragment_ViewBinding(PostToyConfirmDialogFragment target,
      View source) {
    this.target = target;

    target.mRetry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'mRetry'", Button.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostToyConfirmDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRetry = null;
    target.mCancel = null;
  }
}
