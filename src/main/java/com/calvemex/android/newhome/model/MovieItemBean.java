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

        public static class FirstBean {
            private OneBean one;
            private TwoBean two;
            private ThreeBean three;

            public OneBean getOne() {
                return one;
            }

            public TwoBean getTwo() {
                return two;
            }

            public ThreeBean getThree() {
                return three;
            }

            public static class OneBean {
                private List<ProlistBean> prolist;

                public List<ProlistBean> getProlist() {
                    return prolist;
                }
            }

            public static class TwoBean {
                private List<ProlistBean> prolist;

                public List<ProlistBean> getProlist() {
                    return prolist;
                }
            }

            public static class ThreeBean {
                private List<ProlistBean> prolist;

                public List<ProlistBean> getProlist() {
                    return prolist;
                }
            }
        }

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

            public static class OneBean {
                private List<ProlistBean> prolist;

                public List<ProlistBean> getProlist() {
                    return prolist;
                }
            }

            public static class TwoBean {
                private List<ProlistBean> prolist;

                public List<ProlistBean> getProlist() {
                    return prolist;
                }
            }
        }
    }
}
