/*
 * Runs AES in CBC mode with PKCS5 padding. encrypt takes and returns raw bytes, while decrypt
 * takes Base64 text plus a string key and IV converted with the given charset.
 */
package com.android.hxl.adlibray.utils;

import org.apache.commons.codec.binary.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding of the ad request parameters.
 */
public class AES {

    /** Encrypts the data; null if it fails. */
    public static byte[] encrypt(byte[] data, byte[] key, byte[] iv) {
        try {
            // Any failure, such as a key that is not 16, 24 or 32 bytes or an IV that is not 16,
            // is caught and turned into null.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Decrypts Base64 text into a string of the charset; null if it fails. */
    public static String decrypt(String data, String key, String iv, String charset) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(charset), "AES"),
                    new IvParameterSpec(iv.getBytes(charset)));
            // Input is Base64-decoded before decryption, so encrypt's raw output must be
            // Base64-encoded to come back through here.
            return new String(cipher.doFinal(Base64.decodeBase64(data)), charset);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
