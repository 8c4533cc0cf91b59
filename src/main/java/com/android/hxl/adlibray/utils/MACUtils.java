/*
 * Forwards to the player's MACUtils.getMac and returns its result unchanged.
 */
package com.android.hxl.adlibray.utils;

/**
 * The device's MAC address for the ad requests: the app's own.
 */
public class MACUtils {

    /** The MAC as "aa:bb:cc:dd:ee:ff". */
    public static String getMac() {
        return com.ev.player.util.MACUtils.getMac();
    }
}
