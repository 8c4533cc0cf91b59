/*
 * Mirrors the nested page JSON level by level. The fixed slots first.one, first.two and
 * first.three come first, then a list of titled sections, each with one and two. Every slot is a
 * Block, so code that reads prolist can take any slot the same way. Any level is null when its key
 * is missing, so readers check each step.
 */
package com.calvemex.android.newhome.model;

import java.util.List;

/**
 * A home recommend page:
 * {"data":{"first":{"one":{"prolist":[..]},"two":{"prolist":[..]},"three":{"prolist":[..]}},
 * "second":[{"title":"..","one":{"prolist":[..]},"two":{"prolist":[..]}}]}}.
 */
public class MovieItemBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private FirstBean first;
        private List<SecondBean> second;

        public FirstBean getFirst() {
            return first;
        }

        public List<SecondBean> getSecond() {
            return second;
        }

        /** One block of a page: its programmes. */
        public static class Block {
            private List<ProlistBean> prolist;

            public List<ProlistBean> getProlist() {
                return prolist;
            }
        }

        public static class FirstBean {
            private Block one;
            private Block two;
            private Block three;

            public Block getOne() {
                return one;
            }

            public Block getTwo() {
                return two;
            }

            public Block getThree() {
                return three;
            }
        }

        /**
         * One titled section; a page may hold any number of them, kept in list order.
         */
        public static class SecondBean {
            private String title;
            private OneBean one;
            private TwoBean two;

            public String getTitle() {
                return title;
            }

            public OneBean getOne() {
                return one;
            }

            public TwoBean getTwo() {
                return two;
            }

            /**
             * These empty subclasses give the two slots distinct types while sharing Block's
             * prolist.
             */
            public static class OneBean extends Block {
            }

            public static class TwoBean extends Block {
            }
        }
    }
}
