/*
 * Carries the data for one item in a list or grid. It holds text fields such as language, title,
 * name, logo, quality and pf, int type and sid values, and voice and subtitle flags. It also holds
 * layout hints: whether the right side is not clickable, whether the name is hidden, the item
 * height and the title style. Every field has a plain getter and setter with no checks, so unset
 * booleans read false, ints 0 and strings null.
 */
package com.calvemex.android.newhome.model;

public class ItemEntryBean {

    private String language;
    private String isdspwd;
    /**
     * A String kept apart from the int titleType below; getTitletype and getTitleType differ only
     * in case and return different fields.
     */
    private String titletype;
    private String logo;
    private int type;
    private int sid;
    private String title;
    private String name;
    private String quality;
    private boolean hasvoice;
    private boolean hassubtitle;
    private String pf;
    private boolean disEnableRight; //是否为右侧不可点击区域
    private boolean NotShowName; //是否不显示图案名称
    private int height;//子项高度
    /**
     * Set to 0, the default style, so items built without setTitleType use it.
     */
    private int titleType = 0; //标题样式 默认样式

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public boolean isNotShowName() {
        return NotShowName;
    }

    /**
     * The field name starts with a capital letter, so the assignment needs no this. prefix to tell
     * it from the lower-case parameter.
     */
    public void setNotShowName(boolean notShowName) {
        NotShowName = notShowName;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isDisEnableRight() {
        return disEnableRight;
    }

    public void setDisEnableRight(boolean disEnableRight) {
        this.disEnableRight = disEnableRight;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTitletype() {
        return titletype;
    }

    public void setTitletype(String titletype) {
        this.titletype = titletype;
    }

    public String getIsdspwd() {
        return isdspwd;
    }

    public void setIsdspwd(String isdspwd) {
        this.isdspwd = isdspwd;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPf() {
        return pf;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public boolean isHasvoice() {
        return hasvoice;
    }

    public void setHasvoice(boolean hasvoice) {
        this.hasvoice = hasvoice;
    }

    public boolean isHassubtitle() {
        return hassubtitle;
    }

    public void setHassubtitle(boolean hassubtitle) {
        this.hassubtitle = hassubtitle;
    }
}
