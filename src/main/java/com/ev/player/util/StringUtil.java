package com.ev.player.util;

/**
 * String checks of the player and network code.
 */
public class StringUtil {

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** True for null or empty text. */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Unescapes a JSON text kept inside a string field: every occurrence of s (the escaped quote
     * "\\\"") becomes a plain quote, and quotes around the whole text are dropped.
     */
    public static String trimStringN(String src, String s) {
        if (src == null) {
            return null;
        }
        String result = src.replace(s, "\"").trim();
        if (result.length() > 1 && result.startsWith("\"") && result.endsWith("\"")) {
            result = result.substring(1, result.length() - 1).trim();
        }
        return result;
    }
}
