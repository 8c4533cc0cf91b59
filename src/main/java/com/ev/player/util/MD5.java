package com.ev.player.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 of a text as 32 lower-case hex digits; names torrent files and cache directories.
 */
public class MD5 {

    public static String md5(String string) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes(StandardCharsets.UTF_8));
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
