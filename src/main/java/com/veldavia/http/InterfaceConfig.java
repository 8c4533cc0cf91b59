/*
 * Holds the network layer's settings as public static fields, none of them final, so values set at
 * startup are seen by every later request. These include PLAY_DOMAIN, REAL_IP, pkgId,
 * timeDifference and the per-channel hosts; until they are set, readers get the defaults written
 * here. The nested classes group resolved domains (DOMAIN), device identity strings (PARAM) and
 * the fixed lookup URLs and relative API paths (INTERFACE_API). The API paths are joined to a host
 * from this class, and StringUtil reads PLAY_DOMAIN and HOST_MAIN4 to build addresses.
 */
package com.veldavia.http;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts, API paths and device parameters of the network layer. The hosts are logical names: a
 * request goes to PLAY_DOMAIN's address for the host (filled from the domain config file) with the
 * name in its host header. MultiChannelTools.setConfigParam sets HOST_MAIN..HOST_MAIN5 per channel;
 * the defaults below are those of the main channel.
 */
public class InterfaceConfig {

    /** Staging hosts instead of production ones. */
    public static boolean isDev = false;

    /**
     * Scheme prefix that StringUtil.getSubtitleUrl puts in front of a host; subtitle addresses
     * therefore always use plain HTTP.
     */
    public static String HTTP = "http://";

    public static String HOST_MAIN = "gateway.south.example";      //上下线路对外接口
    public static String HOST_MAIN2 = "events.south.example";      //活动中心接口
    public static String HOST_MAIN3 = "speech.east.example";       //AI识别接口
    public static String HOST_MAIN4 = "portal.south.example";      //APP首页
    public static String HOST_MAIN5 = "tasks.south.example";       //定时任务
    /** Host of the P2P parameters. */
    public static String HOST_MAIN_DL = "dl.south.example";
    /** Host of the P2P traffic upload. */
    public static String HOST_UPLOADTRAFFIC = "upload.south.example";

    /** URL of the encrypted domain config (logical host to address). */
    public static String HOST_DOMA_IP = "http://127.0.0.1:18080/domain/parsed.txt";

    /** The device's public IP, sent as X-Forwarded-For. */
    public static String REAL_IP = "";

    /** Logical host to "ip[:port]", from the domain config. */
    public static Map<String, String> PLAY_DOMAIN = new HashMap<>();

    /** Remap the hosts of play URLs through PLAY_DOMAIN. */
    public static boolean isEnablePlayParseDomain = true;
    /** Use the HTTP source alongside P2P. */
    public static boolean isMulHttp = false;

    /** Package id from the device authorisation, used in list requests and file names. */
    public static String pkgId = "1";
    /** Local clock minus server clock, in ms. */
    public static long timeDifference = 0;
    /** Key seed of the encrypted list files. */
    public static String secretKey = "SECRET_KEY_PLACEHOLDER";
    /** First HTTP connection of the P2P stream being played. */
    public static String connectUrl = "";

    /** The home list is scrolled to its top. */
    public static boolean isTop = true;
    /** The home screen's top header. */
    public static View vTopLay;

    /**
     * Writes to standard output rather than through the Android Log class.
     */
    public static void Sysout(String msg) {
        System.out.println(msg);
    }

    /**
     * Cache of resolved domains, separate from PLAY_DOMAIN, which holds the addresses from the
     * domain config.
     */
    public static class DOMAIN {
        /** Host to IP map of resolved domains. */
        public static Map<String, String> DOMAIN_MAP = new HashMap<>();
    }

    /**
     * Device and app identity strings, empty (APP_VERSION "0") until something fills them; being
     * static, they hold one device's values for the whole process.
     */
    public static class PARAM {
        public static String MAC_LAN = "";
        public static String CPUID = "";
        public static String MODEL = "";
        public static String APP_VERSION = "0";
        public static String APP_PKG = "";
    }

    /**
     * Full URLs for the lookups that need no logical host, followed by API paths relative to a
     * host.
     */
    public static class INTERFACE_API {
        /** Public-IP lookup; its JSON carries the IP under "query", and under "ip" with a "location". */
        public static String GETIP = "http://127.0.0.1:18080/ip/json";
        /** DNS-over-HTTPS JSON resolver; the domain is appended ("Answer"[0]."data" is the address). */
        public static String DNS_RESOLVE = "http://127.0.0.1:18080/resolve?name=";
        /** Address the network test (WangluoceshiActivity) pings. */
        public static String PING_IP = "127.0.0.1";
        /** Video of the test player (TestActivity). */
        public static String TEST_VIDEO_URL = "http://127.0.0.1:18080/media/test/twfx.mp4";
        /**
         * Each path ends in "?" so the query string can be appended directly, and starts with "/"
         * so it follows a bare host.
         */
        public static String FIRST_TITLE_API = "/api6/desktop/so/firsttitle?";
        public static String SECOND_DATA_API = "/api6/desktop/so/secondlist?";
        public static String SECOND_RIGHT_DATA_API = "/api6/desktop/so/secondright?";
        public static String FILTER_RESULT = "/api6/desktop/so/filterresult?";
        public static String MOVIE_INFOANDCLI = "/api6/desktop/so/movieinfo?";
        public static String GLOBAL_SEARCH_API = "/api6/desktop/so/globalsearch?";
        public static String VOICE_SEARCH_API = "/api6/desktop/so/voicesearch?";
        public static String BT_PARAMETER_API = "/api6/desktop/so/btparameter?";
    }
}
