package com.ev.player.model;

/**
 * Reply of the traffic upload ({"code":0}); code 0 means the report was taken.
 */
public class UpLoadResult {
    private int code;

    public int getCode() {
        return code;
    }
}
