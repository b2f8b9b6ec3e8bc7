/*
 * One option a mailed toy can take, passed between screens as a Parcelable. The server fields have
 * only getters; select is the only field with a setter, so the screen marks its pick there, and
 * the pick travels in the parcel with the rest.
 */
package com.lanlaro.ct.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option (attribute) of a toy to mail. Only stock 1 can be chosen; select is the pick on screen.
 */
public class CategorySelectInfo implements Parcelable {
    private String id;
    private String title;
    private String image;
    /**
     * Decides whether the option can be chosen at all; see the class comment.
     */
    private int stock;
    /**
     * Screen state rather than server data, yet it is written to the parcel, so a pick survives
     * being passed on.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getStock() {
        return stock;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeInt(this.stock);
        // Parcel is written here without a boolean call, so the flag goes out as one byte, 1 or 0.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in write order; any nonzero byte restores select as true.
     */
    protected CategorySelectInfo(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.image = in.readString();
        this.stock = in.readInt();
        this.select = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild the object from a parcel.
     */
    public static final Parcelable.Creator<CategorySelectInfo> CREATOR = new Parcelable.Creator<CategorySelectInfo>() {
        @Override
        public CategorySelectInfo createFromParcel(Parcel source) {
            return new CategorySelectInfo(source);
        }

        @Override
        public CategorySelectInfo[] newArray(int size) {
            return new CategorySelectInfo[size];
        }
    };
}
