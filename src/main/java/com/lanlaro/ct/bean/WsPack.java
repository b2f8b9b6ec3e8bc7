/*
 * Fixes WsHeader's type parameter to DataBean, so Gson sees the concrete data type through the
 * superclass and the join message is built with setters alone.
 */
package com.lanlaro.ct.bean;

/**
 * Websocket room join (appClientRoom). Its data; the header is WsHeader's.
 */
public class WsPack extends WsHeader<WsPack.DataBean> {
    /**
     * Write-only: setters and no getters, because it is only ever built and sent.
     */
    public static class DataBean {
        private String userId;
        private String avatar;
        private String roomCode;
        private String nickname;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setRoomCode(String roomCode) {
            this.roomCode = roomCode;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
