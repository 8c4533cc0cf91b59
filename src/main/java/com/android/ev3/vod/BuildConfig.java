package com.android.ev3.vod;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.yby.vod.v6.venus";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "Venus_vod";
    public static final int VERSION_CODE = 20220401;
    public static final String VERSION_NAME = "20220401";
}
