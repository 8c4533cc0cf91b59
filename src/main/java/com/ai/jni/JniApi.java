/*
 * Declares instance methods implemented in native code, so callers need a JniApi object. The
 * static block loads "crypto" and then "aijni" on first use of the class. If either library is
 * missing, class initialization fails with UnsatisfiedLinkError.
 */
package com.ai.jni;

public class JniApi {

    static {
        System.loadLibrary("crypto");
        System.loadLibrary("aijni");
    }

    public native String md5(byte[] src);
    public native byte[][] init_dev(int seed, String pack);
    public native byte[] get_dev(byte[] src, byte[] dst);

    public native byte[] encodeRSAPubKey(byte[] src);
    public native byte[] decodeRSAPubKey(byte[] src);
    public native byte[] encodeAES(byte[] src, byte[] iv, byte[] keys);
    public native byte[] decodeAES(byte[] src, byte[] keys);
    public native byte[] testencodeByAES(byte[] src, byte[] keys);
    public native byte[] testdecodeByAES(byte[] src, byte[] keys);
}
