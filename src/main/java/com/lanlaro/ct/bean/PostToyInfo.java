/*
 * Carries all the data of the mail-toys page. The toys can be passed to other screens as
 * Parcelables. The address is the only part that changes after parsing: it can be swapped through
 * setExpressArr and edited field by field with its setters, then saved through its toJson text.
 * setFormula replaces the postage formula in the same way, so the page can update the address and
 * the formula without fetching the whole page again.
 */
package com.lanlaro.ct.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * The mail-toys page: the toys that can be mailed, the user's address, the currencies for a
 * single toy (one_express 1 allows it) and the postage formula of the address's country.
 */
public class PostToyInfo {
    private List<ListArrBean> listArr;
    private ExpressArrBean expressArr;
    /**
     * Compare with 1; an unset int reads 0, the same as not allowed.
     */
    private int one_express;
    private List<Currency> currencyList;
    /**
     * Formula text kept as received; this class never evaluates it.
     */
    private String formula;

    public List<Currency> getCurrencyList() {
        return currencyList;
    }

    public ExpressArrBean getExpressArr() {
        return expressArr;
    }

    public String getFormula() {
        return formula;
    }

    public List<ListArrBean> getListArr() {
        return listArr;
    }

    public int getOne_express() {
        return one_express;
    }

    /**
     * The object passed in is stored, not copied, so later edits made through that reference also
     * show here.
     */
    public void setExpressArr(ExpressArrBean expressArr) {
        this.expressArr = expressArr;
    }

    /**
     * Stored as given, with no checking, so it can be replaced when the address's country changes.
     */
    public void setFormula(String formula) {
        this.formula = formula;
    }

    /**
     * A won toy; weight and costMoney are numeric text for the postage formula, sf 1 marks an SF toy.
     */
    public static class ListArrBean implements Parcelable {
        private String id;
        private String goods_id;
        private String goodsName;
        private String goodsImage;
        private String coin;
        private int sf;
        /**
         * Parse weight and costMoney before use; an empty or non-numeric value makes
         * Double.parseDouble throw NumberFormatException.
         */
        private String weight;
        private String costMoney;
        /**
         * The toy's chosen options, written and read as a typed list, so CategorySelectInfo must
         * provide a CREATOR.
         */
        private List<CategorySelectInfo> attribute;

        public List<CategorySelectInfo> getAttribute() {
            return attribute;
        }

        public String getCoin() {
            return coin;
        }

        public String getCostMoney() {
            return costMoney;
        }

        public String getGoodsImage() {
            return goodsImage;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getId() {
            return id;
        }

        public int getSf() {
            return sf;
        }

        public String getWeight() {
            return weight;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.goods_id);
            dest.writeString(this.goodsName);
            dest.writeString(this.goodsImage);
            dest.writeString(this.coin);
            dest.writeInt(this.sf);
            dest.writeString(this.weight);
            dest.writeString(this.costMoney);
            // writeTypedList writes a null list as length -1, and createTypedArrayList reads that
            // back as null, so a null list survives the round trip.
            dest.writeTypedList(this.attribute);
        }

        /**
         * Reads in writeToParcel's order, with the attribute list last.
         */
        protected ListArrBean(Parcel in) {
            this.id = in.readString();
            this.goods_id = in.readString();
            this.goodsName = in.readString();
            this.goodsImage = in.readString();
            this.coin = in.readString();
            this.sf = in.readInt();
            this.weight = in.readString();
            this.costMoney = in.readString();
            this.attribute = in.createTypedArrayList(CategorySelectInfo.CREATOR);
        }

        /**
         * Lets Android rebuild a toy from a Bundle or an Intent extra.
         */
        public static final Parcelable.Creator<ListArrBean> CREATOR = new Parcelable.Creator<ListArrBean>() {
            @Override
            public ListArrBean createFromParcel(Parcel source) {
                return new ListArrBean(source);
            }

            @Override
            public ListArrBean[] newArray(int size) {
                return new ListArrBean[size];
            }
        };
    }

    /**
     * The shipping address; also saved in AppPrefs as its toJson text.
     */
    public static class ExpressArrBean {
        private String contact_person;
        private String tel;
        private String firstName;
        private String lastName;
        private String email;
        private String address;
        private String city;
        private String city_code;
        private String province;
        private String country;
        /**
         * The only field besides the contact fields that has a setter.
         */
        private String remark;

        public String getContact_person() {
            return contact_person;
        }

        public String getTel() {
            return tel;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getEmail() {
            return email;
        }

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getCity_code() {
            return city_code;
        }

        public String getProvince() {
            return province;
        }

        public String getCountry() {
            return country;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setContact_person(String contact_person) {
            this.contact_person = contact_person;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCity_code(String city_code) {
            this.city_code = city_code;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        /**
         * Gson leaves out null fields by default, so an address read back from this text has null
         * for every field that was unset.
         */
        public String toJson() {
            return new Gson().toJson(this);
        }
    }
}
