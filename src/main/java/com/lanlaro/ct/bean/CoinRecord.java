/*
 * Read-only page of coin history: the balance as text plus a list of entries.
 */
package com.lanlaro.ct.bean;

import java.util.List;

/**
 * One page of the coin history and the current balance. The list key keeps the server's spelling.
 */
public class CoinRecord {
    /**
     * The balance arrives as text, unlike each entry's coin, which is an int.
     */
    private String total_coin;
    /**
     * The field name must match the server's key for JSON parsing to fill it, so it is not spelled
     * any other way.
     */
    private List<ConinListBean> coninList;

    public List<ConinListBean> getConinList() {
        return coninList;
    }

    public String getTotal_coin() {
        return total_coin;
    }

    public static class ConinListBean {
        private int coin;
        private String info;
        /**
         * Kept as text, as it arrives from the server.
         */
        private String created_at;

        public int getCoin() {
            return coin;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getInfo() {
            return info;
        }
    }
}
