/*
 * Package-name constants that MultiChannelTools compares against the running app's package name to
 * pick a channel's configuration and start background.
 */
package com.calvemex.android.channel;

public class ChannelConfig {

    //============主渠道===============
    public static final String APPID_VENUS = "com.yby.vod.v6.venus";

    public static final String APPID_CN = "com.yby.vod.v6.chaoneng";

    public static final String APPID_STAR = "com.yby.vod.v6.star";

    public static final String APPID_SHARK = "com.yby.vod.v6.shark";

    public static final String APPID_INDONESIA = "com.yby.vod.v6.indonesia";

    public static final String APPID_FLYING = "com.yby.vod.v6.flying";

    //============其他渠道================
    public static final String APPID_ALLWORLD = "com.android.ev3.sh.vod.super";

    /**
     * setConfigParam recognises this and APPID_ALLWORLD, but setStartBg has no case for either.
     */
    public static final String APPID_FAMILY = "com.android.ev3.jia.vod.super";



}
