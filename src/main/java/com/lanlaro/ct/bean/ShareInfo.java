/*
 * Carries one share request: title, description, link, thumbnail, a target code from the
 * TYPE_SHARE_TO_ constants and a show mode from SHOW_LINK or SHOW_IMG. The setters store any int,
 * so to and show can hold a value outside those constants.
 */
package com.lanlaro.ct.bean;

public class ShareInfo {
    //显示的类型是连接还是图片
    public static final int SHOW_LINK     = 1;
    public static final int SHOW_IMG      = 2;
//    分享到哪里
    public static final int TYPE_SHARE_TO_QQ = 107;
    public static final int TYPE_SHARE_TO_Q_ZONE = 102;
    public static final int TYPE_SHARE_TO_WE_CHAT_FRIEND = 103;
    public static final int TYPE_SHARE_TO_WE_CHAT_CIRCLE = 104;//微信朋友圈
    public static final int TYPE_SHARE_TO_FACEBOOK = 108;
    public static final int TYPE_SHARE_TO_MESSAGE = 109;


    private String  title;
    private String  desc;
    private int     to;//分享此链接的哟类型
    private String  url;//连接的url
    private String  thumb;//图标
    private int     show;

    /**
     * Leaves to and show at 0, which matches none of the constants above.
     */
    public ShareInfo() {
    }

    public String getDesc() {
        return desc;
    }

    public int getShow() {
        return show;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public int getTo() {
        return to;
    }

    public String getUrl() {
        return url;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Sets only thumb, to and show, through the setters. title, desc and url stay null; for
     * example, new ShareInfo(path, TYPE_SHARE_TO_MESSAGE, SHOW_IMG) gives show 2 and no text.
     */
    public ShareInfo(String thumb, int to, int show) {
        this.setThumb(thumb);
        this.setTo(to);
        this.setShow(show);

    }
}
