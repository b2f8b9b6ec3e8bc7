// Stand-in for Umeng push (not served by a registry here): a push message, read from its JSON (fields at the top level or under "body").
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public String title;
    public String text;
    public String ticker;
    public String img;
    public String custom;

    public UMessage(JSONObject json) {
        JSONObject body = json.optJSONObject("body") != null ? json.optJSONObject("body") : json;
        title = body.optString("title");
        text = body.optString("text");
        ticker = body.optString("ticker");
        img = body.optString("img");
        custom = body.optString("custom");
    }
}
