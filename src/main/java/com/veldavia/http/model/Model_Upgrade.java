/*
 * Holds the parsed appnewest reply. There are no setters, so fields keep Java's defaults (0,
 * false, null) unless the JSON parser fills them.
 */
package com.veldavia.http.model;

/**
 * Reply of appnewest: {"code":0,"data":{"isupdate":..,"code":..,"version":..,"comment":..,"url":..,"md5":..}}.
 * data.code 1 means a forced update.
 */
public class Model_Upgrade {

    /**
     * Status of the reply as a whole, separate from data.code, which carries the update mode.
     */
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * The getter is named isIsupdate because the field itself is called isupdate.
         */
        private boolean isupdate;
        private int code;
        private int version;
        private String comment;
        private String url;
        private String md5;

        public boolean isIsupdate() {
            return isupdate;
        }

        public int getCode() {
            return code;
        }

        public int getVersion() {
            return version;
        }

        public String getComment() {
            return comment;
        }

        public String getUrl() {
            return url;
        }

        public String getMd5() {
            return md5;
        }
    }
}
