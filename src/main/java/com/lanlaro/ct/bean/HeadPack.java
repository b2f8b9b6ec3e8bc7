/*
 * Websocket game start request; only its data part is defined here.
 */
package com.lanlaro.ct.bean;

/**
 * Websocket game start request (gameInit). Its data; the header is WsHeader's.
 */
public class HeadPack extends WsHeader<HeadPack.DataBean> {
    /**
     * Write-only: setters and no getters, as it exists only to be sent.
     */
    public static class DataBean {
        private String userId;
        private String roomId;
        private String deviceCode;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }
    }
}
