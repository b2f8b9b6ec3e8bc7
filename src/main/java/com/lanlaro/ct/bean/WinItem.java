/*
 * Pairs a URL with a selection flag and carries both through a Parcel, the URL first and then the
 * flag.
 */
package com.lanlaro.ct.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WinItem implements Parcelable{
    public String mUrl;
    public boolean mSelect = false;

    public WinItem(String mUrl) {
        this.mUrl = mUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mUrl);
        // The flag travels as one byte, 1 for true and 0 for false; the reader maps any nonzero
        // byte back to true.
        dest.writeByte(this.mSelect ? (byte) 1 : (byte) 0);
    }

    protected WinItem(Parcel in) {
        this.mUrl = in.readString();
        this.mSelect = in.readByte() != 0;
    }

    public static final Parcelable.Creator<WinItem> CREATOR = new Parcelable.Creator<WinItem>() {
        @Override
        public WinItem createFromParcel(Parcel source) {
            return new WinItem(source);
        }

        @Override
        public WinItem[] newArray(int size) {
            return new WinItem[size];
        }
    };
}
