/*
 * Binds episode titles into cells whose width is fixed at construction and whose height is half
 * that width. The cell whose title equals playingEpisodes gets the highlight color. Each cell also
 * gets a key listener: D-pad left on position 0 calls back with true and D-pad right on position 9
 * calls back with false, and both consume the key.
 */
package com.calvemex.android.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.ev3.vod.R;
import com.kk.taurus.playerbase.bean.ShowBean;
import com.calvemex.android.callback.SwitchCallBack;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;

public class ListEpisodesAdapter<K extends ShowBean> extends CommonRecyclerViewAdapter {

    /**
     * Compared to titles with String.equals, so it must match the title text exactly. For example,
     * "001" does not match a title of "1".
     */
    private String playingEpisodes = "001";
    private int itemEpisodesW;
    /**
     * Colors are set only while binding, so rows already on screen keep their old color until they
     * are rebound.
     */
    public void setPlayingEpisodes(String playEpisodes) {
        this.playingEpisodes = playEpisodes;
    }

    private SwitchCallBack callBack;

    public ListEpisodesAdapter(Context context,int itemEpisodesW, SwitchCallBack callBack) {
        super(context);
        this.itemEpisodesW = itemEpisodesW;
        this.callBack = callBack;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_list_episodes;
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder holder, Object item, int position) {
        ShowBean showBean = (ShowBean) item;
        LinearLayout itemLayout = (LinearLayout) holder.getHolder().getView(R.id.list_item_episodes);
        ViewGroup.LayoutParams params = itemLayout.getLayoutParams();
        params.width = itemEpisodesW;
        // Integer division, so a width of 201 gives a height of 100.
        params.height = params.width/2;
        itemLayout.setLayoutParams(params);
        AppCompatTextView textView = (AppCompatTextView) holder.getHolder().getView(com.owen.R.id.title);
        textView.setText(showBean.getTitle());

        // A new listener is set on every bind, replacing the one from the holder's previous item,
        // and it captures this bind's position. Returning true stops the default focus move; all
        // other keys return false and keep normal handling.
        itemLayout.setOnKeyListener((v, keyCode, event) -> {
            if(event.getAction() == KeyEvent.ACTION_DOWN ){
                if(position == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                    callBack.switchCallBack(true);
                    return true;
                }
                if(position == 9 && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                    callBack.switchCallBack(false);
                    return true;
                }
            }
            return false;
        });

        // Both branches set a color, so a recycled row never keeps the highlight from an earlier
        // item.
        if (showBean.getTitle().equals(playingEpisodes))
            textView.setTextColor(mContext.getResources().getColor(R.color.color_FFD0A84D));
        else
            textView.setTextColor(mContext.getResources().getColor(com.yc.netlib.R.color.white));
    }

}
