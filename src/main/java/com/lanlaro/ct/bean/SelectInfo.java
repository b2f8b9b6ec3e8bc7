/*
 * Pairs two strings, showinfo and realinfo, and makes the pair Parcelable so it can move between
 * Android components in a Parcel.
 */
package com.lanlaro.ct.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectInfo implements Parcelable {
    private String showinfo;
    private String realinfo;

    /**
     * Either value may be null; writeString and readString carry a null through a Parcel
     * unchanged.
     */
    public SelectInfo(String showinfo, String realinfo){
        this.showinfo = showinfo;
        this.realinfo = realinfo;
    }


    public String getRealinfo() {
        return realinfo;
    }

    public String getShowinfo() {
        return showinfo;
    }

    public void setRealinfo(String realinfo) {
        this.realinfo = realinfo;
    }

    public void setShowinfo(String showinfo) {
        this.showinfo = showinfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor: showinfo first, then realinfo.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.showinfo);
        parcel.writeString(this.realinfo);

    }

    protected SelectInfo(Parcel parcel) {
        this.showinfo = parcel.readString();
        this.realinfo = parcel.readString();
    }

    /**
     * Android looks up this field by the name CREATOR, so it must stay public static final under
     * that name.
     */
    public static final Parcelable.Creator<SelectInfo> CREATOR = new Parcelable.Creator<SelectInfo>() {

        @Override
        public SelectInfo createFromParcel(Parcel parcel) {
            return new SelectInfo(parcel);
        }

        @Override
        public SelectInfo[] newArray(int i) {
            return new SelectInfo[i];
        }
    };
}
