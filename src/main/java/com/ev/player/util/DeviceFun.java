package com.ev.player.util;

import android.content.Context;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The device's CPU serial, which the authorisation and request keys use.
 */
public class DeviceFun {

    private static final String NO_SERIAL = "0000000000000000";

    /** The CPU serial, or the Android id when the CPU has none. */
    public static String GetCpuId(Context context) {
        String serial = GetFileCpu();
        if (!NO_SERIAL.equals(serial)) {
            return serial;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return StringUtil.isBlank(androidId) ? NO_SERIAL : androidId;
    }

    /** The "Serial" line of /proc/cpuinfo, or sixteen zeros. */
    public static String GetFileCpu() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Serial")) {
                    int index = line.indexOf(':');
                    if (index > 0) {
                        String serial = line.substring(index + 1).trim();
                        if (!StringUtil.isBlank(serial)) {
                            return serial;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NO_SERIAL;
    }
}
