/*
 * Static, mutable holders read across the app. Fields without an initial value stay null until the
 * start-up code named in their comments sets them. Readers therefore have to run after start-up.
 */
package com.calvemex.android.iptv.arb.film;

import com.veldavia.http.InterfaceConfig;

import java.util.Map;

/**
 * App-wide settings: the channel's id and package, the keys of the encrypted list files, the
 * broadcast actions the screens exchange and the base URL of the OSS list files.
 */
public class Configs {

    /** Channel id, set by MultiChannelTools.setConfigParam. */
    public static String APPID;
    /** Channel package name, set by MultiChannelTools.setConfigParam. */
    public static String PKG_NAME;

    /** Seed of KEY_1. */
    public static String KEY_0 = "KEY_0_OSS_PLACEHOLDER";
    /** AES key of the OSS list files: md5(KEY_0)[8,24), set by AppStartTaskThree. */
    public static String KEY_1;
    /** md5(MAC)[8,24), set by AppStartTaskThree. */
    public static String KEY_2;

    /**
     * Holds the same map object, not a copy, so entries added under either name are seen through
     * both.
     */
    public static class DOMAIN {
        /** Host to IP map; the same map as InterfaceConfig.DOMAIN.DOMAIN_MAP. */
        public static Map<String, String> DOMAIN_MAP = InterfaceConfig.DOMAIN.DOMAIN_MAP;
    }

    /**
     * Action strings that senders and receivers such as MsgBroadcastReceiver must match exactly.
     */
    public static class BroadCast {
        public static final String UPDATE_MSG = "com.calvemex.android.broadcast.UPDATE_MSG";
        public static final String APP_INSTALL_MSG = "com.calvemex.android.broadcast.APP_INSTALL_MSG";
        public static final String HISTORY_RECORD_MSG = "com.calvemex.android.broadcast.HISTORY_RECORD_MSG";
    }

    public static class APPURL {
        /** Base URL of the OSS list files, ending in "/". */
        public static String OSSJson = "http://127.0.0.1:18080/oss/";
    }
}
