package com.android.hxl.adlibray.utils;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The device's MAC address for the ad requests, from the wired interface, else the wireless one.
 */
public class MACUtils {

    /** The MAC as "aa:bb:cc:dd:ee:ff". */
    public static String getMac() {
        String mac = readMac("/sys/class/net/eth0/address");
        if (mac == null || mac.isEmpty()) {
            mac = readMac("/sys/class/net/wlan0/address");
        }
        return mac == null || mac.isEmpty() ? "00:00:00:00:00:00" : mac;
    }

    private static String readMac(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            return line == null ? null : line.trim().toLowerCase();
        } catch (Exception e) {
            return null;
        }
    }
}
