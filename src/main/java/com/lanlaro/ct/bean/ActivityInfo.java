/*
 * Data holder for a banner, popup or push action that can be handed between screens as a
 * Parcelable. It writes its four fields to a parcel, and the protected constructor reads them back
 * in the same order.
 */
package com.lanlaro.ct.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A banner, popup or push action: toCode picks the target and toData is its argument.
 */
public class ActivityInfo implements Parcelable {
    private String image;
    private String title;
    private int toCode;
    private String toData;

    /**
     * Public no-argument constructor, so an empty instance can be built and then filled by the
     * setters.
     */
    public ActivityInfo() {
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public int getToCode() {
        return toCode;
    }

    public String getToData() {
        return toData;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToCode(int toCode) {
        this.toCode = toCode;
    }

    public void setToData(String toData) {
        this.toData = toData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order image, title, toCode, toData is the parcel format; the Parcel constructor must
        // read the values in the same order.
        dest.writeString(this.image);
        dest.writeString(this.title);
        dest.writeInt(this.toCode);
        dest.writeString(this.toData);
    }

    /**
     * Reads back in exactly the write order; a swapped line would shift each value into the wrong
     * field.
     */
    protected ActivityInfo(Parcel in) {
        this.image = in.readString();
        this.title = in.readString();
        this.toCode = in.readInt();
        this.toData = in.readString();
    }

    /**
     * Android finds this static CREATOR by name to rebuild instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<ActivityInfo> CREATOR = new Parcelable.Creator<ActivityInfo>() {
        @Override
        public ActivityInfo createFromParcel(Parcel source) {
            return new ActivityInfo(source);
        }

        @Override
        public ActivityInfo[] newArray(int size) {
            return new ActivityInfo[size];
        }
    };
}
