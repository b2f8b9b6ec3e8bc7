// Stand-in for Tencent LiteAV live player (not served by a registry here): player cache and retry settings.
package com.tencent.rtmp;

/**
 * These values only feed toString for the start log; unlike LiteAV, nothing here applies the cache
 * or retry settings.
 */
public class TXLivePlayConfig {
    private boolean autoAdjustCacheTime = true;
    private float minAutoAdjustCacheTime = 1;
    private float maxAutoAdjustCacheTime = 5;
    private int connectRetryCount = 3;

    public void setAutoAdjustCacheTime(boolean autoAdjustCacheTime) {
        this.autoAdjustCacheTime = autoAdjustCacheTime;
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
        minAutoAdjustCacheTime = seconds;
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
        maxAutoAdjustCacheTime = seconds;
    }

    public void setConnectRetryCount(int count) {
        connectRetryCount = count;
    }

    @Override
    public String toString() {
        return "{autoAdjustCache=" + autoAdjustCacheTime + ", min=" + minAutoAdjustCacheTime + "s, max="
                + maxAutoAdjustCacheTime + "s, retries=" + connectRetryCount + "}";
    }
}
