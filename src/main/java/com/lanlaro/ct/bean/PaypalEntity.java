/*
 * Holds the parameters of one PayPal order in read-only fields.
 */
package com.lanlaro.ct.bean;

/**
 * A PayPal order: type 1 is live, any other sandbox; exp_id is the mail order it pays, if any.
 */
public class PaypalEntity {
    /**
     * Compare with 1: every other value, including an unset 0, selects sandbox.
     */
    private int type;
    private String client_id;
    private String total_amount;
    private String currency_code;
    private String body;
    private String custom;
    private String out_trade_no;
    /**
     * 0 when no mail order is paid or the value is missing, since an unset int defaults to 0.
     */
    private int exp_id;

    public String getBody() {
        return body;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public String getCustom() {
        return custom;
    }

    public int getExp_id() {
        return exp_id;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public int getType() {
        return type;
    }
}
