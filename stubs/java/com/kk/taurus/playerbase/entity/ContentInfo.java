// Stands in for com.kk.taurus.playerbase.entity.ContentInfo of the app's playerbase fork: the Gson
// bean of the programme-detail reply:
// {"code":0,"msg":"","data":{"videoid":1,"ishttp":0,"protagonist":"","drama":"","regisseur":"",
//  "logo":"","list":[{"title":"01","name":"01","url":"","dlurl":"","httpsource":"",
//  "otherurl":"[{\"url\":..,\"size\":..,\"p2sp\":..,\"openhttp\":..}]","publishid":"","tracker":"a|b"}],
//  "subtitle":[{"country":"zh_CN","publishid":""}],"recommend":[VodBean.DataBean...]}}
package com.kk.taurus.playerbase.entity;

import com.kk.taurus.playerbase.bean.MenuType;
import com.kk.taurus.playerbase.bean.ShowBean;

import java.io.Serializable;
import java.util.List;

public class ContentInfo implements Serializable {

    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private int videoid;
        private int ishttp;
        private String protagonist;
        private String drama;
        private String regisseur;
        private String logo;
        private List<CliList> list;
        private List<SubTitle> subtitle;
        private List<VodBean.DataBean> recommend;

        public int getVideoid() {
            return videoid;
        }

        public void setVideoid(int videoid) {
            this.videoid = videoid;
        }

        public int getIshttp() {
            return ishttp;
        }

        public String getProtagonist() {
            return protagonist;
        }

        public String getDrama() {
            return drama;
        }

        public String getRegisseur() {
            return regisseur;
        }

        public String getLogo() {
            return logo;
        }

        public List<CliList> getList() {
            return list;
        }

        public List<SubTitle> getSubtitle() {
            return subtitle;
        }

        public List<VodBean.DataBean> getRecommend() {
            return recommend;
        }
    }

    /** One episode; shown in the player's anthology menu by its title. */
    public static class CliList extends ShowBean {
        private String title;
        private String name;
        private String url;
        private String dlurl;
        private String httpsource;
        private String otherurl;
        private String publishid;
        private String tracker;

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public MenuType getMenuType() {
            return MenuType.MenuType_Anthology;
        }

        @Override
        public Object getAction() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getDlurl() {
            return dlurl;
        }

        public String getHttpsource() {
            return httpsource;
        }

        public void setHttpsource(String httpsource) {
            this.httpsource = httpsource;
        }

        /** A JSON list of OtherUrl, as text. */
        public String getOtherurl() {
            return otherurl;
        }

        public String getPublishid() {
            return publishid;
        }

        /** Tracker addresses joined by "|". */
        public String getTracker() {
            return tracker;
        }
    }

    /** One alternative address (clarity) of an episode. */
    public static class OtherUrl implements Serializable {
        private String url;
        private long size;
        private String p2sp;
        private boolean openhttp;
        private boolean canPlay = true;

        public String getUrl() {
            return url;
        }

        public long getSize() {
            return size;
        }

        public String getP2sp() {
            return p2sp;
        }

        public boolean isOpenhttp() {
            return openhttp;
        }

        public boolean isCanPlay() {
            return canPlay;
        }

        public void setCanPlay(boolean canPlay) {
            this.canPlay = canPlay;
        }
    }

    /** A subtitle language the programme has. */
    public static class SubTitle implements Serializable {
        private String country;
        private String publishid;

        public String getCountry() {
            return country;
        }

        public String getPublishid() {
            return publishid;
        }
    }
}
