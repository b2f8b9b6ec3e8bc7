/*
 * Attaches QueueDialogFragment's count-down view and its two buttons from the inflated layout;
 * each lookup fails if the id is missing or has another type. unbind clears them again, and a
 * second unbind throws IllegalStateException because the target is already null.
 */
package com.lanlaro.ct.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;
import com.lanlaro.ct.widget.CountDownView;

public class QueueDialogFragment_ViewBinding implements Unbinder {
  private QueueDialogFragment target;

  @UiThread
  public QueueDialogFragment_ViewBinding(QueueDialogFragment target, View source) {
    this.target = target;

    target.mCountDownView = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'mCountDownView'", CountDownView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", Button.class);
    target.mToPlayGame = Utils.findRequiredViewAsType(source, R.id.to_play, "field 'mToPlayGame'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QueueDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fields stay null until the view is bound again.
    target.mCountDownView = null;
    target.mCancel = null;
    target.mToPlayGame = null;
  }
}
