// Stands in for com.kk.taurus.playerbase.log.PLog: the player library's switchable log.
package com.kk.taurus.playerbase.log;

import android.util.Log;

public class PLog {

    public static boolean LOG_OPEN = false;

    public static void d(String tag, String message) {
        if (LOG_OPEN) Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        if (LOG_OPEN) Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        if (LOG_OPEN) Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        if (LOG_OPEN) Log.e(tag, message);
    }
}
