/*
 * Forwards to the player's MD5.md5 and returns its result unchanged.
 */
package com.android.hxl.adlibray.utils;

/**
 * MD5 for the ad request keys.
 */
public class MD5Util {

    /** MD5 of the text as 32 lower-case hex digits. */
    public static String getStringMD5_32(String str) {
        return com.ev.player.util.MD5.md5(str);
    }
}
