package com.ev.player.model;

import com.kk.taurus.playerbase.bean.MenuType;
import com.kk.taurus.playerbase.bean.ShowBean;
import com.kk.taurus.playerbase.render.AspectRatio;

/**
 * A picture-ratio row of the player menu; the action is the AspectRatio.
 */
public class ZoomBean extends ShowBean {

    private String title;
    private AspectRatio aspectRatio;

    public ZoomBean(String title, AspectRatio aspectRatio) {
        this.title = title;
        this.aspectRatio = aspectRatio;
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
        return MenuType.MenuType_Zoom;
    }

    @Override
    public Object getAction() {
        return aspectRatio;
    }
}
