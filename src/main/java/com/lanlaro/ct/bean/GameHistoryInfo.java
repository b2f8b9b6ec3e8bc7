/*
 * Read-only page of the user's game history, one entry per game.
 */
package com.lanlaro.ct.bean;

import java.util.List;

/**
 * One page of the user's games; created_at is in seconds.
 */
public class GameHistoryInfo {
    private List<GrabListBean> grabList;

    public List<GrabListBean> getGrabList() {
        return grabList;
    }

    public static class GrabListBean {
        private String goodsName;
        private String goodsImage;
        /**
         * A status number, with statusText holding the words to show for it.
         */
        private int status;
        private String statusText;
        /**
         * Seconds as text; it must be multiplied by 1000 before use as a Java millisecond time.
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

        public int getStatus() {
            return status;
        }

        public String getStatusText() {
            return statusText;
        }
    }
}
