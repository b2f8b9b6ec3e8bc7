/*
 * Holds the data part of the websocket's reply to a game start.
 */
package com.lanlaro.ct.bean;

/**
 * A websocket reply to gameInit that names the room and user it is for.
 */
public class GameResponseInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Room and user, so a reply can be matched against the current room and user.
         */
        private String roomId;
        private String userId;

        public String getRoomId() {
            return roomId;
        }

        public String getUserId() {
            return userId;
        }
    }
}
