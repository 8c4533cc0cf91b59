/*
 * Read-only holder with no setters or constructor; until its fields are filled, type is null and
 * index is 0.
 */
package com.android.evai.model;

/**
 * Voice order "PLAYERRESULT" for the player: {"type":"..","index":1}.
 */
public class Model_PlayerResult {

    private String type;
    private int index;

    public String getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }
}
