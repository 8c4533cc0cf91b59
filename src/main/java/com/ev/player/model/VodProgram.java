package com.ev.player.model;

import java.io.Serializable;

/**
 * A programme as the lists, the search and the favourites table know it. Stored as a favourite
 * (table VOD_PROGRAM), passed to the detail screen as the Serializable extra "intent_param1", and
 * kept as Gson JSON in the play history; field names are the JSON keys.
 */
public class VodProgram implements Serializable {
    private static final long serialVersionUID = 1L;

    //数据库序列id
    Long id;
    //影片编号(数字)
    private String sid;

    private String name;

    private String logo;

    private String language;
    //是否有密码
    private String isdspwd;
    //更新状态 0:不显示 1:新片 2:连载中 3:完结
    private String status;

    private String languagenew;

    private String titletype;
    //1:加速
    private int fasttype;
    //分类id (13,14,15,16,17,25)
    private String cid;

    public VodProgram() {
    }

    public VodProgram(String sid, String name, String logo, String cid) {
        this.sid = sid;
        this.name = name;
        this.logo = logo;
        this.cid = cid;
    }

    /**
     * Arguments in column order; VodProgramDao.readEntity calls it.
     */
    public VodProgram(Long id, String sid, String name, String logo, String language, String isdspwd,
                      String status, String languagenew, String titletype, int fasttype, String cid) {
        this.id = id;
        this.sid = sid;
        this.name = name;
        this.logo = logo;
        this.language = language;
        this.isdspwd = isdspwd;
        this.status = status;
        this.languagenew = languagenew;
        this.titletype = titletype;
        this.fasttype = fasttype;
        this.cid = cid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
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

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getIsdspwd() {
        return isdspwd;
    }

    public void setIsdspwd(String isdspwd) {
        this.isdspwd = isdspwd;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLanguagenew() {
        return languagenew;
    }

    public void setLanguagenew(String languagenew) {
        this.languagenew = languagenew;
    }

    public String getTitletype() {
        return titletype;
    }

    public void setTitletype(String titletype) {
        this.titletype = titletype;
    }

    public int getFasttype() {
        return fasttype;
    }

    public void setFasttype(int fasttype) {
        this.fasttype = fasttype;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
