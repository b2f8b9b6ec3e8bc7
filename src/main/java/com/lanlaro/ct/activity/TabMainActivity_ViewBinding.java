/*
 * Binds TabMainActivity's two required views, the bottom tab layout and the pager, into its
 * fields. The views come from the window's decor view or a given source. unbind nulls both fields
 * and drops the target, so a second unbind throws IllegalStateException.
 */
package com.lanlaro.ct.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;
import com.google.android.material.tabs.TabLayout;

public class TabMainActivity_ViewBinding implements Unbinder {
    private TabMainActivity target;

    @UiThread
    public TabMainActivity_ViewBinding(TabMainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TabMainActivity_ViewBinding(TabMainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field name if the view is missing or of the
        // wrong type.
        target.mTabLayoutHome = Utils.findRequiredViewAsType(source, R.id.tab_home_bottom, "field 'mTabLayoutHome'", TabLayout.class);
        target.mViewPagerHome = Utils.findRequiredViewAsType(source, R.id.viewpager_home_bottom_page, "field 'mViewPagerHome'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TabMainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayoutHome = null;
        target.mViewPagerHome = null;
    }
}
