/*
 * Looks up the title text view and the list by id in a root view and assigns them to
 * SelectDialogFragment's fields; unbind nulls both and throws if it is called twice.
 */
package com.lanlaro.ct.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;

public class SelectDialogFragment_ViewBinding implements Unbinder {

  private SelectDialogFragment target;

  @UiThread
  public SelectDialogFragment_ViewBinding(SelectDialogFragment target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field if the id is missing or the view has
    // another type.
    target.tvTitle = Utils
        .findRequiredViewAsType(source, R.id.dialog_select_title, "field 'tvTitle'",
            TextView.class);
    target.mRecycleview = Utils
        .findRequiredViewAsType(source, R.id.dialog_select_rv, "field 'mRecycleview'",
            RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDialogFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvTitle = null;
    target.mRecycleview = null;
  }
}
