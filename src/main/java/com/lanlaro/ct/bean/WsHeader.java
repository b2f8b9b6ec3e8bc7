/*
 * Generic envelope with setters only for the header and a getter only for data. A subclass fixes D
 * so that its data type is known.
 */
package com.lanlaro.ct.bean;

/**
 * The envelope of every websocket message the app sends: the header fields, then its data. Gson writes the
 * fields in this order.
 */
public class WsHeader<D> {
    private String action;
    private String from;
    private String to;
    /**
     * A long, so a millisecond time fits without overflow.
     */
    private long sendAt;
    private String signType;
    private String sign;
    /**
     * D is erased at runtime, so parsing a WsHeader needs a TypeToken or a subclass such as WsPack
     * that fixes D.
     */
    private D data;
    /**
     * Set on outgoing messages too, because an unset int is still written as 0.
     */
    private int code;
    private String info;

    public D getData() {
        return data;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(D data) {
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
}
