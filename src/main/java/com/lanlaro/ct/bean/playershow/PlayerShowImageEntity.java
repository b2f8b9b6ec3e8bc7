/*
 * Holds two image URLs for one photo, both read-only.
 */
package com.lanlaro.ct.bean.playershow;

/**
 * One photo of a player show post: small for the list, normal for the preview.
 */
public class PlayerShowImageEntity {
    private String small;
    private String normal;

    public String getNormal() {
        return normal;
    }

    public String getSmall() {
        return small;
    }
}
