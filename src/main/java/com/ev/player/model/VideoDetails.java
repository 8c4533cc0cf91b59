package com.ev.player.model;

/**
 * Cached detail-and-episodes reply of one programme (table VIDEO_DETAILS), read back when the
 * detail request fails.
 */
public class VideoDetails {
    //数据库序列id
    Long id;
    //影片编号
    private String sid;
    //接口返回的详情json
    private String json;

    public VideoDetails(Long id, String sid, String json) {
        this.id = id;
        this.sid = sid;
        this.json = json;
    }

    public VideoDetails() {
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

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
