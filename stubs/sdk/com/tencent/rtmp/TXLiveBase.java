// Stand-in for Tencent LiteAV live player (not served by a registry here): global log settings.
package com.tencent.rtmp;

import android.util.Log;

public class TXLiveBase {
    private static boolean consoleEnabled;
    private static int logLevel = TXLiveConstants.LOG_LEVEL_INFO;

    public static void setConsoleEnabled(boolean enabled) {
        consoleEnabled = enabled;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    static void log(int level, String message) {
        if (consoleEnabled && level >= logLevel) {
            Log.i("TXLive", message);
        }
    }
}
