/*
 * Holds one comment on a post, with the author's id, name and text, in read-only fields.
 */
package com.lanlaro.ct.bean.playershow;

/**
 * One comment on a player show post by user_id.
 */
public class PlayerShowCommitEntity {
    private String user_id;
    private String nickname;
    private String content;

    public String getContent() {
        return content;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUser_id() {
        return user_id;
    }
}
