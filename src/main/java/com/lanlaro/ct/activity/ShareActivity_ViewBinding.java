/*
 * Finds each view field of ShareActivity by id and assigns it, and unbind clears them all again.
 * findRequiredViewAsType fails on a missing or wrongly typed view, and its message names the
 * field. unbind works only once: target is cleared first, so a second call throws
 * IllegalStateException.
 */
package com.lanlaro.ct.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    // Searches the whole window's decor view, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target, View source) {
    // Kept so that unbind clears the fields of this same activity.
    this.target = target;

    target.mShare = Utils.findRequiredViewAsType(source, R.id.share_img, "field 'mShare'", ImageView.class);
    target.mNetworkException = Utils.findRequiredViewAsType(source, R.id.network_exception_layout, "field 'mNetworkException'", RelativeLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mShareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'mShareLayout'", LinearLayout.class);
    target.mShareToFb = Utils.findRequiredViewAsType(source, R.id.share_to_facebook, "field 'mShareToFb'", LinearLayout.class);
    target.mShareToFbMessager = Utils.findRequiredViewAsType(source, R.id.share_to_fbmessager, "field 'mShareToFbMessager'", LinearLayout.class);
    target.mShareToTwitter = Utils.findRequiredViewAsType(source, R.id.share_to_twitter, "field 'mShareToTwitter'", LinearLayout.class);
    target.mShareSystem = Utils.findRequiredViewAsType(source, R.id.share_system, "field 'mShareSystem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShare = null;
    target.mNetworkException = null;
    target.mToolbar = null;
    target.mRefreshLayout = null;
    target.mShareLayout = null;
    target.mShareToFb = null;
    target.mShareToFbMessager = null;
    target.mShareToTwitter = null;
    target.mShareSystem = null;
  }
}
