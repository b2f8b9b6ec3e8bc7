/*
 * Holds one mail order with its carrier details and the goods in it. Every field is private with
 * only a getter, and there is no constructor or setter, so fields are set only by reflection-based
 * parsing and nothing in the app can change an order afterwards.
 */
package com.lanlaro.ct.bean;

import java.util.List;

/**
 * A mail order. status, created_at and postage are display text; cancel and pay are 1 when allowed.
 */
public class MyOrderItem {
    private String express_id;
    private String status;
    private String express_name;
    private String express_code;
    private String express_url;
    private String created_at;
    private String postage;
    /**
     * Compare with 1 rather than testing for nonzero, since only 1 means allowed.
     */
    private int cancel;
    private int pay;
    /**
     * Never initialized here, so it stays null when the source has no goods_list.
     */
    private List<MyOrderGoodsInfo> goods_list;

    public int getCancel() {
        return cancel;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getExpress_code() {
        return express_code;
    }

    public String getExpress_id() {
        return express_id;
    }

    public String getExpress_name() {
        return express_name;
    }

    public String getExpress_url() {
        return express_url;
    }

    public List<MyOrderGoodsInfo> getGoods_list() {
        return goods_list;
    }

    public int getPay() {
        return pay;
    }

    public String getPostage() {
        return postage;
    }

    public String getStatus() {
        return status;
    }
}
