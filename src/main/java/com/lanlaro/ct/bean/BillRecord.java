/*
 * Read-only record for one recharge bill; every field is text to show as it arrives.
 */
package com.lanlaro.ct.bean;

/**
 * One recharge bill. coin is text, "0" when the bill bought no coins; created_at is in seconds.
 */
public class BillRecord {
    private String moneyText;
    private String coin;
    private String typeText;
    private String channelText;
    /**
     * Seconds as text, so it must be parsed and multiplied by 1000 before use as a Java
     * millisecond time.
     */
    private String created_at;

    public String getChannelText() {
        return channelText;
    }

    public String getCoin() {
        return coin;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getMoneyText() {
        return moneyText;
    }

    public String getTypeText() {
        return typeText;
    }
}
