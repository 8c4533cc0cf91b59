/*
 * Describes one video stream's share of transfer: its identity (stream id, file hash, name, video
 * id, season, episode), its status code, byte counters split by route (overall video, peers,
 * peer-to-server, UDP) and the address used for each route. It can be built empty and filled by
 * setters, or seeded from an UploadShareRecord, which copies the id and the seven counters only.
 * equals and hashCode use that same id-plus-counters set, so two records that differ only in name,
 * status, IPs or episode data compare equal. toString formats every byte counter through
 * Utils.getDisplayFileSize.
 */
package com.ev.player.model;

import cn.tordarel.utils.common.Utils;

import java.io.Serializable;
import java.util.Objects;

public class CommitInfoOfStream implements Serializable {
    /**
     * Fixed serialVersionUID. Changing it breaks reading of previously serialized stream records.
     */
    private static final long serialVersionUID = 933890176961009640L;
    /**
     * Stream id.
     */
    private String streamId;
    /**
     * Not part of equals or hashCode, so two records with different hashes but identical id and
     * counters are equal.
     */
    private String fileHash;
    //视频状态： 0=新视频正在播放（已下）  1=退出视频（已经下载完毕，所以为秒传记录）  2=老视频，正在下载 3=新视频正在上传 4=新视频正在下载
    private int videoStatus;
    private String videoName;
    //视频字节（下载+dht本地下载）占总功劳
    private long videoTotalDownloadedByte;
    //视频字节（上传+peers本地上传+dht本地上传）占总功劳
    private long videoTotalUploadedByte;
    //peers下载字节（下载）占总功劳
    private long peersTotalDownloadedByte;
    //peers上传字节（上传）占总功劳
    private long peersTotalUploadedByte;
    /**
     * Address string for the peers route. It is kept only for display, and equals ignores it.
     */
    private String peersIp;
    //peer2server下载字节（下载）占总功劳
    private long p2sp;
    private String p2spIp;
    //udp下载字节
    private long udpTotalDownloadedByte;
    //udp上传字节
    private long udpTotalUploadedByte;
    private String udpIp;
    /**
     * Stored as int here but as String in DramaViewInfo, so moving a value between the two types
     * needs a conversion.
     */
    private int videoid;
    private  int season;
    private String episode;
    /**
     * Setters store values as given, with no range check on videoStatus or the byte counters.
     */
    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoTotalDownloadedByte(long videoTotalDownloadedByte) {
        this.videoTotalDownloadedByte = videoTotalDownloadedByte;
    }

    public long getVideoTotalDownloadedByte() {
        return videoTotalDownloadedByte;
    }

    public void setVideoTotalUploadedByte(long videoTotalUploadedByte) {
        this.videoTotalUploadedByte = videoTotalUploadedByte;
    }

    public long getVideoTotalUploadedByte() {
        return videoTotalUploadedByte;
    }

    public void setPeersTotalDownloadedByte(long peersTotalDownloadedByte) {
        this.peersTotalDownloadedByte = peersTotalDownloadedByte;
    }

    public long getPeersTotalDownloadedByte() {
        return peersTotalDownloadedByte;
    }

    public void setPeersTotalUploadedByte(long peersTotalUploadedByte) {
        this.peersTotalUploadedByte = peersTotalUploadedByte;
    }

    public long getPeersTotalUploadedByte() {
        return peersTotalUploadedByte;
    }

    public void setPeersIp(String peersIp) {
        this.peersIp = peersIp;
    }

    public String getPeersIp() {
        return peersIp;
    }

    public void setP2sp(long p2sp) {
        this.p2sp = p2sp;
    }

    public long getP2sp() {
        return p2sp;
    }

    public void setP2spIp(String p2spIp) {
        this.p2spIp = p2spIp;
    }

    public String getP2spIp() {
        return p2spIp;
    }

    public void setUdpTotalDownloadedByte(long udpTotalDownloadedByte) {
        this.udpTotalDownloadedByte = udpTotalDownloadedByte;
    }

    public long getUdpTotalDownloadedByte() {
        return udpTotalDownloadedByte;
    }

    public void setUdpTotalUploadedByte(long udpTotalUploadedByte) {
        this.udpTotalUploadedByte = udpTotalUploadedByte;
    }

