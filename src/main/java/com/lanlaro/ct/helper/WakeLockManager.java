/*
 * Holds one process-wide partial wake lock, built lazily from the AppContext instance, that keeps
 * the CPU running between acquire and release.
 */
package com.lanlaro.ct.helper;

import android.content.Context;
import android.os.PowerManager;

import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.util.DebugLog;

public class WakeLockManager {
    private static final String TAG = "WakeLockManager";
    private static WakeLockManager instance;
    private PowerManager.WakeLock wakeLock = null;

    private WakeLockManager(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE |
                PowerManager.PARTIAL_WAKE_LOCK, "come_in_lv_home");
    }

    /**
     * Creation is synchronized on the class, so concurrent first calls build only one instance.
     */
    public static WakeLockManager getInstance() {
        synchronized (WakeLockManager.class) {
            if (instance == null) {
                instance = new WakeLockManager(AppContext.getInstance());
            }
        }
        return instance;
    }

    /**
     * Acquires with no timeout. The lock is reference counted by default, so each acquire needs
     * its own release before the CPU is let go.
     */
    public void acquire() {
        if (wakeLock != null) {
            wakeLock.acquire();
            DebugLog.logError(TAG, "Acquire wakelock");
        }
    }

    /**
     * Keeps the lock, so a later acquire on this singleton holds it again.
     */
    public void release() {
        if (wakeLock != null) {
            wakeLock.release();
            DebugLog.logError(TAG, "Release wakelock");
        }
    }
}
