/*
 * Wraps the list of per-stream CommitInfoOfStream records that CommitInfo carries in its data
 * field. toString prints the list through its own toString, or null when no list was set.
 */
package com.ev.player.model;

import java.io.Serializable;
import java.util.List;

public class CommitInfoOfData implements Serializable {

    private static final long serialVersionUID = -3559786900844407067L;

    private List<CommitInfoOfStream> streams;

    public void setStreams(List<CommitInfoOfStream> streams) {
        this.streams = streams;
    }

    public List<CommitInfoOfStream> getStreams() {
        return streams;
    }

    @Override
    public String toString() {
        return "CommitInfoOfData{" +
                "streams=" + streams +
                '}';
    }
}
