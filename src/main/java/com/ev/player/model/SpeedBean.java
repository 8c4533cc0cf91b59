package com.ev.player.model;

import com.kk.taurus.playerbase.bean.MenuType;
import com.kk.taurus.playerbase.bean.ShowBean;

/**
 * A play-speed row of the player menu; the action is the speed as a Float.
 */
public class SpeedBean extends ShowBean {

    private String title;
    private float speed;

    public SpeedBean(String title, float speed) {
        this.title = title;
        this.speed = speed;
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
        return MenuType.MenuType_Speed;
    }

    @Override
    public Object getAction() {
        return speed;
    }
}
