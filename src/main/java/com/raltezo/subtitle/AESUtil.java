package com.raltezo.subtitle;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding over Base64 text. The key is the UTF-8 bytes of a 16-character key string;
 * the IV is the key unless one is given.
 */
public class AESUtil {

    /** Decrypts Base64 text with the key (as IV too); null if it can't be decrypted. */
    public static String decrypt(String data, String key) {
        return decryptBase642String(data, key, key);
    }

    /** Decrypts Base64 text with the key and IV; null if it can't be decrypted. */
    public static String decryptBase642String(String data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            byte[] plain = cipher.doFinal(Base64.decode(data.trim(), Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
