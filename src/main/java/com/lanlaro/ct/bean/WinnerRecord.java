/*
 * Describes one winner record, which Gson builds from JSON either singly or as a list and writes
 * back to JSON; the record also passes through a Parcel in field order.
 */
package com.lanlaro.ct.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WinnerRecord implements Parcelable {

	public String complete_time;
	public String goods_name;
	public String nick_name;
	public String user_icon;
	public int winner_id;

	public WinnerRecord() {
	}


	/**
	 * The anonymous TypeToken subclass keeps the element type that erasure would drop, so Gson
	 * yields WinnerRecord objects rather than generic maps. A null input gives null.
	 */
	public static List<WinnerRecord> arrayPreciousInfoFromData(String str) {

		Type listType = new TypeToken<ArrayList<WinnerRecord>>() {
		}.getType();

		return new Gson().fromJson(str, listType);
	}

	public static WinnerRecord objectFromData(String str) {
		Type type = new TypeToken<WinnerRecord>() {
		}.getType();
		return new Gson().fromJson(str, type);
	}



	public  String  toJson(){
		Gson gson=new Gson();
		return gson.toJson(this);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.complete_time);
		dest.writeString(this.goods_name);
		dest.writeString(this.nick_name);
		dest.writeString(this.user_icon);
		dest.writeInt(this.winner_id);
	}

	/**
	 * Reads the four strings and then the int in the same order writeToParcel writes them.
	 */
	protected WinnerRecord(Parcel in) {
		this.complete_time = in.readString();
		this.goods_name = in.readString();
		this.nick_name = in.readString();
		this.user_icon = in.readString();
		this.winner_id = in.readInt();
	}

	public static final Parcelable.Creator<WinnerRecord> CREATOR = new Parcelable.Creator<WinnerRecord>() {
		@Override
		public WinnerRecord createFromParcel(Parcel source) {
			return new WinnerRecord(source);
		}

		@Override
		public WinnerRecord[] newArray(int size) {
			return new WinnerRecord[size];
		}
	};
}
