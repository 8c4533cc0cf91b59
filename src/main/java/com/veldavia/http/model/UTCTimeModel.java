/*
 * Parsed getutc reply; data is the server clock in milliseconds, a long because that count exceeds
 * int range.
 */
package com.veldavia.http.model;

/**
 * Reply of getutc: {"code":0,"data":<server time in ms>}.
 */
public class UTCTimeModel {

    private int code;
    private long data;

    public int getCode() {
        return code;
    }

    public long getData() {
        return data;
    }
}
