/*
 * Describes a room list: one goods bean and one entry per room, with each entry reusing RoomInfo's
 * game, machine and room-stat beans. It only holds data through getters and setters, with no
 * Parcelable support or toJson, so it can be filled reflectively (for example by Gson) but cannot
 * go into a Parcel as it is.
 */
package com.lanlaro.ct.bean;

import com.lanlaro.ct.bean.RoomInfo.GameInfoBean;
import com.lanlaro.ct.bean.RoomInfo.GoodsInfoBean;
import com.lanlaro.ct.bean.RoomInfo.MachineInfoBean;

import java.util.List;

public class RoomListInfo {
    /**
     * Typed as a single GoodsInfoBean, not a list.
     */
    private GoodsInfoBean  goodsArr;
    private List<RoomListBean> roomList;

    public GoodsInfoBean getGoodsArr() {
        return goodsArr;
    }

    public List<RoomListBean> getRoomList() {
        return roomList;
    }

    public void setGoodsArr(GoodsInfoBean goodsArr) {
        this.goodsArr = goodsArr;
    }

    public void setRoomList(List<RoomListBean> roomList) {
        this.roomList = roomList;
    }

    /**
     * One room entry. Its id, name, pic and roomStat mirror RoomInfoBean's fields, but they sit
     * flat beside gameInfo and machineInfo instead of under a roomInfo object.
     */
    public static class RoomListBean {
        private GameInfoBean    gameInfo;
        private String          id;
        private MachineInfoBean machineInfo;
        private String          name;
        private String          pic;
        private RoomInfo.RoomInfoBean.RoomStatBean roomStat;

        public GameInfoBean getGameInfo() {
            return gameInfo;
        }

        public String getId() {
            return id;
        }

        public MachineInfoBean getMachineInfo() {
            return machineInfo;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public RoomInfo.RoomInfoBean.RoomStatBean getRoomStat() {
            return roomStat;
        }

        public void setGameInfo(GameInfoBean gameInfo) {
            this.gameInfo = gameInfo;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMachineInfo(MachineInfoBean machineInfo) {
            this.machineInfo = machineInfo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setRoomStat(RoomInfo.RoomInfoBean.RoomStatBean roomStat) {
            this.roomStat = roomStat;
        }
    }
}
