/*
 * Permission names the app declares, kept as string constants for code that checks or requests
 * them.
 */
package com.android.ev3.vod;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        public static final String INTERNET = "android.permission.INTERNET";
        public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    }
}
