/*
 * Configures the app per distribution channel, chosen by the running app's package name. Both
 * methods work in two stages: a first switch turns the package name into a small integer type, and
 * a second switch on that type does the work, so an unlisted package leaves type at -1 and nothing
 * happens. setStartBg only sets a view's background drawable. setConfigParam writes shared static
 * state: Configs.APPID and PKG_NAME, the InterfaceConfig host fields chosen by
 * InterfaceConfig.isDev, and DLString.strTordarelP2pKey. It must therefore run after isDev is set
 * and before code that reads those fields.
 */
package com.calvemex.android.channel;

import android.content.Context;
import android.view.View;

import cn.tordarel.utils.common.DLString;

import com.android.ev3.vod.R;
import com.veldavia.http.InterfaceConfig;
import com.calvemex.android.iptv.arb.film.Configs;

/**
 * Stateless holder of static helpers; both methods read the package name from the application
 * context, so any Context of the app gives the same result.
 */
public class MultiChannelTools {

    /**
     * Sets the launch background for the six main-group packages; the type numbers used here match
     * those that setConfigParam assigns to the same packages.
     */
    public static void setStartBg(Context context, View background){
        String name = context.getApplicationContext().getPackageName();
        // -1 means no matching channel; no case in the second switch handles it, so the view keeps
        // its current background, which is what happens for APPID_ALLWORLD and APPID_FAMILY.
        int type = -1;
        switch (name){
            case ChannelConfig.APPID_VENUS:
                type = 0;
                break;
            case ChannelConfig.APPID_CN:
                type = 1;
                break;
            case ChannelConfig.APPID_INDONESIA:
                type = 2;
                break;
            case ChannelConfig.APPID_STAR:
                type = 3;
                break;
            case ChannelConfig.APPID_SHARK:
                type = 4;
                break;
            case ChannelConfig.APPID_FLYING:
                type  = 5;
                break;
        }

        // Example: package APPID_INDONESIA gives type 2 above, which selects indonesia_start_bg
        // here.
        switch (type){
            case 0:
                background.setBackgroundResource(R.drawable.venus_main_loading);
                break;
            // APPID_CN (type 1) gets the same star_start_bg drawable as APPID_STAR (type 3).
            case 1:
                background.setBackgroundResource(R.drawable.star_start_bg);
                break;
            case 2:
                background.setBackgroundResource(R.drawable.indonesia_start_bg);
                break;
            case 3:
                background.setBackgroundResource(R.drawable.star_start_bg);
                break;
            case 4:
                background.setBackgroundResource(R.drawable.shark_start_bg);
                break;
            case 5:
                background.setBackgroundResource(R.drawable.flying_start_bg);
                break;
        }

    }

