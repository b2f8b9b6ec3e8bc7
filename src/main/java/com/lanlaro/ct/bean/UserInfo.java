/*
 * Parses a user profile from JSON text, returning null when the text is not a valid JSON object
 * and "" or 0 for any key it lacks.
 */
package com.lanlaro.ct.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    public String id;
    public String nickname;
    public String avatar;
    public String total_coin;
    public String invite_id;
    public int vip;
    public int free_grab;

    public static UserInfo fromJson(String json){
        JSONObject jo=null;
        try {
            jo=new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
        UserInfo ui= new UserInfo();

        ui.id=jo.optString("id");
        ui.nickname=jo.optString("nickname");
        ui.avatar=jo.optString("avatar");
        ui.total_coin=jo.optString("total_coin");
        ui.invite_id=jo.optString("invite_id");
        ui.free_grab=jo.optInt("free_grab");
        ui.vip=jo.optInt("vip");

        return ui;
    }

    /**
     * Fills every field with "" or 0 whatever the flag says, unlike the no-argument constructor,
     * which leaves the strings null.
     */
    public UserInfo(boolean anonymous){
        this.id="";
        this. avatar="";
        this. nickname="";
        this. total_coin="";
        this. invite_id="";
        this. vip=0;
        this. free_grab=0;
    }

    public UserInfo(){

    }
}
