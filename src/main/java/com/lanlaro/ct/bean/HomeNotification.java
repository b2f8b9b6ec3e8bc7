/*
 * Read-only text of one marquee notice.
 */
package com.lanlaro.ct.bean;

/**
 * One notice of the home page marquee.
 */
public class HomeNotification {
    private String content;

    public String getContent() {
        return content;
    }
}
