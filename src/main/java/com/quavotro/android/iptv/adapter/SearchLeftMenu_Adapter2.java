/*
 * Feeds a category menu whose selected row is wider and has brighter, slightly larger text. It
 * reuses SearchLeftMenu_Adapter's holder type and row layout, binds the name and text style in
 * initHolderData, then sets the row's size in getView; both steps key on mSelected, which
 * notifyDataSetChanged(int) sets before refreshing.
 */
package com.quavotro.android.iptv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ev3.vod.R;
import com.calvemex.android.model.Second_list_Model;

import java.util.List;

public class SearchLeftMenu_Adapter2 extends BaseAdapter<Second_list_Model> {
    /**
     * -1 means no row is selected.
     */
    private int mSelected = -1;

    public SearchLeftMenu_Adapter2(Context context, List<Second_list_Model> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchLeftMenu_Adapter.ViewHolder holder = null;

        if (convertView == null) {
            holder = new SearchLeftMenu_Adapter.ViewHolder();
            convertView = mInflater.inflate(R.layout.search_leftmenu_catgory_item, null);
            initHolder(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (SearchLeftMenu_Adapter.ViewHolder) convertView.getTag();
        }

        initHolderData(holder, position);

        // Sizes are in pixels: the selected row is 250 wide, others 180, all 80 high; setting them
        // on every call shrinks a recycled row that was selected before.
        if (position == mSelected){
            convertView.setLayoutParams(new ViewGroup.LayoutParams(250, 80));
        }else{
            convertView.setLayoutParams(new ViewGroup.LayoutParams(180, 80));
        }

        return convertView;
    }

    @SuppressLint("NewApi")
    private void initHolderData(SearchLeftMenu_Adapter.ViewHolder holder, int position) {
        Second_list_Model model = mList.get(position);
        holder.menuName.setText(model.getName());

        // Selected rows get 23sp white text, others 22sp light grey, so a recycled row always
        // loses the old highlight.
        if (position == mSelected){
            holder.menuName.setTextSize(23);
            holder.menuName.setTextColor(Color.parseColor("#FFFFFF"));
        }else{
            holder.menuName.setTextSize(22);
            holder.menuName.setTextColor(Color.parseColor("#C8C8C8"));
        }
    }

    private void initHolder(SearchLeftMenu_Adapter.ViewHolder holder, View convertView) {
        holder.menuName = (TextView) convertView
                .findViewById(R.id.search_catgory_item_text);
    }

    public void notifyDataSetChanged(int selected){
        this.mSelected = selected;
        super.notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView menuName;
    }

    /**
     * Swaps the list only; a refresh must follow.
     */
    public void notifyData(List<Second_list_Model> list) {
        this.mList = list;
    }
}
