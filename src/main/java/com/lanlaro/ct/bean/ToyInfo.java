/*
 * Holds one toy entry with its coin price and room counts, fills it from JSON text, passes it
 * between Android components as a Parcel and writes it back out as JSON with Gson. The Parcel
 * constructor must read the eight fields in exactly the order writeToParcel writes them: three
 * strings, four ints, then one string. Moving a line in one method without the other shifts every
 * later value.
 */
package com.lanlaro.ct.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanlaro.ct.AppException;
import com.lanlaro.ct.api.HttpUtil;
import com.lanlaro.ct.util.DebugLog;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ToyInfo implements Parcelable {
    public String id;
    public String name;
    public String image;
    public int coin;
    public int inuseRoomNumber;
    public int totalRoomNumber;
    public int freeRoomNumber;
    public String sort;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.image);
        dest.writeInt(this.coin);
        dest.writeInt(this.inuseRoomNumber);
        dest.writeInt(this.totalRoomNumber);
        dest.writeInt(this.freeRoomNumber);
        dest.writeString(this.sort);
    }

    public ToyInfo() {
    }

    protected ToyInfo(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.image = in.readString();
        this.coin = in.readInt();
        this.inuseRoomNumber = in.readInt();
        this.totalRoomNumber = in.readInt();
        this.freeRoomNumber = in.readInt();
        this.sort = in.readString();
    }

    public static final Parcelable.Creator<ToyInfo> CREATOR = new Parcelable.Creator<ToyInfo>() {
        @Override
        public ToyInfo createFromParcel(Parcel source) {
            return new ToyInfo(source);
        }

        @Override
        public ToyInfo[] newArray(int size) {
            return new ToyInfo[size];
        }
    };
    /**
     * Never returns null. If parsing fails, the warning is logged and an object with null strings
     * and zero ints comes back. Keys missing from the JSON give "" or 0 through the opt calls. The
     * sort field is not read here, so it stays null.
     */
    public static ToyInfo fromJsonString(String s){
        ToyInfo toyInfo = new ToyInfo();

        JSONObject jsonObject;
        try {
            jsonObject = HttpUtil.parseJsonObject(s);
            toyInfo.id = jsonObject.optString("id");
            toyInfo.name = jsonObject.optString("name");
            toyInfo.image = jsonObject.optString("image");
            toyInfo.coin = jsonObject.optInt("coin");
            toyInfo.inuseRoomNumber = jsonObject.optInt("inuseRoomNumber");
            toyInfo.totalRoomNumber = jsonObject.optInt("totalRoomNumber");
            toyInfo.freeRoomNumber = jsonObject.optInt("freeRoomNumber");
        } catch (AppException e) {
            DebugLog.logWarning("ToyInfo",e.getMessage());
        }

        return toyInfo;
    }
    public  String  toJson(){
        // Gson writes every public instance field, sort included, and skips the static CREATOR.
        Gson gson=new Gson();
        return gson.toJson(this);
    }

}
