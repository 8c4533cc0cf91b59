/*
 * Plain holder for one programme entry of the home recommend page, filled from JSON by field name
 * and read through its getters. Nothing here sets the fields after creation, so a key absent from
 * the JSON leaves its default: 0, null or false.
 */
package com.calvemex.android.newhome.model;

/**
 * A programme of a home recommend page:
 * {"sid":1,"name":"","logo":"url","pf":"","quality":"","hassubtitle":false,"hasvoice":false}.
 */
public class ProlistBean {

    private int sid;
    private String name;
    private String logo;
    private String pf;
    private String quality;
    private boolean hassubtitle;
    private boolean hasvoice;

    public int getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getPf() {
        return pf;
    }

    public String getQuality() {
        return quality;
    }

    public boolean isHassubtitle() {
        return hassubtitle;
    }

    public boolean isHasvoice() {
        return hasvoice;
    }
}
