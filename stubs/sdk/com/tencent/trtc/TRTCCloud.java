// Stand-in for Tencent TRTC (not served by a registry here): this build reaches no TRTC server, so entering a room fails:
// onEnterRoom gets -1 for invalid parameters (sdkAppId, roomId, userId, userSig) and -2 otherwise, on the main looper.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

public class TRTCCloud {
    private static final String TAG = "TRTCCloud";
    private static TRTCCloud instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private final Map<String, Integer> fillModes = new HashMap<>();
    private TRTCCloudListener listener;
    private int qosPreference;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        if (instance != null) {
            instance.handler.removeCallbacksAndMessages(null);
            instance.listener = null;
            instance = null;
        }
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
        qosPreference = param.preference;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        boolean valid = params.sdkAppId > 0 && params.roomId > 0 && !TextUtils.isEmpty(params.userId) && !TextUtils.isEmpty(params.userSig);
        final long result = valid ? -2 : -1;
        Log.w(TAG, "enterRoom " + params.roomId + " as " + params.userId + " (app " + params.sdkAppId + ", scene " + scene
                + ", qos " + qosPreference + ") failed: " + (valid ? "no TRTC server" : "invalid parameters"));
        handler.post(() -> {
            if (listener != null) {
                listener.onEnterRoom(result);
            }
        });
    }

    public void exitRoom() {
        handler.removeCallbacksAndMessages(null);
        remoteViews.clear();
        fillModes.clear();
    }

    /**
     * This stub only records the view and draws nothing into it, and the fill mode is only stored
     * too, while TRTC pulls that user's remote video and renders it there.
     */
    public void startRemoteView(String userId, TXCloudVideoView view) {
        remoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId) {
        remoteViews.remove(userId);
    }

    public void setRemoteViewFillMode(String userId, int mode) {
        fillModes.put(userId, mode);
    }
}
