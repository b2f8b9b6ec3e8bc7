/*
 * Read-only invite share description whose type chooses between sharing an image and sharing a
 * link.
 */
package com.lanlaro.ct.bean;

/**
 * The invite share: type 1 shares the image img, otherwise the link url with title and describe.
 */
public class InviteShareInfo {
    private String title;
    private String describe;
    private String img;
    private String url;
    private int type;

    public String getDescribe() {
        return describe;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The only setter, so the link can be changed before it is shared while the other fields stay
     * as received.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
