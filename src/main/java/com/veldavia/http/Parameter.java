/*
 * Builds comma-separated key=value parameter strings for server requests from device identifiers,
 * package data, paging values and the device locale, mostly taken from InterfaceConfig. Each
 * builder starts a new StringBuffer, appends pairs in a fixed order separated by "," and returns
 * the text. For example, getUpgrade yields "packname=<pkg>,version=<ver>". getCountryCode maps the
 * default Locale to a language code, which two builders add only when it is non-empty.
 * getFilterDataResultParam fills filters that have no type with zero-valued defaults.
 */
package com.veldavia.http;

import android.text.TextUtils;

import cn.tordarel.utils.common.Debuger;

import java.util.Locale;

public class Parameter {
    /**
     * getFilterDataResultParam always uses this page size, while getItemRightParam takes its size
     * from the caller.
     */
    public static final int mPageSize = 80;
    public static String getAuthParameter() {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("mac=");
            stringBuffer.append(InterfaceConfig.PARAM.MAC_LAN);
            stringBuffer.append(",cpuid=");
            stringBuffer.append(InterfaceConfig.PARAM.CPUID);
            stringBuffer.append(",pkgname=");
            stringBuffer.append(InterfaceConfig.PARAM.APP_PKG);
            return stringBuffer.toString();
    }


    public static String getMxAuthParameter() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("mac=");
        stringBuffer.append(InterfaceConfig.PARAM.MAC_LAN);
        stringBuffer.append(",cpuid=");
        stringBuffer.append(InterfaceConfig.PARAM.CPUID);
        return stringBuffer.toString();
    }

    public static String getUpgrade() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("packname=");
        stringBuffer.append(InterfaceConfig.PARAM.APP_PKG);
        stringBuffer.append(",version=");
        stringBuffer.append(InterfaceConfig.PARAM.APP_VERSION);
        return stringBuffer.toString();
    }

    /**
     * When the locale maps to no supported code, the language pair is left out and the string ends
     * at pkgid.
     */
    public static String getSecondDataParam(int classid) {
        String language = getCountryCode();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("mac=");
        stringBuffer.append(InterfaceConfig.PARAM.MAC_LAN);
        stringBuffer.append(",cpuid=");
        stringBuffer.append(InterfaceConfig.PARAM.CPUID);
        stringBuffer.append(",classid=");
        stringBuffer.append(classid);
        stringBuffer.append(",pkgid=");
        stringBuffer.append(InterfaceConfig.pkgId);
        if (!TextUtils.isEmpty(language)) {
            stringBuffer.append(",language=");
            stringBuffer.append(language);
        }
        return stringBuffer.toString();
    }


    /**
     * codeId is sent under the key speid, and the pairs carry no device identifiers.
     */
    public static String getItemRightParam(int classid, int codeId, int pagenum, int pagesize) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("classid=");
        buffer.append(classid);
        buffer.append(",speid=");
        buffer.append(codeId);
        buffer.append(",pagenum=");
        buffer.append(pagenum);
        buffer.append(",pagesize=");
        buffer.append(pagesize);
        buffer.append(",pkgid=");
        buffer.append(InterfaceConfig.pkgId);
        return buffer.toString();
    }


    /**
     * filterIndex must be at least as long as filterType. Each non-empty filterType[i] is appended
     * as-is before its index, so it must already contain its key and "=". For example, types
     * {"typeid=", ""} with indexes {3, 0} add ",typeid=3,subtitleid=0".
     */
    public static String getFilterDataResultParam(int classId, int pageIndex, int[] filterIndex, String[] filterType) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("classid=");
        stringBuffer.append(classId);
        stringBuffer.append(",pagenum=");
        stringBuffer.append(pageIndex);
        stringBuffer.append(",pagesize=");
        stringBuffer.append(mPageSize);
        stringBuffer.append(",pkgid=");
        stringBuffer.append(InterfaceConfig.pkgId);
            // An empty type adds the first of subtitleid, regionid, typeid, dateid and languageid
            // not yet in the string, with value 0. It adds nothing once all five appear. The check
            // uses contains, so a match anywhere in the string counts.
            for (int i = 0; i < filterType.length; i++) {
                if (!TextUtils.isEmpty(filterType[i])) {
                    stringBuffer.append("," + filterType[i]);
                    stringBuffer.append(filterIndex[i]);
                } else {
                    if (!stringBuffer.toString().contains("subtitleid=")) {
                        stringBuffer.append(",subtitleid=0");
                    } else if (!stringBuffer.toString().contains("regionid=")) {
                        stringBuffer.append(",regionid=0");
                    } else if (!stringBuffer.toString().contains("typeid=")) {
                        stringBuffer.append(",typeid=0");
                    } else if (!stringBuffer.toString().contains("dateid=")) {
                        stringBuffer.append(",dateid=0");
                    }else if (!stringBuffer.toString().contains("languageid=")) {
                        stringBuffer.append(",languageid=0");
                    }
                }
            }
        // Logs the finished string before returning it.
        Debuger.printfError("getFilterDataResultParam",stringBuffer.toString());
        return stringBuffer.toString();
    }


    public static String getFirstTitleParameter() {
        String language = getCountryCode();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("mac=");
        stringBuffer.append(InterfaceConfig.PARAM.MAC_LAN);
        stringBuffer.append(",cpuid=");
        stringBuffer.append(InterfaceConfig.PARAM.CPUID);
        stringBuffer.append(",pkgid=");
        stringBuffer.append(InterfaceConfig.pkgId);
        if (!TextUtils.isEmpty(language)) {
            stringBuffer.append(",language=");
            stringBuffer.append(language);
        }
        return stringBuffer.toString();
    }

    /**
     * Locale.toString gives text such as "zh_CN" or "en_US". The checks run in order with
     * contains, and the first match wins: "en_US" gives "en", and a locale matching none gives "".
     * The Tamil and Telugu branches return the "ta-rIN" and "te-rIN" forms rather than the
     * underscore form they test for.
     */
    public static String getCountryCode() {
        String language = Locale.getDefault().toString();
        String countrycode = "";
        if (language.contains("zh_CN")) {//中文
            countrycode = "zh_CN";
        } else if (language.contains("zh_HK")) {//中文
            countrycode = "zh_HK";
        } else if (language.contains("zh_TW")) {//中文
            countrycode = "zh_TW";
        } else if (language.contains("en")) {//英语
            countrycode = "en";
        } else if (language.contains("ja_JP")) {//日语
            countrycode = "ja_JP";
        } else if (language.contains("ko_KR")) {//韩语
            countrycode = "ko_KR";
        } else if (language.contains("in_ID")) {//印尼
            countrycode = "in_ID";
        } else if (language.contains("ms_MY")) {
            countrycode = "ms_MY";
        } else if (language.contains("vi_VN")) {//越南
            countrycode = "vi_VN";
        } else if (language.contains("fil_PH")) {//菲律宾
            countrycode = "fil_PH";
        } else if (language.contains("th_TH")) {
            countrycode = "th_TH";
        } else if (language.contains("hi_IN")) {
            countrycode = "hi_IN";
        } else if (language.contains("ta_IN")) {
            countrycode = "ta-rIN";
        } else if (language.contains("te_IN")) {
            countrycode = "te-rIN";
        }
        return countrycode;
    }

    /**
     * Order is utc, then mac, then key, for example "utc=<utc>,mac=<mac>,key=<key>".
     */
    public static String getKey(String utc, String key) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("utc=").append(utc);
        buffer.append(",mac=").append(InterfaceConfig.PARAM.MAC_LAN);
        buffer.append(",key=").append(key);
        return buffer.toString();
    }
}
