/*
 * Read-only toy line of a mail order.
 */
package com.lanlaro.ct.bean;

/**
 * One toy in a mail order and how many of it.
 */
public class MyOrderGoodsInfo {
    private String name;
    private String image;
    /**
     * The count arrives as text, not as a number.
     */
    private String num;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }
}
