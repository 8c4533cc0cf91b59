/*
 * Every getter returns its field as parsed. All programme fields are strings, even the numeric
 * ones such as score and quality.
 */
package com.calvemex.android.model;

import java.util.List;

/**
 * Reply of the global and the voice search:
 * {"code":0,"data":[{"s":sid,"n":name,"l":logo,"i":category id,"g":score,"q":quality}]}.
 */
public class SearchResModel_Speech {

    private int code;
    /**
     * Null when the reply carries no data array, so check it before iterating.
     */
    private List<ResProgram> data;

    public int getCode() {
        return code;
    }

    public List<ResProgram> getData() {
        return data;
    }

    /**
     * Numbers such as the quality 0 to 3 arrive as text, so compare them as strings or parse them
     * first.
     */
    public static class ResProgram {
        //影片编号
        private String s;
        //名称
        private String n;
        //海报
        private String l;
        //分类id 13,14,15,16,17,25
        private String i;
        //评分
        private String g;
        //清晰度 0:标清 1:高清 2:蓝光 3:4K
        private String q;

        public String getS() {
            return s;
        }

        public String getN() {
            return n;
        }

        public String getL() {
            return l;
        }

        public String getI() {
            return i;
        }

        public String getG() {
            return g;
        }

        public String getQ() {
            return q;
        }
    }
}
