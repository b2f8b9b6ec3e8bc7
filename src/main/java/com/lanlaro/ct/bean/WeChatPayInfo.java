/*
 * Holds the signed WeChat Pay fields in read-only form, so they are passed on exactly as received.
 */
package com.lanlaro.ct.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat Pay request parameters the server signs.
 */
public class WeChatPayInfo {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so the field is named packageX and SerializedName maps the JSON
     * key "package" onto it; removing the annotation leaves the field null.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
