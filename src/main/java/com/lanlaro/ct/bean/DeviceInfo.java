/*
 * Write-only holder of device facts: each field has a setter and no getter, so it only exists to
 * be serialized. Every value is a string, including numbers such as os_api and version_code.
 */
package com.lanlaro.ct.bean;

/**
 * Device details sent as JSON in the deviceJson header; the keys are the field names.
 */
public class DeviceInfo {
    /**
     * Field names double as the JSON keys, so renaming one changes what the server receives.
     */
    private String app_version;
    private String channel;
    private String country;
    private String device_brand;
    /**
     * Device and user identifiers; the ones that are never set stay null.
     */
    private String android_id;
    private String device_model;
    private String device_type;
    private String language;
    private String mc;
    private String network;
    private String openudid;
    /**
     * Text even though it holds a number, so it goes out as a JSON string.
     */
    private String os_api;
    private String os_version;
    private String timezone;
    private String udid;
    private String version_code;
    private String resolution;
    private String operator;
    /**
     * Telephony identifiers; they are null unless a setter below is called.
     */
    private String imsi;
    /**
     * Kept in the same payload as the other identifiers.
     */
    private String idfa;
    private String iccid;
    private String imei;

    /**
     * Each setter assigns one field and nothing else; no check runs here.
     */
    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDevice_brand(String device_brand) {
        this.device_brand = device_brand;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setOpenudid(String openudid) {
        this.openudid = openudid;
    }

    public void setOs_api(String os_api) {
        this.os_api = os_api;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
