/*
 * Feeds a category menu from the search_leftmenu_catgory_item3 row layout, using
 * SearchLeftMenu_Adapter's holder type. Every row gets the same background color, set through
 * setItemBgColor, and the selected row, stored by notifyDataSetChanged(int), shows larger text.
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

public class SearchLeftMenu_Adapter3 extends BaseAdapter<Second_list_Model> {
    private int mSelected = -1;
    /**
     * Default is fully transparent; the value goes to Color.parseColor, so it must be a #RRGGBB or
     * #AARRGGBB string or binding throws IllegalArgumentException.
     */
    private String mItemColor = "#00000000";
    private String mTextColor = "#FFFFFF";

    public SearchLeftMenu_Adapter3(Context context, List<Second_list_Model> list) {
        super(context, list);
    }

    /**
     * Takes effect only when rows are next bound, so refresh after calling it.
     */
    public void setItemBgColor(String color){
        this.mItemColor = color;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchLeftMenu_Adapter.ViewHolder holder = null;

        if (convertView == null) {
            holder = new SearchLeftMenu_Adapter.ViewHolder();
            convertView = mInflater.inflate(R.layout.search_leftmenu_catgory_item3, null);
            initHolder(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (SearchLeftMenu_Adapter.ViewHolder) convertView.getTag();
        }

        initHolderData(holder, position, convertView);

        return convertView;
    }

    @SuppressLint("NewApi")
    private void initHolderData(SearchLeftMenu_Adapter.ViewHolder holder, int position, View convertView) {
        Second_list_Model model = mList.get(position);
        holder.menuName.setText(model.getName());
        // Applied on every bind so recycled rows pick up a changed color.
        convertView.setBackgroundColor(Color.parseColor(mItemColor));

        // 24sp for the selected row, 20sp otherwise; both branches run so recycled rows reset.
        if (position == mSelected){
            holder.menuName.setTextSize(24);
        }else{
            holder.menuName.setTextSize(20);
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
     * Swaps the list without refreshing.
     */
    public void notifyData(List<Second_list_Model> list) {
        this.mList = list;
    }
}
