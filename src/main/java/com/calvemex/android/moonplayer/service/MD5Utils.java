/*
 * A single pass-through: the digest itself comes from com.ev.player.util.MD5.md5.
 */
package com.calvemex.android.moonplayer.service;

/**
 * MD5 of the key seeds.
 */
public class MD5Utils {

    /** MD5 of the text as 32 lower-case hex digits. */
    public static String getMd5Value(String sSecret) {
        return com.ev.player.util.MD5.md5(sSecret);
    }
}
