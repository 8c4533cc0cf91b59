/*
 * Menu entry for the player's ShowBean contract: it supplies a title, an icon resource id, an icon
 * flag and a MenuType. getAction returns the same MenuType, so the action a caller receives is the
 * menu type itself.
 */
package com.ev.player.model;

import com.kk.taurus.playerbase.bean.MenuType;
import com.kk.taurus.playerbase.bean.ShowBean;

public class MenuBean extends ShowBean {

    private int resId;
    private String title;
    private boolean isWithIcon;
    private MenuType menuType;

    /**
     * The empty constructor leaves resId 0, title and menuType null, and isWithIcon false.
     */
    public MenuBean(){

    }

    /**
     * The three-argument constructor always turns the icon on, and setWithIcon can later switch it
     * off.
     */
    public MenuBean(int resId, String title, MenuType menuType) {
        this.resId = resId;
        this.title = title;
        this.menuType = menuType;
        this.isWithIcon = true;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWithIcon(boolean withIcon) {
        isWithIcon = withIcon;
    }

    public void setMenuType(MenuType menuType) {
        this.menuType = menuType;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isWithIcon() {
        return isWithIcon;
    }

    @Override
    public int getResId() {
        return resId;
    }

    @Override
    public MenuType getMenuType() {
        return menuType;
    }

    /**
     * Returns the same object as getMenuType, so callers that dispatch on the action are
     * dispatching on the menu type.
     */
    @Override
    public Object getAction() {
        return menuType;
    }
}
