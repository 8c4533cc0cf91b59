/*
 * Both fields come only from parsing; a missing id reads as 0 and a missing name as null.
 */
package com.calvemex.android.newhome.model;

/**
 * A left-menu entry of the category screen (speList): {"id":491,"name":".."}.
 */
public class ItemLeftDataBean {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
