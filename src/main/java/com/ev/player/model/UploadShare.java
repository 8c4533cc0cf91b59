package com.ev.player.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * Defines Share upload data model.
 */
public class UploadShare implements Serializable {
    /**
     * Instances are Serializable and compared by streamId alone (see equals). The version UID is
     * fixed. Changing it makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Package-private and boxed, so it is null on an object made with the no-argument constructor.
     * Code in the same package can also assign it directly without going through the setter.
     */
    Long id;

    /**
     * This counter is set back to 0 by every cleanData call, whatever the flags. The same holds
     * for the other counters down to dhtTorrentNum, except the two total byte counts.
     */
    private int dhtStarted;

    private int totalDownloadConnectionCount;

    private int downloadCount;

    private int totalDownloadSpeed;

    private int totalUploadSpeed;

    /**
     * Kept across cleanData unless clearTotalByteCounts is true, so it can keep growing over
     * several resets. It is a long because a byte total can pass Integer.MAX_VALUE (2,147,483,647
     * bytes, about 2 GB).
     */
    private long totalDownloadedByteCount;

    private long totalUploadedByteCount;

    private int peersNum;

    private int dhtConnectedNodeNum;

    private int dhtCachedNodeNum;

    private int dhtTorrentNum;


    /* * * * * * * * * * * * * * * * * *
     * Video stream related attributes *
     * * * * * * * * * * * * * * * * * */

    private String streamId;

    /**
     * Reset to 0 only when cleanData is called with clearVideoData set.
     */
    private int videoStatus;

    private String videoName;

    private long videoTotalDownloadedByte;

    private long videoTotalUploadedByte;

    private long peersTotalDownloadedByte;

    private long peersTotalUploadedByte;

    private String peersIp;

    private long p2sp;

    private String p2spIp;

    private long udpTotalDownloadedByte;

    private long udpTotalUploadedByte;

    private String udpIp;

    private String fileHash;

    /**
     * videoid, season and episode are never reset by cleanData. After video data is cleared they
     * still hold the earlier values, while streamId and fileHash are "".
     */
    private int videoid;

    private int season;

    private String episode;

    /* * * * * * * * * * * * * * * * * * * *
     * End of Video stream related stuff.  *
     * * * * * * * * * * * * * * * * * * * */


    public UploadShare(
            Long id,
            int dhtStarted,
            int totalDownloadConnectionCount,
            int downloadCount,
            int totalDownloadSpeed,
            int totalUploadSpeed,
            long totalDownloadedByteCount,
            long totalUploadedByteCount,
            int peersNum,
            int dhtConnectedNodeNum,
            int dhtCachedNodeNum,
            int dhtTorrentNum,
            String streamId,
            int videoStatus,
            String videoName,
            long videoTotalDownloadedByte,
            long videoTotalUploadedByte,
            long peersTotalDownloadedByte,
            long peersTotalUploadedByte,
            String peersIp,
            long p2sp,
            String p2spIp,
            long udpTotalDownloadedByte,
            long udpTotalUploadedByte,
            String udpIp,
            String fileHash,
            int videoid,
            int season,
            String episode) {
        // Arguments are stored as given, with no check for null or negative values. Many
        // neighbouring parameters share a type (int, long or String), so two of them passed in
        // swapped order still compile. Callers must follow this exact order.
        this.id = id;
        this.dhtStarted = dhtStarted;
        this.totalDownloadConnectionCount = totalDownloadConnectionCount;
        this.downloadCount = downloadCount;
        this.totalDownloadSpeed = totalDownloadSpeed;
        this.totalUploadSpeed = totalUploadSpeed;
        this.totalDownloadedByteCount = totalDownloadedByteCount;
        this.totalUploadedByteCount = totalUploadedByteCount;
        this.peersNum = peersNum;
        this.dhtConnectedNodeNum = dhtConnectedNodeNum;
        this.dhtCachedNodeNum = dhtCachedNodeNum;
        this.dhtTorrentNum = dhtTorrentNum;
        this.streamId = streamId;
        this.videoStatus = videoStatus;
        this.videoName = videoName;
        this.videoTotalDownloadedByte = videoTotalDownloadedByte;
        this.videoTotalUploadedByte = videoTotalUploadedByte;
        this.peersTotalDownloadedByte = peersTotalDownloadedByte;
        this.peersTotalUploadedByte = peersTotalUploadedByte;
        this.peersIp = peersIp;
        this.p2sp = p2sp;
        this.p2spIp = p2spIp;
        this.udpTotalDownloadedByte = udpTotalDownloadedByte;
        this.udpTotalUploadedByte = udpTotalUploadedByte;
        this.udpIp = udpIp;
        this.fileHash = fileHash;
        this.videoid = videoid;
        this.season = season;
        this.episode = episode;
    }

