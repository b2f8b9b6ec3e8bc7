/*
 * Holds one room's full detail as a tree of nested beans: user, room, goods, game and machine
 * sections plus a vip int. Gson can turn the tree into JSON, and Android can pass it through a
 * Parcel. Each bean writes its fields to a Parcel in a fixed order and reads them back in that
 * same order in its protected Parcel constructor, which its static CREATOR calls.
 * RoomInfo.writeToParcel hands each section to writeParcelable with the caller's flags, so the
 * whole tree is flattened depth-first, and nested lists go through writeStringList or
 * writeTypedList. The toJson methods each build a fresh Gson and use the field names as JSON keys.
 */
package com.lanlaro.ct.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * Any of the five section references may be null: writeParcelable writes a null marker for it and
 * readParcelable returns null, so a partly filled RoomInfo survives a Parcel round trip with the
 * same gaps.
 */
public class RoomInfo implements Parcelable {
    /**
     * vip is declared first but written to the Parcel after the five sections, and the Parcel
     * constructor reads it last to match.
     */
    private int                    vip;
    private UserInfoBean        userInfo;
    private RoomInfoBean        roomInfo;
    private GoodsInfoBean       goodsInfo;
    private GameInfoBean        gameInfo;
    private MachineInfoBean     machineInfo;

    public GameInfoBean getGameInfo() {
        return gameInfo;
    }

    public GoodsInfoBean getGoodsInfo() {
        return goodsInfo;
    }

    public MachineInfoBean getMachineInfo() {
        return machineInfo;
    }

