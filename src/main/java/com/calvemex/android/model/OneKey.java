/*
 * Serializable holder of a current stream id, a list of shared stream ids, a port and a list of
 * download entries. Every accessor simply stores or returns the field as given, and toString
 * renders all four fields for logging.
 */
package com.calvemex.android.model;

import java.io.Serializable;
import java.util.List;

public class OneKey implements Serializable {
    private String currentStreamId;
    private List<String> shareStreamIds;
    /**
     * Stays 0 until setPort is called.
     */
    private int port;
    private List<String> downLoadList;
    public String getCurrentStreamId() {
        return currentStreamId;
    }

    public void setCurrentStreamId(String currentStreamId) {
        this.currentStreamId = currentStreamId;
    }

    public List<String> getShareStreamIds() {
        return shareStreamIds;
    }

    public void setShareStreamIds(List<String> shareStreamIds) {
        this.shareStreamIds = shareStreamIds;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public List<String> getDownLoadList() {
        return downLoadList;
    }

    public void setDownLoadList(List<String> downLoadList) {
        this.downLoadList = downLoadList;
    }

    /**
     * The lists are rendered with their own toString, and null fields print as "null".
     */
    @Override
    public String toString() {
        return "OneKey{" +
                "currentStreamId='" + currentStreamId + '\'' +
                ", shareStreamIds=" + shareStreamIds +
                ", port=" + port +
                ", downLoadList=" + downLoadList +
                '}';
    }
}
