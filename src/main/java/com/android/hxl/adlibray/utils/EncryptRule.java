/*
 * Builds a 16-character AES key from six characters of the device MAC address, a fixed literal and
 * a suffix, and uses it as both key and IV. Encryption takes the suffix from the caller, but
 * decryption always uses Build.MODEL, so decryption only matches when the caller's value equalled
 * the device model.
 */
package com.android.hxl.adlibray.utils;

import android.os.Build;

import com.orhanobut.logger.Logger;

import org.apache.commons.codec.binary.Base64;

public class EncryptRule {

    /**
     * 1、取mac地址中下标为 4 至 9 的 6 个字符；
     * 2、在取到的值之后拼接 “k3k7a3mM”，再拼接传入的 mosaicNum，作为参与加密的原始值；
     * 3、对原始值做32位md5，并从结果中取第 8 至 23 位共16位字符，分别用于AES加密的KEY值和向量值
     *
     * @param mosaicNum
     * @return
     */
    private static String getEncrypKey(String mosaicNum) {

        String mac = MACUtils.getMac();
        // The MAC string must hold at least 10 characters, or substring throws
        // StringIndexOutOfBoundsException.
        mac = mac.substring(4, 10);
        String str = mac + "k3k7a3mM" + mosaicNum;

        // Characters 8 to 23 of the 32-character MD5 hex string give 16 ASCII characters, which
        // getBytes turns into a 16-byte key for AES-128.
        return MD5Util.getStringMD5_32(str).substring(8, 24);
    }

    private static String getDecrypKey() {
        String mac = MACUtils.getMac();
        mac = mac.substring(4, 10);
        String str = mac + "k3k7a3mM" + Build.MODEL;

        return MD5Util.getStringMD5_32(str).substring(8, 24);
    }

    /**
     * 用由 fileName 生成的key对 username 做AES加密，并将结果用Base64编码
     *
     * @param username 需要加密的明文
     * @param fileName 参与生成key的值
     * @return Base64编码后的密文
     */
    public static String getEncryptionParams(String username, String fileName) {
        String key = getEncrypKey(fileName);
        // The same key bytes also serve as the IV, and getBytes uses the platform default charset
        // for both the plaintext and the key.
        byte[] name = AES.encrypt(username.getBytes(), key.getBytes(), key.getBytes());
        String encryptedName = new String(Base64.encodeBase64(name));
        Logger.d("getEncryptionParams:" + encryptedName);
        return encryptedName;
    }

    public static String getDecrypt(String name) {
        // getDecrypKey is called twice and yields the same key and IV each time, because it reads
        // only the MAC address and Build.MODEL.
        String decodeName = AES.decrypt(name, getDecrypKey(), getDecrypKey(), "utf8");
        Logger.d("getDecrypt:" + decodeName);
        return decodeName;
    }

}
