package com.calvemex.android.moonplayer.service;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 of the key seeds.
 */
public class MD5Utils {

    /** MD5 of the text as 32 lower-case hex digits. */
    public static String getMd5Value(String sSecret) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(sSecret.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
