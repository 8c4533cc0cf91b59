/*
 * Serializable holder of a tracker string, a default speed index and a list of DlcnfDTO entries,
 * each carrying one speed type with its rate and connection limits. Nothing here computes values;
 * every getter returns exactly what was last stored, and every setter overwrites it.
 */
package com.calvemex.android.model;

import java.io.Serializable;
import java.util.List;

public class BTParameter implements Serializable {
    /**
     * Stays 0 until setDefaultspeedindex is called, since Java zero-initialises int fields.
     */
    private int defaultspeedindex;
    private String tracker;
    /**
     * Null until setDlcnf is called; the getter hands back the same list reference, so changes a
     * caller makes to it are seen through this object.
     */
    private List<DlcnfDTO> dlcnf;
    public String getTracker() {
        return tracker;
    }

    public void setTracker(String tracker) {
        this.tracker = tracker;
    }

    public List<DlcnfDTO> getDlcnf() {
        return dlcnf;
    }

    public void setDlcnf(List<DlcnfDTO> dlcnf) {
        this.dlcnf = dlcnf;
    }

    public int getDefaultspeedindex() {
        return defaultspeedindex;
    }

    public void setDefaultspeedindex(int defaultspeedindex) {
        this.defaultspeedindex = defaultspeedindex;
    }

    /**
     * Static nested class, so each entry can be created and serialized without an enclosing
     * BTParameter instance.
     */
    public static class DlcnfDTO implements Serializable {
        private String speedtype;
        private int dlspeed;
        private int upspeed;
        private int p2spspeed;
        private int maxtotalconn;
        private int maxhalfopenconn;
        private int udp;
        private int dht;
        private int speedindex;

        /**
         * Sets only the connection limits and the udp and dht values; speedtype stays null and
         * dlspeed, upspeed, p2spspeed and speedindex stay 0 until their setters run.
         */
        public DlcnfDTO(int maxtotalconn, int maxhalfopenconn, int udp, int dht) {
            this.maxtotalconn = maxtotalconn;
            this.maxhalfopenconn = maxhalfopenconn;
            this.udp = udp;
            this.dht = dht;
        }

        /**
         * Sets only speedtype; every int field stays 0 until its setter is called.
         */
        public DlcnfDTO(String speedtype) {
            this.speedtype = speedtype;
        }

        public int getSpeedindex() {
            return speedindex;
        }

        public void setSpeedindex(int speedindex) {
            this.speedindex = speedindex;
        }

        public String getSpeedtype() {
            return speedtype;
        }

        public void setSpeedtype(String speedtype) {
            this.speedtype = speedtype;
        }

        public int getDlspeed() {
            return dlspeed;
        }

        public void setDlspeed(int dlspeed) {
            this.dlspeed = dlspeed;
        }

        public int getUpspeed() {
            return upspeed;
        }

        public void setUpspeed(int upspeed) {
            this.upspeed = upspeed;
        }

        public int getP2spspeed() {
            return p2spspeed;
        }

        public void setP2spspeed(int p2spspeed) {
            this.p2spspeed = p2spspeed;
        }

        public int getMaxtotalconn() {
            return maxtotalconn;
        }

        public void setMaxtotalconn(int maxtotalconn) {
            this.maxtotalconn = maxtotalconn;
        }

        public int getMaxhalfopenconn() {
            return maxhalfopenconn;
        }

        public void setMaxhalfopenconn(int maxhalfopenconn) {
            this.maxhalfopenconn = maxhalfopenconn;
        }

        public int getUdp() {
            return udp;
        }

        public void setUdp(int udp) {
            this.udp = udp;
        }

        public int getDht() {
            return dht;
        }

        public void setDht(int dht) {
            this.dht = dht;
        }
    }
}