    public long getUdpTotalUploadedByte() {
        return udpTotalUploadedByte;
    }

    public void setUdpIp(String udpIp) {
        this.udpIp = udpIp;
    }

    public String getUdpIp() {
        return udpIp;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public String getFileHash() {
        return fileHash;
    }

    public int getVideoid() {
        return videoid;
    }

    public void setVideoid(int videoid) {
        this.videoid = videoid;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public String getEpisode() {
        return episode;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    @Override
    public String toString() {
        // videoid and season are ints but are still wrapped in single quotes, so the output reads
        // videoid='0' when unset.
        return "CommitInfoOfStream{" +
                "streamId='" + streamId + '\'' +
                ", fileHash='" + fileHash + '\'' +
                ", videoStatus=" + videoStatus +
                ", videoName='" + videoName + '\'' +
                ", videoTotalDownloadedByte=" + Utils.getDisplayFileSize(videoTotalDownloadedByte) +
                ", videoTotalUploadedByte=" + Utils.getDisplayFileSize(videoTotalUploadedByte) +
                ", peersTotalDownloadedByte=" + Utils.getDisplayFileSize(peersTotalDownloadedByte) +
                ", peersTotalUploadedByte=" + Utils.getDisplayFileSize(peersTotalUploadedByte) +
                ", peersIp='" + peersIp + '\'' +
                ", p2sp=" + Utils.getDisplayFileSize(p2sp) +
                ", p2spIp='" + p2spIp + '\'' +
                ", udpTotalDownloadedByte=" + Utils.getDisplayFileSize(udpTotalDownloadedByte) +
                ", udpTotalUploadedByte=" + Utils.getDisplayFileSize(udpTotalUploadedByte) +
                ", udpIp='" + udpIp + '\'' +
                ", videoid='" + videoid + '\'' +
                ", season='" + season + '\'' +
                ", episode='" + episode + '\'' +
                '}';
    }

    /**
     * The empty constructor leaves the Strings null and the numeric fields 0.
     */
    public CommitInfoOfStream() {
    }

    /**
     * Copies only streamId and the seven byte counters. fileHash, videoStatus, videoName, the
     * three IP strings, videoid, season and episode stay null or 0 until set. A null record throws
     * NullPointerException at the first getter call.
     */
    public CommitInfoOfStream(UploadShareRecord uploadShareRecord) {
        this.streamId = uploadShareRecord.getStreamId();
        this.videoTotalDownloadedByte = uploadShareRecord.getVideoTotalDownloadedByte();
        this.videoTotalUploadedByte = uploadShareRecord.getVideoTotalUploadedByte();
        this.peersTotalDownloadedByte = uploadShareRecord.getPeersTotalDownloadedByte();
        this.peersTotalUploadedByte = uploadShareRecord.getPeersTotalUploadedByte();
        this.p2sp = uploadShareRecord.getP2sp();
        this.udpTotalDownloadedByte = uploadShareRecord.getUdpTotalDownloadedByte();
        this.udpTotalUploadedByte = uploadShareRecord.getUdpTotalUploadedByte();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison, rather than instanceof, means an instance of a subclass is
        // never equal to a plain CommitInfoOfStream.
        if (o == null || getClass() != o.getClass()) return false;
        CommitInfoOfStream that = (CommitInfoOfStream) o;
        // Counters are compared with ==, and streamId with Objects.equals, so two null stream ids
        // count as equal.
        return videoTotalDownloadedByte == that.videoTotalDownloadedByte && videoTotalUploadedByte == that.videoTotalUploadedByte && peersTotalDownloadedByte == that.peersTotalDownloadedByte && peersTotalUploadedByte == that.peersTotalUploadedByte && p2sp == that.p2sp && udpTotalDownloadedByte == that.udpTotalDownloadedByte && udpTotalUploadedByte == that.udpTotalUploadedByte && Objects.equals(streamId, that.streamId);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, which keeps equal records in the same
        // hash bucket. Changing either method means changing both.
        return Objects.hash(streamId, videoTotalDownloadedByte, videoTotalUploadedByte, peersTotalDownloadedByte, peersTotalUploadedByte, p2sp, udpTotalDownloadedByte, udpTotalUploadedByte);
    }

}
