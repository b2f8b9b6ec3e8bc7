/*
 * Carries one page of won toys plus page-wide tips and rules, read directly through public fields.
 * Each toy is also Parcelable and can be turned into JSON, so a single toy can travel to another
 * screen in a Bundle or as text.
 */
package com.lanlaro.ct.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * One page of the user's won toys, with the mailing tips and shipping rule. Read by field.
 */
public class MyToyInfo {
    public String tips;
    public String shippingRule;
    public PagesBean pages;
    public List<WawaListBean> wawaList;

    public static class PagesBean {
        /**
         * Kept as text; parse it to an int before doing any arithmetic with it.
         */
        public String totalCount;
    }

    /**
     * createdAt is in seconds; expressStatus -1 means no shipping set up yet; sf 1 marks an SF toy.
     */
    public static class WawaListBean implements Parcelable {
        public String id;
        public String goodsName;
        public String goodsImage;
        public String createdAt;
        public int expressStatus;
        public String expressStatusText;
        public int sf;
        public String validDays;

        /**
         * Serializes all public fields with a new Gson each call; the text can be parsed back into
         * a WawaListBean.
         */
        public String toJson() {
            return new Gson().toJson(this);
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.goodsName);
            dest.writeString(this.goodsImage);
            dest.writeString(this.createdAt);
            dest.writeInt(this.expressStatus);
            dest.writeString(this.expressStatusText);
            dest.writeInt(this.sf);
            dest.writeString(this.validDays);
        }

        /**
         * Reads back in writeToParcel's order; a new field must be added at the same position in
         * both methods.
         */
        protected WawaListBean(Parcel in) {
            this.id = in.readString();
            this.goodsName = in.readString();
            this.goodsImage = in.readString();
            this.createdAt = in.readString();
            this.expressStatus = in.readInt();
            this.expressStatusText = in.readString();
            this.sf = in.readInt();
            this.validDays = in.readString();
        }

        /**
         * Required by Parcelable so Android can rebuild a bean that was passed in an Intent or
         * Bundle.
         */
        public static final Parcelable.Creator<WawaListBean> CREATOR = new Parcelable.Creator<WawaListBean>() {
            @Override
            public WawaListBean createFromParcel(Parcel source) {
                return new WawaListBean(source);
            }

            @Override
            public WawaListBean[] newArray(int size) {
                return new WawaListBean[size];
            }
        };
    }
}
