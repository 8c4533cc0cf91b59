/*
 * Holds a category's name; with no setter, it stays null unless filled reflectively.
 */
package com.zalsator.android.iptv.util;

/**
 * A VOD category as listed by CatgoryAdapter.
 */
public class VodCategory {

    private String name;

    public String getName() {
        return name;
    }
}
