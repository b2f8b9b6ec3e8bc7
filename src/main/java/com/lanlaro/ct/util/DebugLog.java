/*
 * Keeps the app's debuggable flag for logging. The log methods produce no output and only call
 * isDebug.
 */
package com.lanlaro.ct.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugLog {

    /**
     * Stays null until initDebugFlag runs; isDebug reports false while it is null.
     */
    private static Boolean debugEnabled;

    // Output is disabled; the log methods only read the debug flag.
    public static void logInfo(String tag, String message) {
        isDebug();
    }

    public static void logWarning(String tag, String message) {
        isDebug();
    }

    public static void logError(String tag, String message) {
        isDebug();
    }

    public static boolean isDebug() {
        return debugEnabled != null && debugEnabled;
    }

    /**
     * Only the first call sets the flag; later calls change nothing. If ApplicationInfo is null,
     * the flag is set to false.
     */
    public static void initDebugFlag(Context context) {
        if (debugEnabled == null) {
            debugEnabled = (0 != (context.getApplicationInfo() != null ? context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE : 0));
        }
    }
}
