package com.lanlaro.ct.bean;

import androidx.fragment.app.Fragment;

/**
 * A tab of the main screen: title string, icon, back icon (0 for none) and its page.
 */
public class MainTab {
    private int tabTextId;
    private int tabMsgId;
    private int tabBackMsgId;
    private Fragment tabFragment;

    public MainTab(int tabTextId, int tabMsgId, int tabBackMsgId, Fragment tabFragment) {
        this.tabTextId = tabTextId;
        this.tabMsgId = tabMsgId;
        this.tabBackMsgId = tabBackMsgId;
        this.tabFragment = tabFragment;
    }

    public int getTabBackMsgId() {
        return tabBackMsgId;
    }

    public Fragment getTabFragment() {
        return tabFragment;
    }

    public int getTabMsgId() {
        return tabMsgId;
    }

    public int getTabTextId() {
        return tabTextId;
    }
}
