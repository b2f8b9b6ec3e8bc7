/*
 * Holds the data part of the websocket's game result message; it has only getters.
 */
package com.lanlaro.ct.bean;

/**
 * The game result message of the websocket: whose game in which room, and its win token.
 */
public class CatchResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String roomId;
        private String userId;
        /**
         * The win token of the game, read together with roomId and userId to tell whose game it
         * is.
         */
        private String token;

        public String getRoomId() {
            return roomId;
        }

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }
    }
}
