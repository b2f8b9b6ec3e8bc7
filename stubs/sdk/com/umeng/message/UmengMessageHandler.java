// Stand-in for Umeng push (not served by a registry here): handles arriving messages; the app subclasses it.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithNotificationMessage(Context context, UMessage msg) {
        Log.i("UmengMessageHandler", "notification " + msg.title + ": " + msg.text);
    }
}
