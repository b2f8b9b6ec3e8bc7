/*
 * One player-show post: author name and avatar, text, like and comment counts, time, a top value,
 * whether it is liked, and lists of images and comments. Every field is a plain value with a
 * getter and setter. No value is derived from another, so counts and lists are kept separately.
 */
package com.lanlaro.ct.bean.playershow;

import java.util.List;

public class PlayerShowEntity {
    private String id;
    private String userName;
    private String avatar;
    private String content;
    /**
     * praiseNum and commentNum are stored on their own. commentNum is not computed from
     * commentList and can differ from its size.
     */
    private int praiseNum;
    private int commentNum;
    private String ctime;
    /**
     * Stored as an int and returned unchanged by getTop.
     */
    private int top;
    /**
     * The field is isLike, with getter isLike() and setter setLike(boolean).
     */
    private boolean isLike;

    /**
     * These lists have no default and are null until set, unlike the list in PlayerShowListEntity.
     */
    private List<PlayerShowImageEntity> image;
    private List<PlayerShowCommitEntity> commentList;

    public String getAvatar() {
        return avatar;
    }

    public List<PlayerShowCommitEntity> getCommentList() {
        return commentList;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }

    public String getId() {
        return id;
    }

    public List<PlayerShowImageEntity> getImage() {
        return image;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public int getTop() {
        return top;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Stores the given list reference; it is not copied here.
     */
    public void setCommentList(List<PlayerShowCommitEntity> commentList) {
        this.commentList = commentList;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(List<PlayerShowImageEntity> image) {
        this.image = image;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
