/*
 * Holds one grid type entry: an int id, a display name, an int isclass flag and two int tab image
 * values, tabImgNor and tabImgPre, each with a getter and setter.
 */
package com.calvemex.android.newhome.model;

public class GridTypeBean {
    private int id;
    private String name;
    private int isclass;
    private int tabImgNor;

    public int getIsclass() {
        return isclass;
    }

    public void setIsclass(int isclass) {
        this.isclass = isclass;
    }

    private int tabImgPre;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getTabImgNor() {
        return tabImgNor;
    }

    public void setTabImgNor(int tabImgNor) {
        this.tabImgNor = tabImgNor;
    }

    public int getTabImgPre() {
        return tabImgPre;
    }

    public void setTabImgPre(int tabImgPre) {
        this.tabImgPre = tabImgPre;
    }

    /**
     * Stores the name as given, null included; no field in this class is checked.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Leaves tabImgNor and tabImgPre at 0, so callers that read them must use the five-argument
     * constructor or the setters.
     */
    public GridTypeBean(int id, String name, int isclass) {
        this.id = id;
        this.name = name;
        this.isclass = isclass;
    }

    public GridTypeBean(int id, String name, int isclass, int tabImgNor, int tabImgPre) {
        this.id = id;
        this.name = name;
        this.isclass = isclass;
        this.tabImgNor = tabImgNor;
        this.tabImgPre = tabImgPre;
    }
}
