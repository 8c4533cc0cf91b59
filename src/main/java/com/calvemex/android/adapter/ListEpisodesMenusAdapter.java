/*
 * Binds ShowBean titles into menu cells, setting each cell's width to the value given at
 * construction. The height stays as the layout defines it, and no item is highlighted.
 */
package com.calvemex.android.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.ev3.vod.R;
import com.kk.taurus.playerbase.bean.ShowBean;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;

public class ListEpisodesMenusAdapter<K extends ShowBean> extends CommonRecyclerViewAdapter {

    private int itemEpisodesMW;

    public ListEpisodesMenusAdapter(Context context,int itemEpisodesMW) {
        super(context);
        this.itemEpisodesMW = itemEpisodesMW;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_list_menu_episodes;
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder holder, Object item, int position) {
        ShowBean showBean = (ShowBean) item;
        LinearLayout itemLayout = (LinearLayout) holder.getHolder().getView(R.id.list_item_layout);
        ViewGroup.LayoutParams params = itemLayout.getLayoutParams();
        // The width is reapplied on every bind, so recycled rows keep the same fixed width.
        params.width = itemEpisodesMW;
        itemLayout.setLayoutParams(params);

        holder.getHolder().setText(com.owen.R.id.title, showBean.getTitle());
    }
}
