/*
 * Describes one watched or uploaded drama episode as a database row: a Long id, stream id, file
 * name, file hash, video id, season, episode and an upload flag. Every identifier is a String,
 * including season and episode. It can be built empty for setter filling or all at once through
 * the eight-argument constructor.
 */
package com.ev.player.model;

import java.io.Serializable;

public class DramaViewInfo implements Serializable {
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
    //是否是上传类型
    private boolean isUpload;
    //数据库序列id
    Long id;

    /**
     * Argument order is id first and isUpload last, and several neighbours are Strings of the same
     * type, so swapped arguments compile without error.
     */
    public DramaViewInfo(Long id, String streamId,String videoName, String fileHash, String videoid, String season, String episode, boolean isUpload) {
        this.id = id;
        this.streamId = streamId;
        this.videoName = videoName;
        this.fileHash = fileHash;
        this.videoid = videoid;
        this.season = season;
        this.episode = episode;
        this.isUpload = isUpload;
    }

    public DramaViewInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
     * The boolean accessor is named getIsUpload rather than isUpload, and is paired with
     * setIsUpload.
     */
    public boolean getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }
}
