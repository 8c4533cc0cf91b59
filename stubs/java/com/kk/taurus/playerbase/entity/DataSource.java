// Stands in for com.kk.taurus.playerbase.entity.DataSource of the app's playerbase fork: what is
// to be played. Besides the media address (data) and the request headers (extra) it carries the
// fork's fields: the programme (sid, json), the playing episode title (playingPos), the resume
// position (startPos), the episode list, the clarity index, subtitles and the P2P stream.
package com.kk.taurus.playerbase.entity;

import android.util.Pair;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class DataSource implements Serializable {

    private String title;
    private String sid;
    private String json;
    private String playingPos;
    private int startPos;
    private String data;
    private HashMap<String, String> extra;
    private String streamId;
    private long hDownloader;
    private List<ContentInfo.CliList> cliListList;
    private String publishid;
    private String playType;
    private String autoPlaySubtitleCountry;
    private transient Pair<Integer, String> autoPlaySubtitleShowName;
    private String otherUrl;
    private int playClarity;

    public DataSource() {
    }

    public DataSource(String data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getPlayingPos() {
        return playingPos;
    }

    public void setPlayingPos(String playingPos) {
        this.playingPos = playingPos;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    /** The media address. */
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** Headers sent with the media request. */
    public HashMap<String, String> getExtra() {
        return extra;
    }

    public void setExtra(HashMap<String, String> extra) {
        this.extra = extra;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public long gethDownloader() {
        return hDownloader;
    }

    public void sethDownloader(long hDownloader) {
        this.hDownloader = hDownloader;
    }

    public List<ContentInfo.CliList> getCliListList() {
        return cliListList;
    }

    public void setCliListList(List<ContentInfo.CliList> cliListList) {
        this.cliListList = cliListList;
    }

    public String getPublishid() {
        return publishid;
    }

    public void setPublishid(String publishid) {
        this.publishid = publishid;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public String getAutoPlaySubtitleCountry() {
        return autoPlaySubtitleCountry;
    }

    public void setAutoPlaySubtitleCountry(String autoPlaySubtitleCountry) {
        this.autoPlaySubtitleCountry = autoPlaySubtitleCountry;
    }

    public Pair<Integer, String> getAutoPlaySubtitleShowName() {
        return autoPlaySubtitleShowName;
    }

    public void setAutoPlaySubtitleShowName(Pair<Integer, String> autoPlaySubtitleShowName) {
        this.autoPlaySubtitleShowName = autoPlaySubtitleShowName;
    }

    public String getOtherUrl() {
        return otherUrl;
    }

    public void setOtherUrl(String otherUrl) {
        this.otherUrl = otherUrl;
    }

    public int getPlayClarity() {
        return playClarity;
    }

    public void setPlayClarity(int playClarity) {
        this.playClarity = playClarity;
    }
}
