/*
 * Carries the six string fields of a DramaViewInfo (stream id, name, file hash, video id, season,
 * episode), leaving out its database id and upload flag. The only constructor copies them from a
 * DramaViewInfo, and setters can then adjust single fields.
 */
package com.ev.player.model;

import java.io.Serializable;

public class DramaViewInfoUpLoad implements Serializable {
    private static final long serialVersionUID = 1L;
    //每部视频的唯一编号
    private String streamId;
    //视频文件名

    private String videoName;
    //通过每一个分集的url，split而来
    private String fileHash;
    //每部视频的唯一编号
    private String videoid;
    // 电视剧第几季
    private String season;
    //电视剧第几集
    private String episode;

    /**
     * There is no empty constructor, so every instance starts from a DramaViewInfo. A null
     * argument throws NullPointerException at the first getter. Copying is by reference, which is
     * harmless here because Strings are immutable.
     */
    public DramaViewInfoUpLoad(DramaViewInfo dramaViewInfo) {
        this.streamId = dramaViewInfo.getStreamId();
        this.videoName = dramaViewInfo.getVideoName();
        this.videoid = dramaViewInfo.getVideoid();

        this.episode = dramaViewInfo.getEpisode();
        this.fileHash = dramaViewInfo.getFileHash();
        this.season = dramaViewInfo.getSeason();
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getEpisode() {
        return episode;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    /**
     * A static accessor that returns the constant 1L declared above.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
