/*
 * Wraps the ready-game data in a Parcelable envelope, so the whole message can be handed to
 * another component in an Intent. Both levels use the same pattern: writeToParcel writes the
 * fields, a protected constructor reads them back in the same order, and a CREATOR connects the
 * two. The outer class writes its DataBean as a nested Parcelable rather than field by field.
 */
package com.lanlaro.ct.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The websocket userWait message: a queued game is ready. contestId "0" is a normal room;
 * waitUser is how long the user has to take it.
 */
public class QueueOkInfo implements Parcelable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable writes the class name before the fields, so readParcelable can find
        // DataBean's CREATOR; a null data is written as null and read back as null.
        dest.writeParcelable(this.data, flags);
    }

    protected QueueOkInfo(Parcel in) {
        // DataBean's class loader is passed so the nested class can still be found when the
        // default loader cannot see app classes.
        this.data = in.readParcelable(DataBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<QueueOkInfo> CREATOR = new Parcelable.Creator<QueueOkInfo>() {
        @Override
        public QueueOkInfo createFromParcel(Parcel source) {
            return new QueueOkInfo(source);
        }

        @Override
        public QueueOkInfo[] newArray(int size) {
            return new QueueOkInfo[size];
        }
    };

    public static class DataBean implements Parcelable {
        private String roomId;
        private String contestId;
        /**
         * An unset int defaults to 0.
         */
        private int waitUser;

        public String getContestId() {
            return contestId;
        }

        public String getRoomId() {
            return roomId;
        }

        public int getWaitUser() {
            return waitUser;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.roomId);
            dest.writeString(this.contestId);
            dest.writeInt(this.waitUser);
        }

        /**
         * Mirrors writeToParcel's order; a mismatch silently swaps or corrupts values.
         */
        protected DataBean(Parcel in) {
            this.roomId = in.readString();
            this.contestId = in.readString();
            this.waitUser = in.readInt();
        }

        /**
         * Used by readParcelable in the outer class to rebuild the data.
         */
        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
