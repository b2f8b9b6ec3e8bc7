/*
 * Connects the six view fields of MainFragment to views found by id in its inflated layout, and
 * disconnects them on unbind. Each lookup requires the view to exist and to be of the stated
 * class; otherwise binding fails with an error that quotes the field name. unbind works once: it
 * clears the target and then sets each field to null, and a second call throws.
 */
package com.lanlaro.ct.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.lanlaro.ct.R;
import com.lanlaro.ct.widget.MarqueeTextView;
import com.lanlaro.ct.widget.autoscrollpagerview.AutoScrollViewPager;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  @UiThread
  public MainFragment_ViewBinding(MainFragment target, View source) {
    // Kept so that unbind can reach the same fragment later.
    this.target = target;

    target.mDataEmptyLayout = Utils.findRequiredViewAsType(source, R.id.data_empty, "field 'mDataEmptyLayout'", RelativeLayout.class);
    target.mNetworkException = Utils.findRequiredViewAsType(source, R.id.network_exception_layout, "field 'mNetworkException'", RelativeLayout.class);
    target.mBannerPager = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBannerPager'", AutoScrollViewPager.class);
    target.mTabLayoutHome = Utils.findRequiredViewAsType(source, R.id.tablayout_home_page, "field 'mTabLayoutHome'", XTabLayout.class);
    target.mViewPagerHome = Utils.findRequiredViewAsType(source, R.id.viewpager_home_page, "field 'mViewPagerHome'", ViewPager.class);
    target.tvNotification = Utils.findRequiredViewAsType(source, R.id.tv_notification, "field 'tvNotification'", MarqueeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes the null check above catch any repeat call.
    this.target = null;

    target.mDataEmptyLayout = null;
    target.mNetworkException = null;
    target.mBannerPager = null;
    target.mTabLayoutHome = null;
    target.mViewPagerHome = null;
    target.tvNotification = null;
  }
}
