/*
 * Binds the eighteen annotated view fields of MyToyDetailActivity to the views in its layout, and
 * nulls them all again on unbind. ButterKnife.bind(this) in onCreate uses the one-argument
 * constructor, which searches the activity window's decor view. The two-argument form takes any
 * root view the caller passes.
 */
package com.lanlaro.ct.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;

public class MyToyDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null to mark the binding as finished and to stop
   * holding the activity.
   */
  private MyToyDetailActivity target;

  @UiThread
  public MyToyDetailActivity_ViewBinding(MyToyDetailActivity target) {
    // Searching the decor view finds views anywhere in the window, including the toolbar.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyToyDetailActivity_ViewBinding(MyToyDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws when the ID is missing or the view has another class, with a message
    // naming the field. A layout edit must therefore keep every ID below with a matching type,
    // including the Button, LinearLayout and NestedScrollView ones.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mNetworkException = Utils.findRequiredViewAsType(source, R.id.network_exception_layout, "field 'mNetworkException'", RelativeLayout.class);
    target.mToyIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mToyIcon'", ImageView.class);
    target.mToyName = Utils.findRequiredViewAsType(source, R.id.toy_name, "field 'mToyName'", TextView.class);
    target.mTimestamp = Utils.findRequiredViewAsType(source, R.id.time_stamp, "field 'mTimestamp'", TextView.class);
    target.mToyId = Utils.findRequiredViewAsType(source, R.id.toy_id, "field 'mToyId'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
    // The post and posted panels are bound separately, so loadDetail can show one and hide the
    // other for each status.
    target.mPostLayout = Utils.findRequiredViewAsType(source, R.id.post_layout, "field 'mPostLayout'", RelativeLayout.class);
    target.mGoPostButton = Utils.findRequiredViewAsType(source, R.id.go_post, "field 'mGoPostButton'", Button.class);
    target.mPostedLayout = Utils.findRequiredViewAsType(source, R.id.posted_layout, "field 'mPostedLayout'", LinearLayout.class);
    target.mPostedSource = Utils.findRequiredViewAsType(source, R.id.posted_source, "field 'mPostedSource'", TextView.class);
    target.mPostedMonitorId = Utils.findRequiredViewAsType(source, R.id.posted_monitor_id, "field 'mPostedMonitorId'", TextView.class);
    target.mInfoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'mInfoLayout'", NestedScrollView.class);
    target.mTipTextView = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTipTextView'", TextView.class);
    target.mCategoryLayout = Utils.findRequiredViewAsType(source, R.id.toy_category_layout, "field 'mCategoryLayout'", RelativeLayout.class);
    target.mToyCategory = Utils.findRequiredViewAsType(source, R.id.toy_category, "field 'mToyCategory'", TextView.class);
    // tvPostTips is bound to the cautious ID, which is where initData writes the rules text.
    target.tvPostTips = Utils.findRequiredViewAsType(source, R.id.cautious, "field 'tvPostTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyToyDetailActivity target = this.target;
    // Calling unbind a second time throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so any view added to the constructor
    // needs a matching line in this list.
    target.mToolbar = null;
    target.mRefreshLayout = null;
    target.mNetworkException = null;
    target.mToyIcon = null;
    target.mToyName = null;
    target.mTimestamp = null;
    target.mToyId = null;
    target.mStatus = null;
    target.mPostLayout = null;
    target.mGoPostButton = null;
    target.mPostedLayout = null;
    target.mPostedSource = null;
    target.mPostedMonitorId = null;
    target.mInfoLayout = null;
    target.mTipTextView = null;
    target.mCategoryLayout = null;
    target.mToyCategory = null;
    target.tvPostTips = null;
  }
}
