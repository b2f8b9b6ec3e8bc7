/*
 * Runs when its alarm fires and posts one app notification.
 */
package com.lanlaro.ct.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Woken by the alarm that AppUtils.scheduleNotification sets when the user leaves the home screen:
 * shows the come-in reminder and clears the task's run time, so the next exit schedules it afresh.
 */
public class ComeInReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WakeLockManager wakeLock = WakeLockManager.getInstance();
        // Keeps the device awake until the notification is posted and the timestamp cleared;
        // release comes last.
        wakeLock.acquire();
        NotificationHelper.getInstance(context).notifyByType(NotificationHelper.TYPE_APP, null);
        // The intent's action is the key passed to AppPrefs, so the alarm must be set with the
        // same action string.
        AppPrefs.clearTimestamp(intent.getAction());
        wakeLock.release();
    }
}
