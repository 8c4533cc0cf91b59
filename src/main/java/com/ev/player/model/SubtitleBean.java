package com.ev.player.model;

import com.kk.taurus.playerbase.bean.MenuType;
import com.kk.taurus.playerbase.bean.ShowBean;

/**
 * A subtitle-language row of the player menu; the action is the country code ("zh_CN", ...), or
 * "setting" for the subtitle settings row.
 */
public class SubtitleBean extends ShowBean {

    private String title;
    private String country;

    public SubtitleBean(String title, String country) {
        this.title = title;
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isWithIcon() {
        return false;
    }

    @Override
    public int getResId() {
        return 0;
    }

    @Override
    public MenuType getMenuType() {
        return MenuType.MenuType_Subtitle;
    }

    @Override
    public Object getAction() {
        return country;
    }
}
