/*
 * Null-safe string helpers built around Uri parsing and InterfaceConfig.PLAY_DOMAIN. getHost feeds
 * getDomainUrl, and a blank or unmapped result always falls back to the URL or host unchanged.
 */
package com.zalsator.android.iptv.util;

import android.net.Uri;

import com.veldavia.http.InterfaceConfig;

/**
 * String helpers of the app: blank checks, URL hosts, domain-config addresses and subtitle file addresses.
 */
public class StringUtil {

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** The host of a URL, or "" if it has none. */
    public static String getHost(String url) {
        if (isBlank(url)) {
            return "";
        }
        // Relative or malformed URLs give a null host from Uri, mapped to "" here.
        String host = Uri.parse(url.trim()).getHost();
        return host == null ? "" : host;
    }

    /** A URL whose host is a logical name, through its address in the domain config when it has one. */
    public static String getDomainUrl(String url) {
        String host = getHost(url);
        return isBlank(InterfaceConfig.PLAY_DOMAIN.get(host)) ? url : url.replace(host, InterfaceConfig.PLAY_DOMAIN.get(host));
    }

    /**
     * Address of a video's subtitle file in one language: /subtitle/{publishid}/{country}.srt on
     * the file host (HOST_MAIN4), through its PLAY_DOMAIN address when it has one.
     */
    public static String getSubtitleUrl(String country, String publishid) {
        String host = InterfaceConfig.PLAY_DOMAIN.get(InterfaceConfig.HOST_MAIN4);
        if (isBlank(host)) {
            host = InterfaceConfig.HOST_MAIN4;
        }
        return InterfaceConfig.HTTP + host + "/subtitle/" + publishid + "/" + country + ".srt";
    }
}
