/*
 * Holds one snapshot of transfer statistics: whether DHT is on, connection and download counts,
 * total speeds, total bytes moved, and peer and DHT node counts. A CommitInfoOfData in the data
 * field carries the per-stream breakdown. It is a plain serializable bean with no logic between
 * fields, so callers can fill it through the setters in any order. toString passes the speed and
 * byte fields through Utils.getDisplayFileSize, while the counts and the DHT flag print as raw
 * ints.
 */
package com.ev.player.model;

import cn.tordarel.utils.common.Utils;

import java.io.Serializable;

public class CommitInfo implements Serializable {

    /**
     * A fixed serialVersionUID lets serialized instances still be read after recompiling while the
     * field set stays compatible. Changing this number makes earlier serialized forms fail to
     * deserialize.
     */
    private static final long serialVersionUID = -8272198452483406261L;

    //是否开启DHT模式  0：不开启DHT模式  1：开启DHT模式
    private int dhtStarted;
    //当前总连接数个数
    private int totalDownloadConnectionCount;
    //下载视频个数
    private int downloadCount;
    //下载总速度
    private int totalDownloadSpeed;
    //上传总速度
    private int totalUploadSpeed;
    //总的下载字节
    private long totalDownloadedByteCount;
    //总的上传字节
    private long totalUploadedByteCount;
    private int peersNum;
    private int dhtConnectedNodeNum;
    private int dhtCachedNodeNum;
    private int dhtTorrentNum;

    /**
     * Per-stream detail. It stays null until setData is called, and toString then prints
     * "data=null".
     */
    private CommitInfoOfData data;

    /**
     * Takes the 0/1 flag described on the field as a plain int, and stores any other value
     * unchanged because nothing here checks it.
     */
    public void setDhtStarted(int dhtStarted) {
        this.dhtStarted = dhtStarted;
    }

    public int getDhtStarted() {
        return dhtStarted;
    }

    public void setTotalDownloadConnectionCount(int totalDownloadConnectionCount) {
        this.totalDownloadConnectionCount = totalDownloadConnectionCount;
    }

    public int getTotalDownloadConnectionCount() {
        return totalDownloadConnectionCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    /**
     * Speeds are int while the cumulative byte totals below are long, so only the totals are sized
     * past the int limit of 2147483647.
     */
    public void setTotalDownloadSpeed(int totalDownloadSpeed) {
        this.totalDownloadSpeed = totalDownloadSpeed;
    }

    public int getTotalDownloadSpeed() {
        return totalDownloadSpeed;
    }

    public void setTotalUploadSpeed(int totalUploadSpeed) {
        this.totalUploadSpeed = totalUploadSpeed;
    }

    public int getTotalUploadSpeed() {
        return totalUploadSpeed;
    }

    /**
     * Totals are long because a running byte count passes the int maximum after about 2.1 GB of
     * transfer.
     */
    public void setTotalDownloadedByteCount(long totalDownloadedByteCount) {
        this.totalDownloadedByteCount = totalDownloadedByteCount;
    }

    public long getTotalDownloadedByteCount() {
        return totalDownloadedByteCount;
    }

    public void setTotalUploadedByteCount(long totalUploadedByteCount) {
        this.totalUploadedByteCount = totalUploadedByteCount;
    }

    public long getTotalUploadedByteCount() {
        return totalUploadedByteCount;
    }

    public void setPeersNum(int peersNum) {
        this.peersNum = peersNum;
    }

    public int getPeersNum() {
        return peersNum;
    }

    public void setDhtConnectedNodeNum(int dhtConnectedNodeNum) {
        this.dhtConnectedNodeNum = dhtConnectedNodeNum;
    }

    public int getDhtConnectedNodeNum() {
        return dhtConnectedNodeNum;
    }

    public void setDhtCachedNodeNum(int dhtCachedNodeNum) {
        this.dhtCachedNodeNum = dhtCachedNodeNum;
    }

    public int getDhtCachedNodeNum() {
        return dhtCachedNodeNum;
    }

    public void setDhtTorrentNum(int dhtTorrentNum) {
        this.dhtTorrentNum = dhtTorrentNum;
    }

    public int getDhtTorrentNum() {
        return dhtTorrentNum;
    }

    public void setData(CommitInfoOfData data) {
        this.data = data;
    }

    public CommitInfoOfData getData() {
        return data;
    }

    @Override
    public String toString() {
        // Only the four speed and byte fields are formatted. peersNum and the DHT counts stay raw
        // numbers, and data is expanded through CommitInfoOfData.toString.
        return "CommitInfo{" +
                "dhtStarted=" + dhtStarted +
                ", totalDownloadConnectionCount=" + totalDownloadConnectionCount +
                ", downloadCount=" + downloadCount +
                ", totalDownloadSpeed=" + Utils.getDisplayFileSize(totalDownloadSpeed) +
                ", totalUploadSpeed=" + Utils.getDisplayFileSize(totalUploadSpeed) +
                ", totalDownloadedByteCount=" + Utils.getDisplayFileSize(totalDownloadedByteCount) +
                ", totalUploadedByteCount=" + Utils.getDisplayFileSize(totalUploadedByteCount) +
                ", peersNum=" + peersNum +
                ", dhtConnectedNodeNum=" + dhtConnectedNodeNum +
                ", dhtCachedNodeNum=" + dhtCachedNodeNum +
                ", dhtTorrentNum=" + dhtTorrentNum +
                ", data=" + data +
                '}';
    }
}
