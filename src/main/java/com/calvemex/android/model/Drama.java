/*
 * Only a parser that sets private fields can fill name; otherwise getName returns null.
 */
package com.calvemex.android.model;

/**
 * A video row of VideoAdapter; only its name is shown.
 */
public class Drama {

    private String name;

    public String getName() {
        return name;
    }
}
