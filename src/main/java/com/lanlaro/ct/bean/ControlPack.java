/*
 * Game command sent over the websocket; only its data part is defined here, with setters for each
 * field.
 */
package com.lanlaro.ct.bean;

/**
 * Websocket game command (gameControl). Its data; the header is WsHeader's.
 */
public class ControlPack extends WsHeader<ControlPack.DataBean> {
    /**
     * control must stay the first field: WSManager.isDuplicateGo looks for {"control":"go".
     */
    public static class DataBean {
        private String control;
        private String userId;
        private String roomId;
        private String deviceCode;
        /**
         * The token is the only field with a getter, so it is the one value code can read back
         * from a command.
         */
        private String token;

        public String getToken() {
            return token;
        }

        /**
         * The value set here leads the serialized data, which the duplicate check relies on.
         */
        public void setControl(String control) {
            this.control = control;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
