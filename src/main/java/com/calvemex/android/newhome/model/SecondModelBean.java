/*
 * Plain holder for the category screen's menus, filled from JSON by field name. DataBean carries
 * the special list and the filter groups, and each ScrListBean group holds its ListBean options.
 * Only an option's selection flag is changed after parsing.
 */
package com.calvemex.android.newhome.model;

import java.util.List;

/**
 * The category screen's menus: {"code":0,"data":{"speList":[{"id":491,"name":".."}],
 * "scrList":[{"id":1,"name":"Region","list":[{"id":3,"name":".."}]}]}}. scrList groups are the
 * filters (id 1 region, 2 type, 3 date, 4 subtitle, 5 language).
 */
public class SecondModelBean {

    /**
     * Null when the reply has no "data" object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ItemLeftDataBean> speList;
        private List<ScrListBean> scrList;

        public List<ItemLeftDataBean> getSpeList() {
            return speList;
        }

        public List<ScrListBean> getScrList() {
            return scrList;
        }

        public static class ScrListBean {
            private int id;
            private String name;
            private List<ListBean> list;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<ListBean> getList() {
                return list;
            }
        }

        /**
         * One option inside a filter group; the same class is reused for every group.
         */
        public static class ListBean {
            private int id;
            private String name;
            //界面选中状态, 不来自接口
            private boolean select;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isSelect() {
                return select;
            }

            /**
             * The only setter in this model; the screen flips it as options are picked, and it
             * starts false for every parsed option.
             */
            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
