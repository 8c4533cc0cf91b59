/*
 * Static helpers that turn byte counts, seconds, floats and speeds into display strings.
 */
package cn.tordarel.utils.common;

import java.text.DecimalFormat;

public class Utils {
    private Utils(){}

    /**
     * Splits into M, K and B parts and leaves out any part that is zero. For example, 1,049,600
     * gives "1M1K", and 0 gives an empty string.
     */
    public static String getDisplayFileSize(long fileSize) {
        String dispSize = "";
        long fileS = fileSize;
        long kb = fileS / 1024;
        if (kb > 0) {
            fileS = fileS % 1024;
        }
        long m = kb / 1024;
        if (m > 0) {
            kb = kb % 1024;
        }
        if (m != 0) {
            dispSize = dispSize + String.valueOf(m) + "M";
        }
        if (kb != 0) {
            dispSize = dispSize + String.valueOf(kb) + "K";
        }
        if (fileS != 0) {
            dispSize = dispSize + String.valueOf(fileS) + "B";
        }
        return dispSize;
    }

    /**
     * Seconds are dropped once hours appear. For example, 3725 gives "1小时2分".
     */
    public static String secondToStr(long second){
        long min = second / 60;
        if(min > 0) {
            second = second % 60;
        }
        long hour = min / 60;
        if(hour > 0){
            min = min % 60;
        }
        if(min == 0 && hour == 0){
            return String.valueOf(second) + "秒";
        }else if(hour == 0){
            return String.valueOf(min) + "分" + String.valueOf(second) + "秒";
        }else{
            return String.valueOf(hour) + "小时" + String.valueOf(min) + "分";
        }
    }

    public static String floatToStr(float floatValue){
        // The pattern forces two decimals but no leading zero, so 0.5 gives ".50".
        DecimalFormat df = new DecimalFormat("#.00");
        return df.format(floatValue);
    }
    /**
     * The flag changes only the unit labels, not the scaling. Values are truncated, so 1536 gives
     * "1 KB/S ", and a negative speed or one of 1 GiB or more gives an empty string.
     */
    public static String getTextSpeed(long speed, boolean bits) {
        String speedB = " B/S ";
        String speedK = " KB/S ";
        String speedM = " MB/S ";
        if (bits) {
            speedB = " b/s..";
            speedK = " kb/s..";
            speedM = " mb/s..";
        }
        String text = "";
        if (speed >= 0 && speed < 1024) {
            text = speed + speedB;
        } else if (speed >= 1024 && speed < 1024 * 1024) {
            text = Long.toString(speed / 1024) + speedK;
        } else if (speed >= 1024 * 1024 && speed < 1024 * 1024 * 1024) {
            text = Long.toString(speed / (1024 * 1024)) + speedM;
        }
        return text;
    }
}
