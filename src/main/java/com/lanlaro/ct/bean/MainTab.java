/*
 * Immutable tab of the main screen: three resource ids and the fragment shown for the tab.
 */
package com.lanlaro.ct.bean;

import androidx.fragment.app.Fragment;

/**
 * A tab of the main screen: title string, icon, back icon (0 for none) and its page.
 */
public class MainTab {
    private int tabTextId;
    private int tabIconId;
    /**
     * A value of 0 means the tab has no back icon.
     */
    private int tabBackIconId;
    /**
     * The fragment is built before the tab and held for the tab's lifetime.
     */
    private Fragment tabFragment;

    public MainTab(int tabTextId, int tabIconId, int tabBackIconId, Fragment tabFragment) {
        this.tabTextId = tabTextId;
        this.tabIconId = tabIconId;
        this.tabBackIconId = tabBackIconId;
        this.tabFragment = tabFragment;
    }

    public int getTabBackIconId() {
        return tabBackIconId;
    }

    public Fragment getTabFragment() {
        return tabFragment;
    }

    public int getTabIconId() {
        return tabIconId;
    }

    public int getTabTextId() {
        return tabTextId;
    }
}
