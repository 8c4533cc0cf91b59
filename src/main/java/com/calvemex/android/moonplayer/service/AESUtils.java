/*
 * One static call: Base64 text goes in, UTF-8 text comes out, and every failure becomes null.
 */
package com.calvemex.android.moonplayer.service;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the AES list files: AES/CBC/PKCS5Padding over Base64 text, with the UTF-8 bytes of the
 * 16-character key as key and IV.
 */
public class AESUtils {

    /** The plain text, or null if it can't be decrypted. */
    public static String decrypt(String data, String key) {
        // Every failure is caught here and returns null. That includes null data or key, bad
        // Base64 or padding, and a key whose UTF-8 form is not 16 bytes, since the key also serves
        // as the 16-byte CBC IV.
        try {
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
            // trim drops surrounding whitespace, such as a trailing newline, before decoding.
            byte[] plain = cipher.doFinal(Base64.decode(data.trim(), Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
