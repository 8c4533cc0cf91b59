// Stands in for com.kk.taurus.playerbase.utils.TimeUtil: play-time text for the controller.
package com.kk.taurus.playerbase.utils;

import java.util.Locale;

public class TimeUtil {

    public static final String TIME_FORMAT_01 = "%02d:%02d";
    public static final String TIME_FORMAT_02 = "%02d:%02d:%02d";

    /** The format for times up to this duration: with hours when it reaches one hour. */
    public static String getFormat(long duration) {
        return duration / 1000 / 3600 > 0 ? TIME_FORMAT_02 : TIME_FORMAT_01;
    }

    public static String getTime(String format, long time) {
        if (time < 0) time = 0;
        long totalSeconds = time / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60 % 60;
        long hours = totalSeconds / 3600;
        if (TIME_FORMAT_02.equals(format)) {
            return String.format(Locale.US, TIME_FORMAT_02, hours, minutes, seconds);
        }
        return String.format(Locale.US, TIME_FORMAT_01, hours * 60 + minutes, seconds);
    }
}
