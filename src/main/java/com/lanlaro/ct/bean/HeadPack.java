package com.lanlaro.ct.bean;

/**
 * Websocket game start request (gameInit). Gson writes the fields in this order.
 */
public class HeadPack {
    private String action;
    private String from;
    private String to;
    private long sendAt;
    private String signType;
    private String sign;
    private DataBean data;
    private int code;
    private String info;

    public void setAction(String action) {
        this.action = action;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setSendAt(long sendAt) {
        this.sendAt = sendAt;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setTo(String to) {
        this.to = to;
    }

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
