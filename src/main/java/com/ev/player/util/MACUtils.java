package com.ev.player.util;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The device's MAC address, from the wired interface, else the wireless one.
 */
public class MACUtils {

    private static final String NO_MAC = "00:00:00:00:00:00";

    /** The MAC as "aa:bb:cc:dd:ee:ff". */
    public static String getMac() {
        String mac = readMac("/sys/class/net/eth0/address");
        if (StringUtil.isBlank(mac)) {
            mac = readMac("/sys/class/net/wlan0/address");
        }
        return StringUtil.isBlank(mac) ? NO_MAC : mac;
    }

    /** The MAC as twelve hex digits without separators. */
    public static String getMac2() {
        return getMac().replace(":", "");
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
