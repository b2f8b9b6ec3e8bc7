// Stand-in for Tencent LiteAV live player (not served by a registry here): a player without video decoding. startPlay checks the URL and
// type, then reports PLAY_EVT_PLAY_LOADING and PLAY_EVT_PLAY_BEGIN to the listener on the main looper.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_LIVE_RTMP_ACC = 5;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private TXCloudVideoView playerView;
    private TXLivePlayConfig config = new TXLivePlayConfig();
    private boolean hardwareDecode;
    private int renderMode;

    /**
     * The context is ignored in this stub, while the LiteAV player uses it to set itself up.
     */
    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public boolean enableHardwareDecode(boolean enable) {
        hardwareDecode = enable;
        return true;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    /** 0 when started; -1 for an empty URL, -3 for an unknown type. */
    public int startPlay(String playUrl, int playType) {
        if (TextUtils.isEmpty(playUrl)) {
            return -1;
        }
        if (playType != PLAY_TYPE_LIVE_RTMP && playType != PLAY_TYPE_LIVE_RTMP_ACC && playType != PLAY_TYPE_LIVE_FLV) {
            return -3;
        }
        stopPlay(false);
        TXLiveBase.log(TXLiveConstants.LOG_LEVEL_INFO, "startPlay " + playUrl + " type=" + playType + " view=" + (playerView != null)
                + " hw=" + hardwareDecode + " renderMode=" + renderMode + " config=" + config);
        post(TXLiveConstants.PLAY_EVT_PLAY_LOADING, "Loading " + playUrl);
        post(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "Play begin " + playUrl);
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        handler.removeCallbacksAndMessages(null);
        if (clearLastFrame && playerView != null) {
            playerView.removeAllViews();
        }
        return 0;
    }

    private void post(final int event, String message) {
        final Bundle param = new Bundle();
        param.putString(TXLiveConstants.EVT_MSG, message);
        handler.post(() -> {
            if (listener != null) {
                listener.onPlayEvent(event, param);
            }
        });
    }
}
