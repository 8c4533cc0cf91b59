/*
 * Both methods open the same private preferences file by name. A read before any save yields the
 * empty string, which stands for no choice made.
 */
package com.calvemex.android.iptv.arb.film;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the chosen video decoding mode ("yingjie" hardware, "ruanjie" software) in the app's
 * preferences.
 */
public class VodHistory {

    private static final String PREFS_NAME = "vod_history";
    private static final String KEY_JIEMA = "jiema";

    public static String getjiema(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString(KEY_JIEMA, "");
    }

    public static void savejiema(Context context, String jiema) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // an immediate getjiema already sees the new value.
        sp.edit().putString(KEY_JIEMA, jiema).apply();
    }
}
