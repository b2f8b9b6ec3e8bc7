/*
 * Read-only pair of tab id and title: private fields with getters only, so the pager reads a tab
 * but never edits it.
 */
package com.lanlaro.ct.bean;

/**
 * A tab of the order pager: the order type its page lists and the tab title.
 */
public class MyOrderPagerEntity {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
