/*
 * Connects RequestSelectCategoryFragment's fields to views found by id under a root view, and
 * clears them again on unbind. The constructor looks up six required views, each checked against
 * its expected type, and writes them into the fragment's package-visible fields. unbind nulls the
 * same six fields and may run only once.
 */
package com.lanlaro.ct.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;

public class RequestSelectCategoryFragment_ViewBinding implements Unbinder {

  private RequestSelectCategoryFragment target;

  @UiThread
  public RequestSelectCategoryFragment_ViewBinding(RequestSelectCategoryFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type; the quoted
    // field name appears in that failure message.
    target.recyclePlayerView = Utils
        .findRequiredViewAsType(source, R.id.rv_player_list, "field 'recyclePlayerView'",
            RecyclerView.class);
    target.ivClose = Utils
        .findRequiredViewAsType(source, R.id.dialog_close, "field 'ivClose'", ImageView.class);
    target.tvSelectInfo = Utils
        .findRequiredViewAsType(source, R.id.item_title_info, "field 'tvSelectInfo'",
            TextView.class);
    target.btnSure = Utils
        .findRequiredViewAsType(source, R.id.request_category_sure, "field 'btnSure'",
            TextView.class);
    target.tvName = Utils
        .findRequiredViewAsType(source, R.id.item_title_name, "field 'tvName'", TextView.class);
    target.icIcon = Utils
        .findRequiredViewAsType(source, R.id.item_icon, "field 'icIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RequestSelectCategoryFragment target = this.target;
    // target was nulled by the first unbind, so a second call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recyclePlayerView = null;
    target.ivClose = null;
    target.tvSelectInfo = null;
    target.btnSure = null;
    target.tvName = null;
    target.icIcon = null;
  }
}
