/*
 * Holds one release in read-only fields. It is saved as Gson text and read back the same way.
 */
package com.lanlaro.ct.update;

import com.google.gson.Gson;

/**
 * The newest release from app/version: its version code and name, the APK url, the release notes
 * and must 1 when the update is forced. Stored in AppPrefs as its toJson text.
 */
public class NewVersionInfo {
    private int code;
    private String name;
    private String url;
    private String content;
    private int must;

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public int getMust() {
        return must;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Uses a new Gson each call; null fields are left out of the text.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
