/*
 * Read-only currency option with an id and a display name.
 */
package com.lanlaro.ct.bean;

/**
 * A currency the postage of a single toy can be paid in.
 */
public class Currency {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
