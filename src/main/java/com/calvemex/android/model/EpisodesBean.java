/*
 * Adapts one page of episodes to the player menu's ShowBean contract. Fixed answers mark it as an
 * anthology entry without an icon, and getAction hands back the page's list as it was given.
 */
package com.calvemex.android.model;

import com.kk.taurus.playerbase.bean.MenuType;
import com.kk.taurus.playerbase.bean.ShowBean;
import com.kk.taurus.playerbase.entity.ContentInfo;

import java.util.List;

/**
 * One page of episodes on the detail screen: the tab label ("01-10") and, as its action, the
 * episodes of that page.
 */
public class EpisodesBean extends ShowBean {

    private String title;
    private List<ContentInfo.CliList> items;

    public EpisodesBean(String title, List<ContentInfo.CliList> items) {
        this.title = title;
        this.items = items;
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
        // 0 means no resource, matching isWithIcon returning false.
        return 0;
    }

    @Override
    public MenuType getMenuType() {
        return MenuType.MenuType_Anthology;
    }

    @Override
    public Object getAction() {
        // Returned as Object, so the reader must cast it back to List<ContentInfo.CliList>.
        return items;
    }
}
