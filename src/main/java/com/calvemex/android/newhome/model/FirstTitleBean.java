/*
 * Parsed as a whole; callers such as ListCacheService check for code 0 and a non-null data list
 * before using it.
 */
package com.calvemex.android.newhome.model;

import java.util.List;

/**
 * The home tabs: {"code":0,"msg":"success","data":[{"id":14,"name":"..","isclass":1}]}.
 * isclass 1 opens the category screen.
 */
public class FirstTitleBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        /**
         * Kept as the raw int; only the value 1 has the meaning described above.
         */
        private int isclass;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getIsclass() {
            return isclass;
        }
    }
}
