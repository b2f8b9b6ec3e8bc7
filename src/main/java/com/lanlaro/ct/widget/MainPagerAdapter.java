package com.lanlaro.ct.widget;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lanlaro.ct.bean.MainTab;

import java.util.List;

/**
 * The pages of the main screen's bottom tabs, one per MainTab. The lazy tab fragments load on
 * setUserVisibleHint, so the legacy visible-hint behaviour is kept.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private List<MainTab> tabs;

    public MainPagerAdapter(Context context, FragmentManager fm, List<MainTab> tabs) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).getTabFragment();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(tabs.get(position).getTabTextId());
    }
}
