/*
 * Holds one finished payment for analytics. The values are fixed at construction, with getters
 * only.
 */
package com.lanlaro.ct.bean;

/**
 * A finished payment for the analytics purchase events; money is decimal text.
 */
public class PaySucLog {
    private String order_id;
    private String currency_code;
    private String money;
    private String pay_type;

    /**
     * Stores all four values as given, with no checking; money stays text, such as "4.99", so no
     * rounding happens here.
     */
    public PaySucLog(String order_id, String currency_code, String money, String pay_type) {
        this.order_id = order_id;
        this.currency_code = currency_code;
        this.money = money;
        this.pay_type = pay_type;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public String getMoney() {
        return money;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getPay_type() {
        return pay_type;
    }
}
