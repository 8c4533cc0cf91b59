/*
 * Binds ShowBean menu rows in one of two layouts, chosen by isWithIcon: view type 1 has a left
 * icon and type 2 is text only. Both layouts get the width given at construction. A text-only row
 * is highlighted when its (position, title) pair equals any of the six stored "playing" pairs.
 * Icon rows are never highlighted. The setters only store values, so the host must rebind rows for
 * a change to show.
 */
package com.calvemex.android.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ev3.vod.R;
import com.ev.player.view.DrawableCenterTextView;
import com.kk.taurus.playerbase.bean.ShowBean;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;

public class ListMenusAdapter<K extends ShowBean> extends CommonRecyclerViewAdapter {

    private int itemW;

    /**
     * Each pair holds a row position and its title. A null pair is skipped by hasSame.
     */
    private Pair<Integer,String> playingEpisodes;

    private Pair<Integer,String> playingSubtitle;

    private Pair<Integer,String> playingAudiotrack;

    private Pair<Integer,String> playingZoom;

    private Pair<Integer,String> playingSpeed;

    public Pair<Integer, String> getPlayingClarity() {
        return playingClarity;
    }

    public void setPlayingClarity(Pair<Integer, String> playingClarity) {
        this.playingClarity = playingClarity;
    }

    private Pair<Integer, String> playingClarity;

    public void setPlayingEpisodes(Pair<Integer,String> playingEpisodes) {
        this.playingEpisodes = playingEpisodes;
    }

    public void setPlayingSubtitle(Pair<Integer,String> playingSubtitle) {
        this.playingSubtitle = playingSubtitle;
    }

    public void setPlayingAudiotrack(Pair<Integer,String> playingAudiotrack) {
        this.playingAudiotrack = playingAudiotrack;
    }

    public void setPlayingZoom(Pair<Integer,String> playingZoom) {
        this.playingZoom = playingZoom;
    }

    public void setPlayingSpeed(Pair<Integer,String> playingSpeed) {
        this.playingSpeed = playingSpeed;
    }

    public Pair<Integer, String> getPlayingEpisodes() {
        return playingEpisodes;
    }

    public Pair<Integer, String> getPlayingSubtitle() {
        return playingSubtitle;
    }

    public Pair<Integer, String> getPlayingAudiotrack() {
        return playingAudiotrack;
    }

    public Pair<Integer, String> getPlayingZoom() {
        return playingZoom;
    }

    public Pair<Integer, String> getPlayingSpeed() {
        return playingSpeed;
    }

    public ListMenusAdapter(Context context, int itemW) {
        super(context);
        this.itemW = itemW;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Any view type other than 1 falls back to the no-icon layout.
        return viewType == 1 ? R.layout.item_list_menu_with_icon : R.layout.item_list_menu_no_icon;
    }

    @Override
    public int getItemViewType(int position) {
        // Every item must be a ShowBean or this cast fails. The type chosen here has to agree with
        // the isWithIcon branch in onBindItemHolder, which picks the matching view ids.
        ShowBean showBean = (ShowBean) getItem(position);
        return showBean.isWithIcon() ? 1 : 2;
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder holder, Object item, int position) {
        ShowBean showBean = (ShowBean) item;
        if (showBean.isWithIcon()) {
            LinearLayout itemLayout = (LinearLayout) holder.getHolder().getView(R.id.list_item_with_icon);
            ViewGroup.LayoutParams params = itemLayout.getLayoutParams();
            params.width = itemW;
            itemLayout.setLayoutParams(params);
            DrawableCenterTextView textView = (DrawableCenterTextView) holder.getHolder().getView(com.owen.R.id.title);
            textView.setText(showBean.getTitle());
            // A resource id of 0 means no icon, so a recycled row's icon is cleared. Bounds are set
            // first because setCompoundDrawables draws using the drawable's existing bounds.
            if (showBean.getResId() != 0) {
                Drawable drawable = mContext.getResources().getDrawable(showBean.getResId());
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(drawable, null, null, null);
            } else {
                textView.setCompoundDrawables(null, null, null, null);
            }
        } else {
            LinearLayout itemLayout = (LinearLayout) holder.getHolder().getView(R.id.list_item_no_icon);
            ViewGroup.LayoutParams params = itemLayout.getLayoutParams();
            params.width = itemW;
            itemLayout.setLayoutParams(params);
            TextView textView = (TextView) holder.getHolder().getView(com.owen.R.id.title);
            textView.setText(showBean.getTitle());
            // Because the position is part of the pair, a title matches only at its stored
            // position. With playingSpeed = (2, "1.5"), row 2 titled "1.5" is highlighted, but the
            // same title at row 3 stays white.
            Pair<Integer,String> rowItem = new Pair<>(position,showBean.getTitle());
            // 判断有没有设置播放中的item
            if (hasSame(rowItem))
                textView.setTextColor(mContext.getResources().getColor(R.color.color_FFD0A84D));
            else
                textView.setTextColor(mContext.getResources().getColor(com.yc.netlib.R.color.white));
        }

    }

    /**
     * Android's Pair.equals compares both elements, so position and title must both match. All six
     * pairs are checked together whatever list is shown, so a row is highlighted if it equals any
     * of them.
     */
    public boolean hasSame(Pair<Integer,String> item) {
        boolean re = false;
        if ((playingEpisodes != null && item.equals(playingEpisodes))
                || (playingSubtitle != null && item.equals(playingSubtitle))
                || (playingAudiotrack != null && item.equals(playingAudiotrack))
                || (playingZoom != null && item.equals(playingZoom))
                || (playingSpeed != null && item.equals(playingSpeed)) || (playingClarity != null && item.equals(playingClarity))) {
            re = true;
        }
        return re;
    }

}
