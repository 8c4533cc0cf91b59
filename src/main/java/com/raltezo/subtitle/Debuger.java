package com.raltezo.subtitle;

import android.util.Log;

/**
 * Debug log of the subtitle and start-up code.
 */
public class Debuger {

    private static final String TAG = "Debuger";

    public static void printfError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void printfError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
