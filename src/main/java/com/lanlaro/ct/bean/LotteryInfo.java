/*
 * Lottery wheel data: a list of items, a win text and a group of page texts. Only the item class
 * is Parcelable, so items can be passed on alone while the outer object cannot be.
 */
package com.lanlaro.ct.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The lottery wheel: its items (selected 1 marks the win), the win text dis and the page texts.
 */
public class LotteryInfo {
    private List<DataBean> list;
    private String dis;
    /**
     * The field name must match the JSON key, so it keeps this name.
     */
    private StringBean string;

    public String getDis() {
        return dis;
    }

    public List<DataBean> getList() {
        return list;
    }

    public StringBean getString() {
        return string;
    }

    /**
     * Parcelable on its own, unlike the enclosing class.
     */
    public static class DataBean implements Parcelable {
        private String image;
        /**
         * 1 marks the winning item; setSelected lets the screen change the mark.
         */
        private int selected;

        public String getImage() {
            return image;
        }

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Image then selected is the parcel format; the constructor must read in that order.
            dest.writeString(this.image);
            dest.writeInt(this.selected);
        }

        /**
         * Reads in write order, so the mark survives a trip through a parcel.
         */
        protected DataBean(Parcel in) {
            this.image = in.readString();
            this.selected = in.readInt();
        }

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

    /**
     * Read-only texts for the page: titles, rule, start button and count text.
     */
    public static class StringBean {
        private String title;
        private String subtitle;
        private String rule;
        private String ruleTitle;
        private String start;
        private String numberStr;

        public String getNumberStr() {
            return numberStr;
        }

        public String getRule() {
            return rule;
        }

        public String getRuleTitle() {
            return ruleTitle;
        }

        public String getStart() {
            return start;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }
    }
}
