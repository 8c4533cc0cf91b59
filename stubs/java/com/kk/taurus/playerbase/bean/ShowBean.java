// Stands in for com.kk.taurus.playerbase.bean.ShowBean of the app's playerbase fork: an item that
// the player's menu lists show (title, optional icon, menu kind and the value it acts with).
package com.kk.taurus.playerbase.bean;

import java.io.Serializable;

public abstract class ShowBean implements Serializable {

    public String getTitle() {
        return null;
    }

    public boolean isWithIcon() {
        return false;
    }

    public int getResId() {
        return 0;
    }

    public MenuType getMenuType() {
        return null;
    }

    public Object getAction() {
        return null;
    }
}
