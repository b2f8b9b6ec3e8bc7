/*
 * Read-only server-defined menu row: title, url and a type number.
 */
package com.lanlaro.ct.bean;

/**
 * A server-defined row of the profile page that opens url; type 1 opens it as web type 3.
 */
public class CustomMenu {
    private String title;
    /**
     * Picks how the url is opened; see the class comment for type 1.
     */
    private int type;
    private String url;

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
