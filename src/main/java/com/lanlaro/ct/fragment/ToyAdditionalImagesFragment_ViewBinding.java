/*
 * Finds the required RecyclerView by id in a root view and stores it in
 * ToyAdditionalImagesFragment's field. unbind clears that field and the held fragment, and a
 * second unbind throws IllegalStateException.
 */
package com.lanlaro.ct.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;

public class ToyAdditionalImagesFragment_ViewBinding implements Unbinder {

  private ToyAdditionalImagesFragment target;

  @UiThread
  public ToyAdditionalImagesFragment_ViewBinding(ToyAdditionalImagesFragment target, View source) {
    this.target = target;

    // Throws with the quoted field name if the id is missing or the view is not a RecyclerView.
    target.mImageRecyclerView = Utils
        .findRequiredViewAsType(source, R.id.image_recycler_view, "field 'mImageRecyclerView'",
            RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToyAdditionalImagesFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mImageRecyclerView = null;
  }
}
