/*
 * Fills MainActivityOld's view fields by looking up each id under a root view and casting it to
 * the field's type, and clears them again on unbind. The one-argument constructor uses the
 * window's decor view as root, and a missing or wrongly typed view fails the lookup with a message
 * naming the field.
 */
package com.lanlaro.ct.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.lanlaro.ct.R;
import com.lanlaro.ct.widget.MarqueeTextView;
import com.lanlaro.ct.widget.autoscrollpagerview.AutoScrollViewPager;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class MainActivityOld_ViewBinding implements Unbinder {
  /**
   * Held until unbind; set to null there, which marks the bindings as cleared.
   */
  private MainActivityOld target;

  @UiThread
  public MainActivityOld_ViewBinding(MainActivityOld target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivityOld_ViewBinding(MainActivityOld target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCollapseToolbar = Utils.findRequiredViewAsType(source, R.id.collapse_toolbar, "field 'mCollapseToolbar'", CollapsingToolbarLayout.class);
    target.mDataEmptyLayout = Utils.findRequiredViewAsType(source, R.id.data_empty, "field 'mDataEmptyLayout'", RelativeLayout.class);
    target.mNetworkException = Utils.findRequiredViewAsType(source, R.id.network_exception_layout, "field 'mNetworkException'", RelativeLayout.class);
    target.mBannerPager = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBannerPager'", AutoScrollViewPager.class);
    target.mTabLayoutHome = Utils.findRequiredViewAsType(source, R.id.tablayout_home_page, "field 'mTabLayoutHome'", XTabLayout.class);
    target.mViewPagerHome = Utils.findRequiredViewAsType(source, R.id.viewpager_home_page, "field 'mViewPagerHome'", ViewPager.class);
    target.tvNotification = Utils.findRequiredViewAsType(source, R.id.tv_notification, "field 'tvNotification'", MarqueeTextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, android.R.id.content, "field 'mContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivityOld target = this.target;
    // Only the first unbind can succeed: target is nulled right after this check, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field means the activity no longer holds its views after unbinding.
    target.mToolbar = null;
    target.mCollapseToolbar = null;
    target.mDataEmptyLayout = null;
    target.mNetworkException = null;
    target.mBannerPager = null;
    target.mTabLayoutHome = null;
    target.mViewPagerHome = null;
    target.tvNotification = null;
    target.mContent = null;
  }
}
