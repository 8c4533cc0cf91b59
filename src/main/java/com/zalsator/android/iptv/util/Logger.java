/*
 * Eagerly created singleton; the private constructor keeps getInstance the only way to reach it,
 * and every message goes out at info level under one tag.
 */
package com.zalsator.android.iptv.util;

import android.util.Log;

/**
 * The app's own log, under one tag.
 */
public class Logger {

    private static final String TAG = "iptv";
    private static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void i(String msg) {
        Log.i(TAG, msg);
    }
}
