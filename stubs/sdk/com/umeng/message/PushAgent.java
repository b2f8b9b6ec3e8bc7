// Stand-in for Umeng push (not served by a registry here): aliases are kept on the device and logged; messages come in
// through deliverMessage (called by tests or the start command), which hands them to the handler on the main looper.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PushAgent {
    private static final String TAG = "PushAgent";
    private static PushAgent instance;
    private final Context context;
    private final Map<String, Set<String>> aliases = new HashMap<>();
    private UmengMessageHandler messageHandler = new UmengMessageHandler();

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void deliverMessage(final UMessage message) {
        Log.i(TAG, "message " + message.title + ": " + message.text);
        new Handler(Looper.getMainLooper()).post(() -> messageHandler.dealWithNotificationMessage(context, message));
    }

    public synchronized void addAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        typeSet(aliasType).add(alias);
        answer("addAlias", alias, aliasType, callback);
    }

    public synchronized void setAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        typeSet(aliasType).clear();
        typeSet(aliasType).add(alias);
        answer("setAlias", alias, aliasType, callback);
    }

    public synchronized void deleteAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        typeSet(aliasType).remove(alias);
        answer("deleteAlias", alias, aliasType, callback);
    }

    private Set<String> typeSet(String aliasType) {
        return aliases.computeIfAbsent(aliasType, type -> new HashSet<>());
    }

    private void answer(String action, String alias, String aliasType, UTrack.ICallBack callback) {
        String message = action + " " + aliasType + ":" + alias + " -> " + aliases.get(aliasType);
        Log.i(TAG, message);
        // The callback runs at once on the calling thread and always reports success, whereas
        // Umeng answers only after its server has replied.
        callback.onMessage(true, message);
    }
}
