package com.ev.player.util;

/**
 * 32-digit MD5 of the request and play keys.
 */
public class MD5Util {

    /** MD5 of the text as 32 lower-case hex digits. */
    public static String getStringMD5_32(String str) {
        return MD5.md5(str);
    }
}