    /**
     * Leaves every field at its Java default: id and all strings null, numbers 0. cleanData later
     * sets strings to "" rather than null. A fresh object and a cleaned one therefore differ in
     * streamId (null vs "") and are not equal.
     */
    public UploadShare() {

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
     * @return the dhtStarted
     */
    public int getDhtStarted() {
        return dhtStarted;
    }


    /**
     * @param dhtStarted
     *            the dhtStarted to set
     */
    public void setDhtStarted(int dhtStarted) {
        this.dhtStarted = dhtStarted;
    }


    /**
     * @return the totalDownloadConnectionCount
     */
    public int getTotalDownloadConnectionCount() {
        return totalDownloadConnectionCount;
    }


    /**
     * @param totalDownloadConnectionCount
     *            the totalDownloadConnectionCount to set
     */
    public void setTotalDownloadConnectionCount(
            int totalDownloadConnectionCount) {
        this.totalDownloadConnectionCount = totalDownloadConnectionCount;
    }


    /**
     * @return the downloadCount
     */
    public int getDownloadCount() {
        return downloadCount;
    }


    /**
     * @param downloadCount
     *            the downloadCount to set
     */
    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }


    /**
     * @return the totalDownloadSpeed
     */
    public int getTotalDownloadSpeed() {
        return totalDownloadSpeed;
    }


    /**
     * @param totalDownloadSpeed
     *            the totalDownloadSpeed to set
     */
    public void setTotalDownloadSpeed(int totalDownloadSpeed) {
        this.totalDownloadSpeed = totalDownloadSpeed;
    }


    /**
     * @return the totalUploadSpeed
     */
    public int getTotalUploadSpeed() {
        return totalUploadSpeed;
    }


    /**
     * @param totalUploadSpeed
     *            the totalUploadSpeed to set
     */
    public void setTotalUploadSpeed(int totalUploadSpeed) {
        this.totalUploadSpeed = totalUploadSpeed;
    }


    /**
     * @return the totalDownloadedByteCount
     */
    public long getTotalDownloadedByteCount() {
        return totalDownloadedByteCount;
    }


    /**
     * @param totalDownloadedByteCount
     *            the totalDownloadedByteCount to set
     */
    public void setTotalDownloadedByteCount(long totalDownloadedByteCount) {
        this.totalDownloadedByteCount = totalDownloadedByteCount;
    }


    /**
     * @return the totalUploadedByteCount
     */
    public long getTotalUploadedByteCount() {
        return totalUploadedByteCount;
    }


    /**
     * @param totalUploadedByteCount
     *            the totalUploadedByteCount to set
     */
    public void setTotalUploadedByteCount(long totalUploadedByteCount) {
        this.totalUploadedByteCount = totalUploadedByteCount;
    }


    /**
     * @return the peersNum
     */
    public int getPeersNum() {
        return peersNum;
    }


    /**
     * @param peersNum
     *            the peersNum to set
     */
    public void setPeersNum(int peersNum) {
        this.peersNum = peersNum;
    }


    /**
     * @return the dhtConnectedNodeNum
     */
    public int getDhtConnectedNodeNum() {
        return dhtConnectedNodeNum;
    }


    /**
     * @param dhtConnectedNodeNum
     *            the dhtConnectedNodeNum to set
     */
    public void setDhtConnectedNodeNum(int dhtConnectedNodeNum) {
        this.dhtConnectedNodeNum = dhtConnectedNodeNum;
    }


    /**
     * @return the dhtCachedNodeNum
     */
    public int getDhtCachedNodeNum() {
        return dhtCachedNodeNum;
    }


    /**
     * @param dhtCachedNodeNum
     *            the dhtCachedNodeNum to set
     */
    public void setDhtCachedNodeNum(int dhtCachedNodeNum) {
        this.dhtCachedNodeNum = dhtCachedNodeNum;
    }


    /**
     * @return the dhtTorrentNum
     */
    public int getDhtTorrentNum() {
        return dhtTorrentNum;
    }


