/*
 * Binds ToyAdditionalWinnerRecordFragment's record list RecyclerView by id from a root view, and
 * nulls it again on unbind, which may run only once.
 */
package com.lanlaro.ct.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;

public class ToyAdditionalWinnerRecordFragment_ViewBinding implements Unbinder {

  private ToyAdditionalWinnerRecordFragment target;

  @UiThread
  public ToyAdditionalWinnerRecordFragment_ViewBinding(ToyAdditionalWinnerRecordFragment target,
      View source) {
    this.target = target;

    target.mRecordRecyclerView = Utils
        .findRequiredViewAsType(source, R.id.record_recycler_view, "field 'mRecordRecyclerView'",
            RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToyAdditionalWinnerRecordFragment target = this.target;
    // target is null after the first unbind, so a repeated call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRecordRecyclerView = null;
  }
}
