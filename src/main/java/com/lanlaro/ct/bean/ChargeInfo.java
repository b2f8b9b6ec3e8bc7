/*
 * Read-only recharge option; the text and money are both kept as strings.
 */
package com.lanlaro.ct.bean;

/**
 * One recharge option: text is HTML for the button, money the amount sent with the order.
 */
public class ChargeInfo {
    private String text;
    private String money;

    public String getMoney() {
        return money;
    }

    public String getText() {
        return text;
    }
}
