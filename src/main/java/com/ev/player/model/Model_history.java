/*
 * Holds one play-history row: a Long id, category and content ids, the index and position last
 * played, a JSON string of video data, a password-state code and an update time. Its fields are
 * public and also have getters and setters, so either form can read or change them. It can be
 * built empty or through the eight-argument constructor.
 */
package com.ev.player.model;

public class Model_history {
    /**
     * Package-private and boxed, unlike the public fields. It is null until the constructor or
     * setId assigns it.
     */
    Long id;

    public String subcatid;

    /**
     * The index is a String while the position beside it is an int, so the two are not
     * interchangeable.
     */
    public String playIndex;

    public int playPos;

    public String cid;
    //存储视频信息的json
    public String json;
    //是否有密码(0,没填；1，输入正确;2,输入错误)
    public String ispsd;

    /**
     * A long value with no unit fixed by this class. Its meaning comes from whatever the caller
     * stores.
     */
    public long updateTime;

    /**
     * Arguments follow field order, ending with ispsd and updateTime. The five String parameters
     * can be swapped without a compile error.
     */
    public Model_history(Long id, String subcatid, String playIndex, int playPos, String cid, String json, String ispsd, long updateTime) {
        this.id = id;
        this.subcatid = subcatid;
        this.playIndex = playIndex;
        this.playPos = playPos;
        this.cid = cid;
        this.json = json;
        this.ispsd = ispsd;
        this.updateTime = updateTime;
    }

    public Model_history() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSubcatid() {
        return subcatid;
    }

    public void setSubcatid(String subcatid) {
        this.subcatid = subcatid;
    }

    public String getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(String playIndex) {
        this.playIndex = playIndex;
    }

    public int getPlayPos() {
        return playPos;
    }

    public void setPlayPos(int playPos) {
        this.playPos = playPos;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getIspsd() {
        return ispsd;
    }

    public void setIspsd(String ispsd) {
        this.ispsd = ispsd;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
