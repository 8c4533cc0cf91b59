/*
 * Robolectric shadow standing in for the native library behind com.ai.jni.JniApi (libcrypto.so +
 * libaijni.so), which can't be had. The static initializer that loads the .so files is suppressed;
 * the methods the app calls use the shared scheme vodstub.Crypto, which the stub server uses too.
 * The AES methods take their arguments in the order of the app's call sites (key first, see
 * EncryptRule), not in the order of JniApi's parameter names.
 */
package com.ai.jni;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import vodstub.Crypto;

@Implements(JniApi.class)
public class ShadowJniApi {

    /** The device text get_dev encrypts: "<package>|<seed>" after init_dev, empty before. */
    private String device = "";

    /**
     * Robolectric runs this empty body in place of JniApi's static initializer, so nothing that
     * block does happens under test.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected String md5(byte[] src) {
        return Crypto.md5Hex(src);
    }

    @Implementation
    protected byte[][] init_dev(int seed, String pack) {
        device = pack + "|" + seed;
        return new byte[][]{device.getBytes(StandardCharsets.UTF_8)};
    }

    /** get_dev(null, time): the device text encrypted under the key and IV derived from time. */
    @Implementation
    protected byte[] get_dev(byte[] src, byte[] time) {
        return Crypto.dev(Cipher.ENCRYPT_MODE, new String(time, StandardCharsets.UTF_8),
                device.getBytes(StandardCharsets.UTF_8));
    }

    /** Called as encodeAES(key, ivSource, plain). */
    @Implementation
    protected byte[] encodeAES(byte[] key, byte[] ivSource, byte[] plain) {
        return Crypto.encodeAES(key, ivSource, plain);
    }

    /** Called as decodeAES(key, ivAndCipher). */
    @Implementation
    protected byte[] decodeAES(byte[] key, byte[] data) {
        return Crypto.decodeAES(key, data);
    }

    /** Called as testencodeByAES(key, plain). */
    @Implementation
    protected byte[] testencodeByAES(byte[] key, byte[] plain) {
        return Crypto.ecb(Cipher.ENCRYPT_MODE, key, plain);
    }

    /** Called as testdecodeByAES(key, cipher). */
    @Implementation
    protected byte[] testdecodeByAES(byte[] key, byte[] cipher) {
        return Crypto.ecb(Cipher.DECRYPT_MODE, key, cipher);
    }
}
