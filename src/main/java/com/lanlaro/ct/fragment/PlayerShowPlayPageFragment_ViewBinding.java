/*
 * Binds PlayerShowPlayPageFragment's list and empty-state fields to views looked up by id in its
 * layout, and nulls them on unbind. A missing or mistyped id fails during binding. unbind throws
 * if it is called a second time.
 */
package com.lanlaro.ct.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;

public class PlayerShowPlayPageFragment_ViewBinding implements Unbinder {
  private PlayerShowPlayPageFragment target;

  @UiThread
  public PlayerShowPlayPageFragment_ViewBinding(PlayerShowPlayPageFragment target,
      View source) {
    this.target = target;

    target.recyclePlayerView = Utils.findRequiredViewAsType(source, R.id.rv_player_list, "field 'recyclePlayerView'", RecyclerView.class);
    // The data_empty id backs the field named emptyLayout.
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.data_empty, "field 'emptyLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerShowPlayPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclePlayerView = null;
    target.emptyLayout = null;
  }
}
