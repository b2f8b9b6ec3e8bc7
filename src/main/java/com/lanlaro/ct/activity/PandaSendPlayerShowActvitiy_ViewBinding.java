/*
 * Binds the activity's annotated fields to the views in the layout and clears them again on
 * unbind. The one-argument constructor searches the window's decor view. Each lookup throws with
 * the quoted field description if the id is missing or the view is of a different type. unbind
 * nulls the same fields and drops the target, so a second call throws.
 */
package com.lanlaro.ct.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;
import com.lanlaro.ct.widget.autoscrollpagerview.AutoScrollViewPager;

public class PandaSendPlayerShowActvitiy_ViewBinding implements Unbinder {
  private PandaSendPlayerShowActvitiy target;

  @UiThread
  public PandaSendPlayerShowActvitiy_ViewBinding(PandaSendPlayerShowActvitiy target) {
    // The window's decor view is the root of the whole layout set by setContentView, so every
    // bound id is searched within it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PandaSendPlayerShowActvitiy_ViewBinding(PandaSendPlayerShowActvitiy target,
      View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPhotoRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_send_playershow, "field 'mPhotoRecycleView'", RecyclerView.class);
    target.tvContentLength = Utils.findRequiredViewAsType(source, R.id.tv_player_show_content_length, "field 'tvContentLength'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.tv_player_show_content, "field 'etContent'", EditText.class);
    target.exampleLayout = Utils.findRequiredViewAsType(source, R.id.show_example_layout, "field 'exampleLayout'", LinearLayout.class);
      target.mBannerPager = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBannerPager'", AutoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PandaSendPlayerShowActvitiy target = this.target;
    // A null target means unbind already ran, so this is the guard against clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mPhotoRecycleView = null;
    target.tvContentLength = null;
    target.etContent = null;
    target.exampleLayout = null;
    target.mBannerPager = null;
  }
}
