/*
 * Holds a response made of an integer code, a message and a nested DataBean payload. Every field
 * is read and written only through plain getters and setters, with no checks. DataBean groups
 * three integer and three string fields, and nothing here ties them together or validates them.
 */
package com.veldavia.http.model;

public class StbAuthModel {

    private DataBean data;
    private int code;
    private String msg;



    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {

        private int isspeed;
        private String model;
        private int pkgid;
        private int state;
        /**
         * mediatype and dlpeer start as empty strings, so their getters return "" rather than null
         * when nothing set them. model has no default and stays null until set.
         */
        private String mediatype = "";
        private String dlpeer = "";

        public int getIsspeed() {
            return isspeed;
        }

        public void setIsspeed(int isspeed) {
            this.isspeed = isspeed;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getPkgid() {
            return pkgid;
        }

        public void setPkgid(int pkgid) {
            this.pkgid = pkgid;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getMediatype() {
            return mediatype;
        }

        public void setMediatype(String mediatype) {
            this.mediatype = mediatype;
        }

        public String getDlpeer() {
            return dlpeer;
        }

        public void setDlpeer(String dlpeer) {
            this.dlpeer = dlpeer;
        }
    }
}
