/*
 * Lists the recent winners of a room, each with a name, an avatar and a time, in read-only fields.
 */
package com.lanlaro.ct.bean;

import java.util.List;

/**
 * The recent winners of a room; created_at is in seconds.
 */
public class RoomCatchHistoryBean {
    private List<GrabListBean> grabList;

    public List<GrabListBean> getGrabList() {
        return grabList;
    }

    public static class GrabListBean {
        private String nickname;
        private String avatar;
        /**
         * Seconds: "1500000000" becomes 1500000000000 ms after multiplying by 1000.
         */
        private String created_at;

        public String getAvatar() {
            return avatar;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