    /**
     * Points the app at one channel's identifiers and servers by overwriting static fields in
     * Configs, InterfaceConfig and DLString; it returns nothing, and callers see the result only
     * through those fields.
     */
    public static void setConfigParam(Context context){
        String name = context.getApplicationContext().getPackageName();
        // Stays -1 for any package other than the eight ChannelConfig constants, in which case the
        // second switch matches nothing and every field keeps the value it had before the call.
        int type  = -1;
        switch (name){
            case ChannelConfig.APPID_VENUS:
                type = 0;
                break;
            case ChannelConfig.APPID_CN:
                type = 1;
                break;
            case ChannelConfig.APPID_INDONESIA:
                type = 2;
                break;
            case ChannelConfig.APPID_STAR:
                type = 3;
                break;
            case ChannelConfig.APPID_SHARK:
                type = 4;
                break;
            case ChannelConfig.APPID_FLYING:
                type = 5;
                break;
            case ChannelConfig.APPID_ALLWORLD:
                type = 6;
                break;
            case ChannelConfig.APPID_FAMILY:
                type = 7;
                break;
        }

        // Each case follows the same order: APPID and PKG_NAME, then the host set chosen by isDev,
        // then the P2P key; adding a channel means adding a constant, a first-switch entry and a
        // case here with all three parts.
        switch (type){
            case 0:
                // PKG_NAME is set to the same constant that matched in the first switch, so for a
                // recognised channel it equals the running package name.
                Configs.APPID = "50000";
                Configs.PKG_NAME=ChannelConfig.APPID_VENUS;

                // isDev is read at call time, so changing it later does not change the hosts until
                // this method is called again.
                if (InterfaceConfig.isDev) {
                    InterfaceConfig.HOST_MAIN = "gateway-stage.north.example";          //上下线路对外接口
                    InterfaceConfig.HOST_MAIN2 = "events-stage.north.example";      //活动中心接口
                    InterfaceConfig.HOST_MAIN3 = "speech-stage.north.example";    //AI识别接口
                    InterfaceConfig.HOST_MAIN4 = "portal-stage.north.example";      //APP首页
                    // Both branches of this case assign the same HOST_MAIN5 value; only the first
                    // four hosts differ between dev and release.
                    InterfaceConfig.HOST_MAIN5 = "tasks.south.example";       //定时任务
                } else {
                    InterfaceConfig.HOST_MAIN = "gateway.south.example";         //上下线路对外接口
                    InterfaceConfig.HOST_MAIN2 = "events.south.example";        //活动中心接口
                    InterfaceConfig.HOST_MAIN3 = "speech.east.example";    //AI识别接口
                    InterfaceConfig.HOST_MAIN4 = "portal.south.example";       //APP首页
                    InterfaceConfig.HOST_MAIN5 = "tasks.south.example";       //定时任务
                }

                // Selects this channel's P2P key by assigning the matching DLString field into
                // strTordarelP2pKey.
                DLString.strTordarelP2pKey=DLString.strTordarelP2pKeyVenus;
                break;
            case 1:
                Configs.APPID = "90005";
                Configs.PKG_NAME = ChannelConfig.APPID_CN;

                // The dev branch of this case sets only four hosts, so in dev HOST_MAIN5 keeps
                // whatever value it held before this call; the release branch sets all five.
                if (InterfaceConfig.isDev) {
                    InterfaceConfig.HOST_MAIN = "gateway.west.example";             //上下线路对外接口
                    InterfaceConfig.HOST_MAIN2 = "events.west.example";         //活动中心接口
                    InterfaceConfig.HOST_MAIN3 = "speech-stage.north.example";       //AI识别接口
                    InterfaceConfig.HOST_MAIN4 = "portal.west.example";        //APP首页
                } else {
                    InterfaceConfig.HOST_MAIN = "gateway.south.example";      //上下线路对外接口
                    InterfaceConfig.HOST_MAIN2 = "events.south.example";  //活动中心接口
                    InterfaceConfig.HOST_MAIN3 = "speech.east.example"; //AI识别接口
                    InterfaceConfig.HOST_MAIN4 = "portal.south.example"; //APP首页
                    InterfaceConfig.HOST_MAIN5 = "tasks.south.example";       //定时任务
                }
                DLString.strTordarelP2pKey = DLString.strTordarelP2pKeyChaoneng;
                break;
            // Neither branch of this case assigns HOST_MAIN5, so for APPID_INDONESIA that field is
            // left as it was before the call in both dev and release.
            case 2:
                Configs.APPID = "60000";
                Configs.PKG_NAME=ChannelConfig.APPID_INDONESIA;

                // Both branches repeat the first four host values that case 0 uses in the same
                // branch.
                if (InterfaceConfig.isDev) {
                    InterfaceConfig.HOST_MAIN = "gateway-stage.north.example";          //上下线路对外接口
                    InterfaceConfig.HOST_MAIN2 = "events-stage.north.example";      //活动中心接口
                    InterfaceConfig.HOST_MAIN3 = "speech-stage.north.example";    //AI识别接口
                    InterfaceConfig.HOST_MAIN4 = "portal-stage.north.example";      //APP首页
                } else {
                    InterfaceConfig.HOST_MAIN = "gateway.south.example";         //上下线路对外接口
                    InterfaceConfig.HOST_MAIN2 = "events.south.example";        //活动中心接口
                    InterfaceConfig.HOST_MAIN3 = "speech.east.example";    //AI识别接口
                    InterfaceConfig.HOST_MAIN4 = "portal.south.example";       //APP首页
                }

                DLString.strTordarelP2pKey=DLString.strTordarelP2pKeyIndonesia;
                break;
            // Example: package APPID_STAR gives type 3, so APPID becomes 70000, PKG_NAME becomes
            // APPID_STAR, and one of the two central host sets below is used depending on isDev.
            case 3:
                Configs.APPID = "70000";
                Configs.PKG_NAME = ChannelConfig.APPID_STAR;

                if (InterfaceConfig.isDev) {
                    InterfaceConfig.HOST_MAIN = "gateway-stage.central.example";      //上下线路对外接口
                    InterfaceConfig.HOST_MAIN2 = "events-stage.central.example";  //活动中心接口
                    // HOST_MAIN3 and HOST_MAIN5 are identical in both branches of this case; only
                    // the other three hosts change with isDev.
                    InterfaceConfig.HOST_MAIN3 = "speech.harbor.example";   //AI识别接口
                    InterfaceConfig.HOST_MAIN4 = "portal-stage.central.example"; //APP首页
                    InterfaceConfig.HOST_MAIN5 = "tasks.central.example";       //定时任务
                } else {
                    InterfaceConfig.HOST_MAIN = "gateway.central.example";           //上下线路对外接口
                    InterfaceConfig.HOST_MAIN2 = "events.central.example";       //活动中心接口
                    InterfaceConfig.HOST_MAIN3 = "speech.harbor.example";   //AI识别接口
                    InterfaceConfig.HOST_MAIN4 = "portal.central.example";  //APP首页
                    InterfaceConfig.HOST_MAIN5 = "tasks.central.example";       //定时任务
                }

                DLString.strTordarelP2pKey=DLString.strTordarelP2pKeyStar;
                break;
            // Type 4 uses exactly the same dev and release host values as case 0, including
            // HOST_MAIN5; only APPID, PKG_NAME and the P2P key differ.
            case 4:
                Configs.APPID = "70001";
                Configs.PKG_NAME=ChannelConfig.APPID_SHARK;

                if (InterfaceConfig.isDev) {
                    InterfaceConfig.HOST_MAIN = "gateway-stage.north.example";          //上下线路对外接口
                    InterfaceConfig.HOST_MAIN2 = "events-stage.north.example";      //活动中心接口
                    InterfaceConfig.HOST_MAIN3 = "speech-stage.north.example";    //AI识别接口
                    InterfaceConfig.HOST_MAIN4 = "portal-stage.north.example";      //APP首页
                    InterfaceConfig.HOST_MAIN5 = "tasks.south.example";       //定时任务
                } else {
                    InterfaceConfig.HOST_MAIN = "gateway.south.example";         //上下线路对外接口
                    InterfaceConfig.HOST_MAIN2 = "events.south.example";        //活动中心接口
                    InterfaceConfig.HOST_MAIN3 = "speech.east.example";    //AI识别接口
                    InterfaceConfig.HOST_MAIN4 = "portal.south.example";       //APP首页
                    InterfaceConfig.HOST_MAIN5 = "tasks.south.example";       //定时任务
                }

                DLString.strTordarelP2pKey=DLString.strTordarelP2pKeyShark;
                break;
            // Cases 5, 6 and 7 assign the same host values as case 3 in both branches; they differ
            // only in APPID, PKG_NAME and the key field.
            case 5:
                Configs.APPID = "70009";
                Configs.PKG_NAME = ChannelConfig.APPID_FLYING;

                if (InterfaceConfig.isDev) {
                    InterfaceConfig.HOST_MAIN = "gateway-stage.central.example";      //上下线路对外接口
                    InterfaceConfig.HOST_MAIN2 = "events-stage.central.example";  //活动中心接口
                    InterfaceConfig.HOST_MAIN3 = "speech.harbor.example";   //AI识别接口
                    InterfaceConfig.HOST_MAIN4 = "portal-stage.central.example";  //APP首页
                    InterfaceConfig.HOST_MAIN5 = "tasks.central.example";       //定时任务
                } else {
                    InterfaceConfig.HOST_MAIN = "gateway.central.example";           //上下线路对外接口
                    InterfaceConfig.HOST_MAIN2 = "events.central.example";       //活动中心接口
                    InterfaceConfig.HOST_MAIN3 = "speech.harbor.example";   //AI识别接口
                    InterfaceConfig.HOST_MAIN4 = "portal.central.example";   //APP首页
                    InterfaceConfig.HOST_MAIN5 = "tasks.central.example";       //定时任务

                }

                // Every recognised type assigns strTordarelP2pKey exactly once, as its last step
                // before break.
                DLString.strTordarelP2pKey=DLString.strTordarelP2pKeyFlying;
                break;
            // APPID_ALLWORLD is configured here but has no case in setStartBg, so this class never
            // sets its launch background.
            case 6:
                Configs.APPID = "80009";
                Configs.PKG_NAME = ChannelConfig.APPID_ALLWORLD;

                if (InterfaceConfig.isDev) {
                    InterfaceConfig.HOST_MAIN = "gateway-stage.central.example";      //上下线路对外接口
                    InterfaceConfig.HOST_MAIN2 = "events-stage.central.example";  //活动中心接口
                    InterfaceConfig.HOST_MAIN3 = "speech.harbor.example";   //AI识别接口
                    InterfaceConfig.HOST_MAIN4 = "portal-stage.central.example";  //APP首页
                    InterfaceConfig.HOST_MAIN5 = "tasks.central.example";       //定时任务
                } else {
                    InterfaceConfig.HOST_MAIN = "gateway.central.example";           //上下线路对外接口
                    InterfaceConfig.HOST_MAIN2 = "events.central.example";       //活动中心接口
                    InterfaceConfig.HOST_MAIN3 = "speech.harbor.example";   //AI识别接口
                    InterfaceConfig.HOST_MAIN4 = "portal.central.example";   //APP首页
                    InterfaceConfig.HOST_MAIN5 = "tasks.central.example";       //定时任务

                }

                DLString.strTordarelP2pKey=DLString.strTordarelP2pKeyAllworld;
                break;
            // Likewise for APPID_FAMILY: type 7 exists only in this method.
            case 7:
                Configs.APPID = "80010";
                Configs.PKG_NAME = ChannelConfig.APPID_FAMILY;

                if (InterfaceConfig.isDev) {
                    InterfaceConfig.HOST_MAIN = "gateway-stage.central.example";      //上下线路对外接口
                    InterfaceConfig.HOST_MAIN2 = "events-stage.central.example";  //活动中心接口
                    InterfaceConfig.HOST_MAIN3 = "speech.harbor.example";   //AI识别接口
                    InterfaceConfig.HOST_MAIN4 = "portal-stage.central.example";  //APP首页
                    InterfaceConfig.HOST_MAIN5 = "tasks.central.example";       //定时任务
                } else {
                    InterfaceConfig.HOST_MAIN = "gateway.central.example";           //上下线路对外接口
                    InterfaceConfig.HOST_MAIN2 = "events.central.example";       //活动中心接口
                    InterfaceConfig.HOST_MAIN3 = "speech.harbor.example";   //AI识别接口
                    InterfaceConfig.HOST_MAIN4 = "portal.central.example";   //APP首页
                    InterfaceConfig.HOST_MAIN5 = "tasks.central.example";       //定时任务

                }

                // This is the last key choice; a package that reaches no case never touches
                // strTordarelP2pKey.
                DLString.strTordarelP2pKey=DLString.strTordarelP2pKeyFamily;
                break;

        }
    }




}
