/*
 * Describes a room's occupants in read-only fields. It reuses RoomInfo's nested stat type rather
 * than defining its own.
 */
package com.lanlaro.ct.bean;

import java.util.List;

/**
 * Who is in a room: the player on the machine (id 0 when none), the member count, the members and
 * the queue state.
 */
public class RoomArrInfo {
    private String roomId;
    /**
     * Shares RoomInfo's nested type, so a change to that class also changes what this field can
     * hold.
     */
    private RoomInfo.RoomInfoBean.RoomStatBean roomStat;
    private InuseUserBean inuseUser;
    private int userCount;
    /**
     * Each member carries only an avatar; null when absent.
     */
    private List<UserListBean> userList;

    public InuseUserBean getInuseUser() {
        return inuseUser;
    }

    public String getRoomId() {
        return roomId;
    }

    public RoomInfo.RoomInfoBean.RoomStatBean getRoomStat() {
        return roomStat;
    }

    public int getUserCount() {
        return userCount;
    }

    public List<UserListBean> getUserList() {
        return userList;
    }

    public static class InuseUserBean {
        /**
         * An id missing from the source also reads 0, so 0 cannot tell "no player" apart from "no
         * id sent".
         */
        private int id;
        private String nickname;
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }
    }

    public static class UserListBean {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
