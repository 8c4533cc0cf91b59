// Stands in for com.kk.taurus.playerbase.bean.AudioTrackInfo of the app's playerbase fork: one
// audio track of the playing media (its title and its index in the decoder).
package com.kk.taurus.playerbase.bean;

public class AudioTrackInfo extends ShowBean {

    private final String title;
    private final int index;

    public AudioTrackInfo(String title, int index) {
        this.title = title;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public MenuType getMenuType() {
        return MenuType.MenuType_AudioTrack;
    }

    @Override
    public Object getAction() {
        return index;
    }
}
