/*
 * name is set only by deserialisation; without it, getName returns null.
 */
package com.calvemex.android.model;

/**
 * A top-level menu entry; only its name is shown.
 */
public class First_Info_Model {

    private String name;

    public String getName() {
        return name;
    }
}
