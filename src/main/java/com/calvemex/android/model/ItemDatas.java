/*
 * Static helpers that build the option lists for a player UI. getMenus reads a DataSource to
 * choose which menu entries apply. getSubtitles, getZooms and getSpeeds return fixed lists whose
 * labels come from the Context's string resources. getEpisodesBeans splits an episode list into
 * pages labelled by their first and last names. No state is kept between calls, and every call
 * returns a newly built list.
 */
package com.calvemex.android.model;

import android.content.Context;

import com.android.ev3.vod.R;
import com.ev.player.model.MenuBean;
import com.ev.player.model.SpeedBean;
import com.ev.player.model.SubtitleBean;
import com.ev.player.model.ZoomBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.kk.taurus.playerbase.bean.MenuType;
import com.kk.taurus.playerbase.entity.ContentInfo;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.zalsator.android.iptv.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ItemDatas {


    /**
     * Entries are added in this order: anthology, subtitle, audio track, zoom and line. Zoom is
     * the only entry added unconditionally, so the returned list is never empty.
     */
    public static List<MenuBean> getMenus(Context context, DataSource dataSource, boolean hideAudioTrack) {

        List<MenuBean> list = new ArrayList<>();

        List<ContentInfo.CliList> cliLists = dataSource.getCliListList();
        // The anthology entry needs at least two episodes; a null list, an empty list or a single
        // episode adds nothing.
        if (cliLists != null && !cliLists.isEmpty() && cliLists.size() > 1) {
            list.add(new MenuBean(R.drawable.selector_item_icon_anthology,
                    context.getResources().getString(R.string.action_anthology),
                    MenuType.MenuType_Anthology));
        }

        String publishid = dataSource.getPublishid();
        // The subtitle entry depends only on the data source having a non-blank publishid.
        if (!StringUtil.isBlank(publishid)) {
            list.add(new MenuBean(R.drawable.selector_item_icon_subtitle,
                    context.getResources().getString(R.string.action_subtitle),
                    MenuType.MenuType_Subtitle));
        }

        if (!hideAudioTrack) {
            list.add(new MenuBean(R.drawable.selector_item_icon_audio_track,
                    context.getResources().getString(R.string.action_audiotrack),
                    MenuType.MenuType_AudioTrack));
        }
        list.add(new MenuBean(R.drawable.selector_item_icon_zoom,
                context.getResources().getString(R.string.action_zoom),
                MenuType.MenuType_Zoom));

        // The line entry needs a non-blank playing position that matches an episode title; the
        // first episode whose title equals playpos is the one used.
        String playpos = dataSource.getPlayingPos();
        if (!StringUtil.isBlank(playpos) && cliLists != null && !cliLists.isEmpty()) {
            ContentInfo.CliList cli = null;
            for (ContentInfo.CliList bean : cliLists) {
                if (bean.getTitle().equals(playpos)) {
                    cli = bean;
                    break;
                }
            }
            if (cli != null) {
                List<ContentInfo.OtherUrl> otherUrls = null;
                try {
                    // The episode's otherurl text is passed through trimStringN before being
                    // parsed as a JSON array of OtherUrl objects.
                    String otherurl = com.ev.player.util.StringUtil.trimStringN(cli.getOtherurl(), "\\\"");
                    if (!StringUtil.isBlank(otherurl)) {
                        Gson gson = GsonFactory.getSingletonGson();
                        // The anonymous TypeToken subclass keeps the generic type List<OtherUrl>,
                        // so Gson builds a typed list rather than raw maps.
                        otherUrls = gson.fromJson(otherurl, new TypeToken<List<ContentInfo.OtherUrl>>() {
                        }.getType());
                    }
                } catch (Exception e) {
                    // A parse failure is printed and swallowed, which leaves otherUrls null, so no
                    // line entry is added and the rest of the menu is still returned.
                    e.printStackTrace();
                }
                // The line entry appears only when the matched episode has at least one alternate
                // URL.
                if (otherUrls != null && !otherUrls.isEmpty()) {
                    list.add(new MenuBean(R.drawable.selector_item_icon_clarity,
                            context.getResources().getString(R.string.action_clarity),
                            MenuType.MenuType_Line));
                }
            }
        }


        return list;
    }

    /**
     * Returns 16 entries: a settings entry with the code "setting" first, then 15 languages, each
     * with a display name in its own script and a locale code. List order is display order.
     */
    public static List<SubtitleBean> getSubtitles(Context context) {

        List<SubtitleBean> list = new ArrayList<>();
        list.add(new SubtitleBean(context.getResources().getString(R.string.action_settings), "setting"));
        list.add(new SubtitleBean("中文简体", "zh_CN"));
        list.add(new SubtitleBean("香港繁體", "zh_HK"));
        list.add(new SubtitleBean("臺灣繁體", "zh_TW"));
        list.add(new SubtitleBean("English", "en"));
        list.add(new SubtitleBean("日文", "ja_JP"));
        list.add(new SubtitleBean("한국어", "ko_KR"));
        list.add(new SubtitleBean("bahasa Indonesia", "in_ID"));
        list.add(new SubtitleBean("Bahasa Melayu", "ms_MY"));
        list.add(new SubtitleBean("Tiếng Việt", "vi_VN"));
        list.add(new SubtitleBean("Pilipino", "fil_PH"));
        list.add(new SubtitleBean("ไทย", "th_TH"));
        list.add(new SubtitleBean("भारतीय", "hi_IN"));
        list.add(new SubtitleBean("தமிழ்", "ta-rIN"));
        list.add(new SubtitleBean("తెలుగు", "te-rIN"));
        list.add(new SubtitleBean("العرب", "ar_AE"));
        return list;
    }

    /**
     * Each loop index maps to one case, so list position equals the case number; for example,
     * position 0 is the original ratio and position 3 is match-parent. Indices 0 to 7 all have
     * cases, so bean is never null when it is added.
     */
    public static List<ZoomBean> getZooms(Context context) {
        List<ZoomBean> list = new ArrayList<>();
        ZoomBean bean = null;
        for (int i = 0; i < 8; i++) {
            switch (i) {
                case 0:
                    bean = new ZoomBean(context.getResources().getString(R.string.SCREEN_TYPE_DEFAULT), AspectRatio.AspectRatio_ORIGIN);
                    break;
                case 1:
                    bean = new ZoomBean(context.getResources().getString(R.string.SCREEN_TYPE_16_9), AspectRatio.AspectRatio_16_9);
                    break;
                case 2:
                    bean = new ZoomBean(context.getResources().getString(R.string.SCREEN_TYPE_4_3), AspectRatio.AspectRatio_4_3);
                    break;
                case 3:
                    bean = new ZoomBean(context.getResources().getString(R.string.SCREEN_TYPE_FULL), AspectRatio.AspectRatio_MATCH_PARENT);
                    break;
                case 4:
                    bean = new ZoomBean(context.getResources().getString(R.string.SCREEN_MATCH_FULL), AspectRatio.AspectRatio_FILL_PARENT);
                    break;
                case 5:
                    bean = new ZoomBean(context.getResources().getString(R.string.long_side_adaptation), AspectRatio.AspectRatio_FIT_PARENT);
                    break;
                case 6:
                    bean = new ZoomBean(context.getResources().getString(R.string.width_padding), AspectRatio.AspectRatio_FILL_WIDTH);
                    break;
                case 7:
                    bean = new ZoomBean(context.getResources().getString(R.string.highly_filled), AspectRatio.AspectRatio_FILL_HEIGHT);
                    break;
            }
            list.add(bean);
        }
        return list;
    }


    /**
     * Returns six rates from 1.0f to 3.0f in ascending order, so index 0 is normal speed.
     */
    public static List<SpeedBean> getSpeeds(Context context) {
        List<SpeedBean> list = new ArrayList<>();
        SpeedBean bean = null;
        for (int i = 0; i < 6; i++) {
            switch (i) {
                case 0:
                    bean = new SpeedBean(context.getResources().getString(R.string.speed_1X), 1.0f);
                    break;
                case 1:
                    bean = new SpeedBean(context.getResources().getString(R.string.speed_1_25X), 1.25f);
                    break;
                case 2:
                    bean = new SpeedBean(context.getResources().getString(R.string.speed_1_5X), 1.5f);
                    break;
                case 3:
                    bean = new SpeedBean(context.getResources().getString(R.string.speed_2X), 2.0f);
                    break;
                case 4:
                    bean = new SpeedBean(context.getResources().getString(R.string.speed_2_5X), 2.5f);
                    break;
                case 5:
                    bean = new SpeedBean(context.getResources().getString(R.string.speed_3X), 3.0f);
                    break;
            }
            list.add(bean);
        }
        return list;
    }

    /**
     * 获取分页集数数据
     *
     * @param list 集数列表
     * @param size 每页集数
     * @return 分页后的集数数据
     */
    public static List<EpisodesBean> getEpisodesBeans(List<ContentInfo.CliList> list, int size) {
        //列表大小
        int listSize = list.size();
        //页数
        int page = (listSize + (size - 1)) / size;
        //按页数创建列表
        List<EpisodesBean> listArray = new ArrayList<>(page);
        //按照集数，进行分页
        for (int i = 0; i < page; i++) {
            //开始位置
            int fromIndex = i * size;
            //结束位置
            int toIndex = (i + 1) * size >= listSize ? listSize : (i + 1) * size;
            // Worked example: 25 episodes with size 10 give (25 + 9) / 10 = 3 pages, covering
            // indices 0-10, 10-20 and 20-25, the last page being short. An empty list gives 0
            // pages and an empty result. A size of 0 throws ArithmeticException at the division.
            String firstName = list.get(fromIndex).getName();
            String endName = list.get(toIndex - 1).getName();
            // A blank name is replaced with the placeholder label 未知, so every page label is
            // non-empty.
            if (StringUtil.isBlank(firstName)) {
                firstName = "未知";
            }
            if (StringUtil.isBlank(endName)) {
                endName = "未知";
            }
            // When the first and last names match, for example on a one-episode page or when both
            // are blank, the label is that single name; otherwise it is "first-last", such as
            // "1-10".
            if (firstName.equals(endName)) {
                // subList returns a view backed by the input list, so each page shares its
                // elements, and structural changes to the input list invalidate the pages.
                listArray.add(new EpisodesBean(firstName, list.subList(fromIndex, toIndex)));
            } else {
                listArray.add(new EpisodesBean(firstName + "-" + endName, list.subList(fromIndex, toIndex)));
            }
        }

        return listArray;
    }

}
