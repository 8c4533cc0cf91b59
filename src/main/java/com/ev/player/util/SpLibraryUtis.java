package com.ev.player.util;

import android.content.Context;

import com.veldavia.http.util.SPUtils;

/**
 * Settings of the player library (authorisation flag, P2P peer limits), kept in the app's shared
 * preferences like SPUtils.
 */
public class SpLibraryUtis {

    public static void put(Context context, String key, Object object) {
        SPUtils.put(context, key, object);
    }

    public static Object get(Context context, String key, Object defaultObject) {
        return SPUtils.get(context, key, defaultObject);
    }
}
