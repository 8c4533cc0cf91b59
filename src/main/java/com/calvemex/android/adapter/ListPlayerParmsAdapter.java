/*
 * Lists BTParameter.DlcnfDTO entries by their getSpeedtype text, using the episode menu row layout
 * with the width given at construction. The row at selectPosition gets the highlight color and
 * every other row is white.
 */
package com.calvemex.android.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ev3.vod.R;
import com.calvemex.android.model.BTParameter;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;

public class ListPlayerParmsAdapter extends CommonRecyclerViewAdapter<BTParameter.DlcnfDTO> {
    private int itemWidth;
    /**
     * Defaults to 0, so the first row is highlighted until a position is set. Setting it does not
     * rebind, so the host must refresh the list.
     */
    private int selectPosition;

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }


    public ListPlayerParmsAdapter(Context context, int itemWidth) {
        super(context);
        this.itemWidth = itemWidth;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_list_menu_episodes;
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder holder, BTParameter.DlcnfDTO item, int position) {
        LinearLayout itemLayout = (LinearLayout) holder.getHolder().getView(R.id.list_item_layout);
        ViewGroup.LayoutParams params = itemLayout.getLayoutParams();
        params.width = itemWidth;
        itemLayout.setLayoutParams(params);
        TextView textView = (TextView) holder.getHolder().getView(com.owen.R.id.title);
        // The text goes through the holder helper, while the TextView fetched above is used only
        // for the color.
        holder.getHolder().setText(com.owen.R.id.title, item.getSpeedtype());

        // Both branches set a color, so a recycled row drops the highlight when its position no
        // longer matches.
        if (position == selectPosition)
            textView.setTextColor(mContext.getResources().getColor(R.color.color_FFD0A84D));
        else
            textView.setTextColor(mContext.getResources().getColor(com.yc.netlib.R.color.white));
    }
}
