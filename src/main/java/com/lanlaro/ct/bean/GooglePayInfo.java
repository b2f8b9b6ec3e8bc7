/*
 * Read-only purchase request from the web page.
 */
package com.lanlaro.ct.bean;

/**
 * A Google Play purchase asked for by the web page: product id, order number and price.
 */
public class GooglePayInfo {
    private String id;
    private String number;
    /**
     * The price, as text, as it arrives from the page.
     */
    private String money;

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getNumber() {
        return number;
    }
}
