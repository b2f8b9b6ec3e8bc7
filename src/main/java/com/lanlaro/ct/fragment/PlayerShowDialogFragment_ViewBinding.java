/*
 * Assigns the dialog's list view and close button to PlayerShowDialogFragment's fields by resource
 * id, failing at bind time if either is missing or of the wrong class. unbind nulls both fields
 * and the stored target, and throws IllegalStateException if called a second time.
 */
package com.lanlaro.ct.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;

public class PlayerShowDialogFragment_ViewBinding implements Unbinder {
  private PlayerShowDialogFragment target;

  @UiThread
  public PlayerShowDialogFragment_ViewBinding(PlayerShowDialogFragment target, View source) {
    this.target = target;

    target.recyclePlayerView = Utils.findRequiredViewAsType(source, R.id.rv_player_list, "field 'recyclePlayerView'", RecyclerView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.dialog_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerShowDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclePlayerView = null;
    target.ivClose = null;
  }
}
