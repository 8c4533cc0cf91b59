/*
 * Mutable item with public fields; each constructor fills a different subset, leaving the rest at
 * 0 or null.
 */
package com.calvemex.android.model;

public class ItemBean {
    //不固定参数 根据你的需求定
    public int id;
    /**
     * No constructor sets mType, so it stays 0 unless assigned directly.
     */
    public int mType;
    public int resId;
    public String title;
    public float speed;


    public ItemBean() {

    }

    public ItemBean(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public ItemBean(int id, int resId, String title) {
        this.id = id;
        this.resId = resId;
        this.title = title;
    }

    public ItemBean(int id, String title, float speed) {
        this.id = id;
        this.speed = speed;
        this.title = title;
    }

}
