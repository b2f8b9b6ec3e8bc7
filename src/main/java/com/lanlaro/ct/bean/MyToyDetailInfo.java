/*
 * Pairs a won toy with its shipping state in two nested read-only beans. Either part stays null
 * when the source omits it, because neither field is initialized here.
 */
package com.lanlaro.ct.bean;

/**
 * A won toy (grabArr, created_at in seconds) and its shipping (expressArr, status 0 = not yet sent).
 */
public class MyToyDetailInfo {
    private GrabArrBean grabArr;
    /**
     * May be null; check it before calling getStatus, or the caller throws NullPointerException.
     */
    private ExpressArrBean expressArr;

    public ExpressArrBean getExpressArr() {
        return expressArr;
    }

    public GrabArrBean getGrabArr() {
        return grabArr;
    }

    public static class GrabArrBean {
        private String id;
        private String goodsName;
        private String goodsImage;
        /**
         * Seconds, not milliseconds: multiply by 1000 before building a java.util.Date, so
         * "1500000000" becomes 1500000000000 ms.
         */
        private String created_at;

        public String getCreated_at() {
            return created_at;
        }

        public String getGoodsImage() {
            return goodsImage;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getId() {
            return id;
        }
    }

    public static class ExpressArrBean {
        /**
         * An int left unset defaults to 0, so a missing status reads the same as not yet sent.
         */
        private int status;
        private String statusText;
        private String express_name;
        private String express_code;
        private String attribute;

        public String getAttribute() {
            return attribute;
        }

        public String getExpress_code() {
            return express_code;
        }

        public String getExpress_name() {
            return express_name;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusText() {
            return statusText;
        }
    }
}