    /**
     * @param dhtTorrentNum
     *            the dhtTorrentNum to set
     */
    public void setDhtTorrentNum(int dhtTorrentNum) {
        this.dhtTorrentNum = dhtTorrentNum;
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
     * @return the status
     */
    public int getVideoStatus() {
        return videoStatus;
    }


    /**
     * @param status
     *            the status to set
     */
    public void setVideoStatus(int status) {
        // The parameter is named status but it writes videoStatus.
        this.videoStatus = status;
    }


    /**
     * @return the videoName
     */
    public String getVideoName() {
        return videoName;
    }


    /**
     * @param videoName
     *            the videoName to set
     */
    public void setVideoName(String videoName) {
        this.videoName = videoName;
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
        // Despite the torrent prefix on the parameter, this writes peersTotalDownloadedByte. The
        // uploaded-byte setter below works the same way.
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
     * @return the peersIp
     */
    public String getPeersIp() {
        return peersIp;
    }


    /**
     * @param peersIp
     *            the peersIp to set
     */
    public void setPeersIp(String peersIp) {
        this.peersIp = peersIp;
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


    /**
     * @return the p2spIp
     */
    public String getP2spIp() {
        return p2spIp;
    }


    /**
     * @param p2spIp
     *            the p2spIp to set
     */
    public void setP2spIp(String p2spIp) {
        this.p2spIp = p2spIp;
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
     * @return the udpIp
     */
    public String getUdpIp() {
        return udpIp;
    }


    /**
     * @param udpIp
     *            the udpIp to set
     */
    public void setUdpIp(String udpIp) {
        this.udpIp = udpIp;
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
     * @return the season
     */
    public int getSeason() {
        return season;
    }


    /**
     * @param season
     *            the season to set
     */
    public void setSeason(int season) {
        this.season = season;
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
     * Cleans current data object. Connection and DHT counters are always
     * reset; videoid, season and episode are never touched.
     *
     * @param clearTotalByteCounts
     *            true also resets the total downloaded and uploaded byte
     *            counts.
     * @param clearVideoData
     *            true also resets the stream video related data.
     */
    public void cleanData(boolean clearTotalByteCounts, boolean clearVideoData) {
        // Reset current object's data.
        /* * * * * * * * * * * *
         * Generic elements.   *
         * * * * * * * * * * * */
        this.dhtStarted = 0;
        this.totalDownloadConnectionCount = 0;
        this.downloadCount = 0;
        this.totalDownloadSpeed = 0;
        this.totalUploadSpeed = 0;
        // Downloaded and uploaded bytes count.
        if (clearTotalByteCounts) {
            // When the flag is false both totals keep their values, so counting continues from
            // them. For example, 5000 bytes downloaded before cleanData(false, ...) are still 5000
            // after it.
            this.totalDownloadedByteCount = 0L;
            this.totalUploadedByteCount = 0L;
        }
        this.peersNum = 0;
        this.dhtConnectedNodeNum = 0;
        this.dhtCachedNodeNum = 0;
        this.dhtTorrentNum = 0;


        /* * * * * * * * * * * * *
         * Stream video related. *
         * * * * * * * * * * * * */
        if (clearVideoData) {
            // Strings are cleared to "" rather than null, and all shares cleared this way count as
            // equal to each other. Because streamId changes, hashCode changes too. A share held in
            // a HashSet or as a HashMap key must be taken out before this call and put back after.
            this.streamId = "";
            this.videoStatus = 0;
            this.videoName = "";
            this.videoTotalDownloadedByte = 0L;
            this.videoTotalUploadedByte = 0L;
            this.peersTotalDownloadedByte = 0L;
            this.peersTotalUploadedByte = 0L;
            this.peersIp = "";
            this.p2sp = 0L;
            this.p2spIp = "";
            this.udpTotalDownloadedByte = 0L;
            this.udpTotalUploadedByte = 0L;
            this.udpIp = "";
            this.fileHash = "";
        }

    }


    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so an empty value prints as '' and a null
        // one as 'null'.
        return "UploadShare{" +
                "id=" + id +
                ", dhtStarted=" + dhtStarted +
                ", totalDownloadConnectionCount=" + totalDownloadConnectionCount +
                ", downloadCount=" + downloadCount +
                ", totalDownloadSpeed=" + totalDownloadSpeed +
                ", totalUploadSpeed=" + totalUploadSpeed +
                ", totalDownloadedByteCount=" + totalDownloadedByteCount +
                ", totalUploadedByteCount=" + totalUploadedByteCount +
                ", peersNum=" + peersNum +
                ", dhtConnectedNodeNum=" + dhtConnectedNodeNum +
                ", dhtCachedNodeNum=" + dhtCachedNodeNum +
                ", dhtTorrentNum=" + dhtTorrentNum +
                ", streamId='" + streamId + '\'' +
                ", videoStatus=" + videoStatus +
                ", videoName='" + videoName + '\'' +
                ", videoTotalDownloadedByte=" + videoTotalDownloadedByte +
                ", videoTotalUploadedByte=" + videoTotalUploadedByte +
                ", peersTotalDownloadedByte=" + peersTotalDownloadedByte +
                ", peersTotalUploadedByte=" + peersTotalUploadedByte +
                ", peersIp='" + peersIp + '\'' +
                ", p2sp=" + p2sp +
                ", p2spIp='" + p2spIp + '\'' +
                ", udpTotalDownloadedByte=" + udpTotalDownloadedByte +
                ", udpTotalUploadedByte=" + udpTotalUploadedByte +
                ", udpIp='" + udpIp + '\'' +
                ", fileHash='" + fileHash + '\'' +
                ", videoid=" + videoid +
                ", season=" + season +
                ", episode='" + episode + '\'' +
                '}';
    }


    /**
     * Equality and hashing use only streamId. Counters, names and id are ignored, so two shares
     * with the same streamId but different statistics are equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // getClass is used rather than instanceof, so a subclass instance never equals a plain
        // UploadShare, even with the same streamId.
        if (other == null || getClass() != other.getClass()) return false;
        UploadShare that = (UploadShare) other;
        // Objects.equals treats two null streamIds as equal, so any two shares built with the
        // no-argument constructor compare equal.
        return Objects.equals(streamId, that.streamId);
    }

    @Override
    public int hashCode() {
        // Must stay in step with equals. streamId is mutable, so changing it through setStreamId
        // or cleanData(..., true) while the object is in a hash-based collection leaves it under
        // its old hash, and lookups stop finding it.
        return Objects.hash(streamId);
    }
}