    public RoomInfoBean getRoomInfo() {
        return roomInfo;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public int getVip() {
        return vip;
    }

    public void setGameInfo(GameInfoBean gameInfo) {
        this.gameInfo = gameInfo;
    }

    public void setGoodsInfo(GoodsInfoBean goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public void setMachineInfo(MachineInfoBean machineInfo) {
        this.machineInfo = machineInfo;
    }

    public void setRoomInfo(RoomInfoBean roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    /**
     * Builds a new Gson on each call and serializes nested sections through their fields, not
     * their own toJson methods. Null sections are left out, as Gson does by default, while vip
     * appears even when 0.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * Game details kept as raw strings. With no serialization annotations, field names such as
     * game_start double as Gson's JSON keys, so renaming a field changes the JSON it reads and
     * writes.
     */
    public static class GameInfoBean implements Parcelable {
        private String id;
        private String game_start;
        private String game_end;
        private String wait_user;
        private String wait_connect;

        public String getGame_end() {
            return game_end;
        }

        public String getGame_start() {
            return game_start;
        }

        public String getId() {
            return id;
        }

        public String getWait_connect() {
            return wait_connect;
        }

        public String getWait_user() {
            return wait_user;
        }

        public void setGame_end(String game_end) {
            this.game_end = game_end;
        }

        public void setGame_start(String game_start) {
            this.game_start = game_start;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setWait_connect(String wait_connect) {
            this.wait_connect = wait_connect;
        }

        public void setWait_user(String wait_user) {
            this.wait_user = wait_user;
        }

        /**
         * Serializes this bean alone; for example, with only id set to "5" the result is
         * {"id":"5"}, because null fields are omitted.
         */
        public String toJson() {
            return new Gson().toJson(this);
        }

        /**
         * Returning 0 reports that no flattened value is a file descriptor, so the
         * CONTENTS_FILE_DESCRIPTOR bit is never set for this bean.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.game_start);
            dest.writeString(this.game_end);
            dest.writeString(this.wait_user);
            dest.writeString(this.wait_connect);
        }

        /**
         * This is the only constructor and is reached through CREATOR. It consumes five strings in
         * write order, and a null that writeString stored comes back as null.
         */
        protected GameInfoBean(Parcel in) {
            this.id = in.readString();
            this.game_start = in.readString();
            this.game_end = in.readString();
            this.wait_user = in.readString();
            this.wait_connect = in.readString();
        }

        /**
         * Android finds this field by the name CREATOR when unparceling, so it must stay public,
         * static and final under that exact name.
         */
        public static final Creator<GameInfoBean> CREATOR = new Creator<GameInfoBean>() {
            @Override
            public GameInfoBean createFromParcel(Parcel source) {
                return new GameInfoBean(source);
            }

            @Override
            public GameInfoBean[] newArray(int size) {
                // Used by Parcel when it reads typed arrays; it only allocates, leaving every slot
                // null.
                return new GameInfoBean[size];
            }
        };
    }

    /**
     * Goods details. coin and sort are kept as strings rather than numbers, and images and video
     * are string lists that may be null.
     */
    public static class GoodsInfoBean implements Parcelable {
        private String       id;
        private String       name;
        private String       image;
        private String       coin;
        private String       sort;
        private List<String> images;
        private String       poster;
        private String       preview;
        private List<String> video;

        public String getCoin() {
            return coin;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public List<String> getImages() {
            return images;
        }

        public String getName() {
            return name;
        }

        public String getPoster() {
            return poster;
        }

        public String getPreview() {
            return preview;
        }

        public String getSort() {
            return sort;
        }

        public List<String> getVideo() {
            return video;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }

        public void setPreview(String preview) {
            this.preview = preview;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setVideo(List<String> video) {
            this.video = video;
        }

        /**
         * images and video become JSON arrays, such as "images":["a","b"], or are omitted entirely
         * when null.
         */
        public String toJson() {
            return new Gson().toJson(this);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.image);
            dest.writeString(this.coin);
            dest.writeString(this.sort);
            // writeStringList writes the list size, or -1 for a null list, followed by each
            // string. createStringArrayList in the constructor reverses this, returning null for
            // -1 and a new ArrayList otherwise.
            dest.writeStringList(this.images);
            dest.writeString(this.poster);
            dest.writeString(this.preview);
            dest.writeStringList(this.video);
        }

        /**
         * Reads in the same nine-step order as writeToParcel: five strings, the images list, two
         * strings, then the video list.
         */
        protected GoodsInfoBean(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.image = in.readString();
            this.coin = in.readString();
            this.sort = in.readString();
            this.images = in.createStringArrayList();
            this.poster = in.readString();
            this.preview = in.readString();
            this.video = in.createStringArrayList();
        }

        public static final Creator<GoodsInfoBean> CREATOR = new Creator<GoodsInfoBean>() {
            @Override
            public GoodsInfoBean createFromParcel(Parcel source) {
                return new GoodsInfoBean(source);
            }

            @Override
            public GoodsInfoBean[] newArray(int size) {
                return new GoodsInfoBean[size];
            }
        };
    }

    /**
     * Room identity plus a nested RoomStatBean. The public no-arg constructor below lets callers
     * create one empty and fill it through setters.
     */
    public static class RoomInfoBean implements Parcelable {
        private String        id;
        private String        name;
        private String        pic;
        private RoomStatBean roomStat;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public RoomStatBean getRoomStat() {
            return roomStat;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setRoomStat(RoomStatBean roomStat) {
            this.roomStat = roomStat;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.pic);
            // writeParcelable records roomStat's class name before its ints, so the reader can
            // rebuild a RoomStatBean, or get null if none was set.
            dest.writeParcelable(this.roomStat, flags);
        }

        /**
         * Leaves every field null until the setters run.
         */
        public RoomInfoBean() {
        }

        protected RoomInfoBean(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.pic = in.readString();
            // RoomStatBean's class loader is passed so the nested class resolves during
            // unparceling; a roomStat written as null reads back as null.
            this.roomStat = in.readParcelable(RoomStatBean.class.getClassLoader());
        }

        public static final Creator<RoomInfoBean> CREATOR = new Creator<RoomInfoBean>() {
            @Override
            public RoomInfoBean createFromParcel(Parcel source) {
                return new RoomInfoBean(source);
            }

            @Override
            public RoomInfoBean[] newArray(int size) {
                return new RoomInfoBean[size];
            }
        };

        /**
         * Queue state made of one status int and two queue counters. RoomListInfo.RoomListBean
         * reuses this same class for each list entry, so changes here reach both places.
         */
        public static class RoomStatBean implements Parcelable {
            private int status;

            private int queuingNumber;//前面的人数
            private int myQueuingIndex;//我的位置

            public int getMyQueuingIndex() {
                return myQueuingIndex;
            }

            public int getQueuingNumber() {
                return queuingNumber;
            }

            public int getStatus() {
                return status;
            }

            public void setMyQueuingIndex(int myQueuingIndex) {
                this.myQueuingIndex = myQueuingIndex;
            }

            public void setQueuingNumber(int queuingNumber) {
                this.queuingNumber = queuingNumber;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            /**
             * Serializes only this stat. For example, status 1, queuingNumber 3 and myQueuingIndex
             * 4 give {"status":1,"queuingNumber":3,"myQueuingIndex":4}. All three ints appear even
             * at 0, because Gson writes primitives.
             */
            public String toJson() {
                return new Gson().toJson(this);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * All three ints start at 0 until set.
             */
            public RoomStatBean() {
            }

            /**
             * Three ints, each taking four bytes, written in the order status, queuingNumber,
             * myQueuingIndex; the constructor below reads them in the same order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.status);
                dest.writeInt(this.queuingNumber);
                dest.writeInt(this.myQueuingIndex);
            }

            protected RoomStatBean(Parcel in) {
                this.status = in.readInt();
                this.queuingNumber = in.readInt();
                this.myQueuingIndex = in.readInt();
            }

            public static final Creator<RoomStatBean> CREATOR = new Creator<RoomStatBean>() {
                @Override
                public RoomStatBean createFromParcel(Parcel source) {
                    return new RoomStatBean(source);
                }

                @Override
                public RoomStatBean[] newArray(int size) {
                    return new RoomStatBean[size];
                }
            };
        }
    }

    /**
     * User fields kept as strings. total_coin is stored as received and is not summed or compared
     * as a number here.
     */
    public static class UserInfoBean implements Parcelable {
        private String id;
        private String nickname;
        private String avatar;
        private String total_coin;

        public String getAvatar() {
            return avatar;
        }

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTotal_coin() {
            return total_coin;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setTotal_coin(String total_coin) {
            this.total_coin = total_coin;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Four strings in the order id, nickname, avatar, total_coin, mirrored one for one by the
         * constructor below.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.nickname);
            dest.writeString(this.avatar);
            dest.writeString(this.total_coin);
        }

        protected UserInfoBean(Parcel in) {
            this.id = in.readString();
            this.nickname = in.readString();
            this.avatar = in.readString();
            this.total_coin = in.readString();
        }

        public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
            @Override
            public UserInfoBean createFromParcel(Parcel source) {
                return new UserInfoBean(source);
            }

            @Override
            public UserInfoBean[] newArray(int size) {
                return new UserInfoBean[size];
            }
        };
    }

    /**
     * Machine details with a nested stat and a list of camera entries; CameraBean sits two levels
     * below RoomInfo in the tree.
     */
    public static class MachineInfoBean implements Parcelable {
        private String id;
        private String code;
        private String name;
        private String pic;
        private String snapshot;
        private MachineStatBean machineStat;
        private List<CameraBean> camera;

        public List<CameraBean> getCamera() {
            return camera;
        }

        public String getCode() {
            return code;
        }

        public String getId() {
            return id;
        }

        public MachineStatBean getMachineStat() {
            return machineStat;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getSnapshot() {
            return snapshot;
        }

        public void setCamera(List<CameraBean> camera) {
            this.camera = camera;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMachineStat(MachineStatBean machineStat) {
            this.machineStat = machineStat;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setSnapshot(String snapshot) {
            this.snapshot = snapshot;
        }

        public String toJson() {
            return new Gson().toJson(this);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Five strings come first. machineStat then goes through writeParcelable with the caller's
         * flags. The camera list goes through writeTypedList, which writes the count (or -1 for
         * null) and then each CameraBean through its own writeToParcel, without class names.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.code);
            dest.writeString(this.name);
            dest.writeString(this.pic);
            dest.writeString(this.snapshot);
            dest.writeParcelable(this.machineStat, flags);
            dest.writeTypedList(this.camera);
        }

        protected MachineInfoBean(Parcel in) {
            this.id = in.readString();
            this.code = in.readString();
            this.name = in.readString();
            this.pic = in.readString();
            this.snapshot = in.readString();
            this.machineStat = in.readParcelable(MachineStatBean.class.getClassLoader());
            // createTypedArrayList uses CameraBean.CREATOR directly, so no class loader is needed.
            // A null list comes back as null, and the read must stay last to match the writes.
            this.camera = in.createTypedArrayList(CameraBean.CREATOR);
        }

        public static final Creator<MachineInfoBean> CREATOR = new Creator<MachineInfoBean>() {
            @Override
            public MachineInfoBean createFromParcel(Parcel source) {
                return new MachineInfoBean(source);
            }

            @Override
            public MachineInfoBean[] newArray(int size) {
                return new MachineInfoBean[size];
            }
        };

        /**
         * One camera entry made of five strings, written and read in the order they are declared.
         */
        public static class CameraBean implements Parcelable {
            private String location;
            private String live;
            private String cameraId;
            private String tencentRtmp;
            private String tencentRoom;

            public String getCameraId() {
                return cameraId;
            }

            public String getLive() {
                return live;
            }

            public String getLocation() {
                return location;
            }

            public String getTencentRoom() {
                return tencentRoom;
            }

            public String getTencentRtmp() {
                return tencentRtmp;
            }

            public void setCameraId(String cameraId) {
                this.cameraId = cameraId;
            }

            public void setLive(String live) {
                this.live = live;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public void setTencentRoom(String tencentRoom) {
                this.tencentRoom = tencentRoom;
            }

            public void setTencentRtmp(String tencentRtmp) {
                this.tencentRtmp = tencentRtmp;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The constructor below reads the same five strings in this same order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.location);
                dest.writeString(this.live);
                dest.writeString(this.cameraId);
                dest.writeString(this.tencentRtmp);
                dest.writeString(this.tencentRoom);
            }

            protected CameraBean(Parcel in) {
                this.location = in.readString();
                this.live = in.readString();
                this.cameraId = in.readString();
                this.tencentRtmp = in.readString();
                this.tencentRoom = in.readString();
            }

            public static final Creator<CameraBean> CREATOR = new Creator<CameraBean>() {
                @Override
                public CameraBean createFromParcel(Parcel source) {
                    return new CameraBean(source);
                }

                @Override
                public CameraBean[] newArray(int size) {
                    return new CameraBean[size];
                }
            };
        }

        /**
         * Holds the same three ints in the same Parcel layout as RoomStatBean, but as a separate
         * type for the machine section, so the two classes are not interchangeable in code.
         */
        public static class MachineStatBean implements Parcelable {
            private int status;

            private int queuingNumber;//前面的人数
            private int myQueuingIndex;//我的位置

            public int getMyQueuingIndex() {
                return myQueuingIndex;
            }

            public int getQueuingNumber() {
                return queuingNumber;
            }

            public int getStatus() {
                return status;
            }

            public void setMyQueuingIndex(int myQueuingIndex) {
                this.myQueuingIndex = myQueuingIndex;
            }

            public void setQueuingNumber(int queuingNumber) {
                this.queuingNumber = queuingNumber;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.status);
                dest.writeInt(this.queuingNumber);
                dest.writeInt(this.myQueuingIndex);
            }

            protected MachineStatBean(Parcel in) {
                this.status = in.readInt();
                this.queuingNumber = in.readInt();
                this.myQueuingIndex = in.readInt();
            }

            public static final Creator<MachineStatBean> CREATOR = new Creator<MachineStatBean>() {
                @Override
                public MachineStatBean createFromParcel(Parcel source) {
                    return new MachineStatBean(source);
                }

                @Override
                public MachineStatBean[] newArray(int size) {
                    return new MachineStatBean[size];
                }
            };
        }
    }

    /**
     * Returns 0 because the nested beans and ints hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sections go first in the order user, room, goods, game, machine, then vip. The Parcel
     * constructor must read in exactly this order, or fields would receive the wrong bean.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.userInfo, flags);
        dest.writeParcelable(this.roomInfo, flags);
        dest.writeParcelable(this.goodsInfo, flags);
        dest.writeParcelable(this.gameInfo, flags);
        dest.writeParcelable(this.machineInfo, flags);
        dest.writeInt(this.vip);
    }

    /**
     * Creates an empty RoomInfo: all sections start null and vip starts at 0.
     */
    public RoomInfo() {
    }

    /**
     * Each readParcelable gets the expected bean's class loader so the nested classes resolve;
     * sections written as null come back null.
     */
    protected RoomInfo(Parcel in) {
        this.userInfo = in.readParcelable(UserInfoBean.class.getClassLoader());
        this.roomInfo = in.readParcelable(RoomInfoBean.class.getClassLoader());
        this.goodsInfo = in.readParcelable(GoodsInfoBean.class.getClassLoader());
        this.gameInfo = in.readParcelable(GameInfoBean.class.getClassLoader());
        this.machineInfo = in.readParcelable(MachineInfoBean.class.getClassLoader());
        this.vip = in.readInt();
    }

    /**
     * Lets Android rebuild a RoomInfo from a Parcel, which in turn calls the nested CREATORs
     * through readParcelable; newArray supports typed RoomInfo arrays.
     */
    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel source) {
            return new RoomInfo(source);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            return new RoomInfo[size];
        }
    };
}
