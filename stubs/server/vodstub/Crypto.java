/*
 * Stand-in for the cipher scheme of the native library behind com.ai.jni.JniApi (libaijni.so),
 * which can't be had. The app's JniApi shadow and the stub server both use this one scheme:
 *  - a key or IV source of any length becomes 16 bytes by MD5;
 *  - encodeAES(key, ivSource, plain) = iv || AES/CBC/PKCS5(plain), decodeAES(key, data) reads the IV back;
 *  - the local "test" cipher is AES/ECB/PKCS5 under MD5(key);
 *  - get_dev is AES/CBC/PKCS5 under the key and IV that TestSoActivity.getKeyIv derives from the time string.
 */
package vodstub;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Crypto {
    private static final String DIGEST = "0123456789ABCDEF";

    private Crypto() {
    }

    public static byte[] md5(byte[] src) {
        try {
            return MessageDigest.getInstance("MD5").digest(src == null ? new byte[0] : src);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5Hex(byte[] src) {
        StringBuilder sb = new StringBuilder();
        for (byte b : md5(src)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static byte[] encodeAES(byte[] key, byte[] ivSource, byte[] plain) {
        byte[] iv = md5(ivSource);
        byte[] body = cbc(Cipher.ENCRYPT_MODE, md5(key), iv, plain);
        byte[] out = new byte[16 + body.length];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(body, 0, out, 16, body.length);
        return out;
    }

    public static byte[] decodeAES(byte[] key, byte[] data) {
        byte[] iv = new byte[16];
        System.arraycopy(data, 0, iv, 0, 16);
        byte[] body = new byte[data.length - 16];
        System.arraycopy(data, 16, body, 0, body.length);
        return cbc(Cipher.DECRYPT_MODE, md5(key), iv, body);
    }

    public static byte[] ecb(int mode, byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(md5(key), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** get_dev: the device text encrypted under the key and IV derived from the time string. */
    public static byte[] dev(int mode, String time, byte[] data) {
        String keyIv = keyIv(time.trim());
        String key = keyIv.substring(0, 8) + keyIv.substring(24);
        String iv = keyIv.substring(8, 24);
        return cbc(mode, key.getBytes(StandardCharsets.UTF_8), iv.getBytes(StandardCharsets.UTF_8), data);
    }

    static String keyIv(String str) {
        StringBuilder buff = new StringBuilder();
        for (int i = 0, z = 0; i < 32; i++, z++) {
            if (z == str.length()) {
                z = 0;
            }
            buff.append(DIGEST.charAt((str.charAt(z) + i) % 16));
        }
        return buff.toString();
    }

    public static byte[] cbc(int mode, byte[] key, byte[] iv, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
