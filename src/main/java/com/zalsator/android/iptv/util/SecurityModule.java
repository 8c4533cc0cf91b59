/*
 * Writes a debug-level log line under the SecurityModule tag, nothing else.
 */
package com.zalsator.android.iptv.util;

import android.util.Log;

/**
 * Debug output of the request helpers.
 */
public class SecurityModule {

    public static void showPrintln(String msg) {
        Log.d("SecurityModule", msg);
    }
}
