package com.ev.player.model;

import java.io.Serializable;

/**
 * Defines Share upload record data model.
 */
public class UploadShareRecord implements Serializable {
    /**
     * Holds a subset of the UploadShare fields: the per-source byte totals, p2sp, streamId,
     * fileHash, videoid and episode. It has no season, addresses, status or connection counters.
     * It does not override equals or hashCode, so two records are equal only when they are the
     * same object. The fixed version UID keeps earlier serialized records readable as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Package-private and boxed, so it stays null until set when the no-argument constructor is
     * used.
     */
    Long id;

    private String streamId;

    private long videoTotalDownloadedByte;

    private long videoTotalUploadedByte;

    private long peersTotalDownloadedByte;

    private long peersTotalUploadedByte;

    private long udpTotalDownloadedByte;

    private long udpTotalUploadedByte;

    private String fileHash;

    private int videoid;

    private String episode;

    private long p2sp;

    /**
     * Values are stored without checks. p2sp comes last here, after episode, whereas the
     * UploadShare constructor takes it between peersIp and p2spIp. The byte totals also run
     * straight from peers to udp, so argument lists must not be copied between the two
     * constructors.
     */
    public UploadShareRecord(
            Long id,
            String streamId,
            long videoTotalDownloadedByte,
            long videoTotalUploadedByte,
            long peersTotalDownloadedByte,
            long peersTotalUploadedByte,
            long udpTotalDownloadedByte,
            long udpTotalUploadedByte,
            String fileHash,
            int videoid,
            String episode,
            long p2sp) {
        this.id = id;
        this.streamId = streamId;
        this.videoTotalDownloadedByte = videoTotalDownloadedByte;
        this.videoTotalUploadedByte = videoTotalUploadedByte;
        this.peersTotalDownloadedByte = peersTotalDownloadedByte;
        this.peersTotalUploadedByte = peersTotalUploadedByte;
        this.udpTotalDownloadedByte = udpTotalDownloadedByte;
        this.udpTotalUploadedByte = udpTotalUploadedByte;
        this.fileHash = fileHash;
        this.videoid = videoid;
        this.episode = episode;
        this.p2sp = p2sp;
    }

    /**
     * Leaves id, streamId, fileHash and episode null and all numbers 0.
     */
    public UploadShareRecord() {

    }


    /**
     * @return the Id.
     */
    public Long getId() {
        return id;
    }


    /**
     * @param id
     *            the Id.
     */
    public void setId(Long id) {
        this.id = id;
    }


    /**
     * @return the streamId
     */
    public String getStreamId() {
        return streamId;
    }


    /**
     * @param streamId
     *            the streamId to set
     */
    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }


    /**
     * @return the videoTotalDownloadedByte
     */
    public long getVideoTotalDownloadedByte() {
        return videoTotalDownloadedByte;
    }


    /**
     * @param videoTotalDownloadedByte
     *            the videoTotalDownloadedByte to set
     */
    public void setVideoTotalDownloadedByte(long videoTotalDownloadedByte) {
        this.videoTotalDownloadedByte = videoTotalDownloadedByte;
    }


    /**
     * @return the videoTotalUploadedByte
     */
    public long getVideoTotalUploadedByte() {
        return videoTotalUploadedByte;
    }


    /**
     * @param videoTotalUploadedByte
     *            the videoTotalUploadedByte to set
     */
    public void setVideoTotalUploadedByte(long videoTotalUploadedByte) {
        this.videoTotalUploadedByte = videoTotalUploadedByte;
    }


    /**
     * @return the peersTotalDownloadedByte
     */
    public long getPeersTotalDownloadedByte() {
        return peersTotalDownloadedByte;
    }


    /**
     * @param torrentTotalDownloadedByte
     *            the peersTotalDownloadedByte to set
     */
    public void setPeersTotalDownloadedByte(long torrentTotalDownloadedByte) {
        // The torrent-prefixed parameter writes peersTotalDownloadedByte, and the uploaded-byte
        // setter below does the same for peersTotalUploadedByte.
        this.peersTotalDownloadedByte = torrentTotalDownloadedByte;
    }


    /**
     * @return the peersTotalUploadedByte
     */
    public long getPeersTotalUploadedByte() {
        return peersTotalUploadedByte;
    }


    /**
     * @param torrentTotalUploadedByte
     *            the peersTotalUploadedByte to set
     */
    public void setPeersTotalUploadedByte(long torrentTotalUploadedByte) {
        this.peersTotalUploadedByte = torrentTotalUploadedByte;
    }


    /**
     * @return the udpTotalDownloadedByte
     */
    public long getUdpTotalDownloadedByte() {
        return udpTotalDownloadedByte;
    }


    /**
     * @param udpTotalDownloadedByte
     *            the udpTotalDownloadedByte to set
     */
    public void setUdpTotalDownloadedByte(long udpTotalDownloadedByte) {
        this.udpTotalDownloadedByte = udpTotalDownloadedByte;
    }


    /**
     * @return the udpTotalUploadedByte
     */
    public long getUdpTotalUploadedByte() {
        return udpTotalUploadedByte;
    }


    /**
     * @param udpTotalUploadedByte
     *            the udpTotalUploadedByte to set
     */
    public void setUdpTotalUploadedByte(long udpTotalUploadedByte) {
        this.udpTotalUploadedByte = udpTotalUploadedByte;
    }


    /**
     * @return the fileHash
     */
    public String getFileHash() {
        return fileHash;
    }


    /**
     * @param fileHash
     *            the fileHash to set
     */
    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }


    /**
     * @return the videoid
     */
    public int getVideoid() {
        return videoid;
    }


    /**
     * @param videoid
     *            the videoid to set
     */
    public void setVideoid(int videoid) {
        this.videoid = videoid;
    }


    /**
     * @return the episode
     */
    public String getEpisode() {
        return episode;
    }


    /**
     * @param episode
     *            the episode to set
     */
    public void setEpisode(String episode) {
        this.episode = episode;
    }


    /**
     * @return the p2sp
     */
    public long getP2sp() {
        return p2sp;
    }


    /**
     * @param p2sp
     *            the p2sp to set
     */
    public void setP2sp(long p2sp) {
        this.p2sp = p2sp;
    }

}
