// Stands in for com.kk.taurus.playerbase.bean.MenuType of the app's playerbase fork: the kinds of
// entry in the player's menu.
package com.kk.taurus.playerbase.bean;

public enum MenuType {
    MenuType_Anthology,
    MenuType_Subtitle,
    MenuType_AudioTrack,
    MenuType_Zoom,
    MenuType_Line,
    MenuType_Speed
}
