/*
 * Holds the room, machine and token from the game start message in one read-only nested bean. The
 * token must be kept for the whole game, since commands carry it.
 */
package com.lanlaro.ct.bean;

/**
 * The websocket game start (gameInitOK): room, machine and the token every game command carries.
 */
public class OrderInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String roomId;
        private String deviceCode;
        private String token;

        public String getDeviceCode() {
            return deviceCode;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getToken() {
            return token;
        }
    }
}
