/*
 * Binds PlayerShowFragment's seven view fields to views looked up by id in its inflated layout,
 * and clears them again on unbind. Each lookup fails at once when a required id is missing or the
 * view has another type, and the field name in the message identifies the failing binding. unbind
 * nulls the same seven fields.
 */
package com.lanlaro.ct.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;

public class PlayerShowFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
   */
  private PlayerShowFragment target;

  @UiThread
  public PlayerShowFragment_ViewBinding(PlayerShowFragment target, View source) {
    this.target = target;

    target.recyclePlayerView = Utils.findRequiredViewAsType(source, R.id.rv_player_list, "field 'recyclePlayerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.rl_comment_layout, "field 'commentLayout'", RelativeLayout.class);
    target.btnSendComment = Utils.findRequiredViewAsType(source, R.id.tv_player_show_btn, "field 'btnSendComment'", Button.class);
    target.etSendComment = Utils.findRequiredViewAsType(source, R.id.et_player_show_comment, "field 'etSendComment'", EditText.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.btn_add_playershow, "field 'ivAdd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerShowFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclePlayerView = null;
    target.mRefreshLayout = null;
    target.emptyLayout = null;
    target.commentLayout = null;
    target.btnSendComment = null;
    target.etSendComment = null;
    target.ivAdd = null;
  }
}
