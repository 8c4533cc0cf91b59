/*
 * Fills the left menu ListView with item names and highlights one row. Calling
 * notifyDataSetChanged(int) stores the highlighted index and redraws every row. Rows reuse
 * convertView and keep their text view in a tag holder. mInflater and mList come from the base
 * class.
 */
package com.calvemex.android.newhome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ev3.vod.R;
import com.calvemex.android.newhome.model.ItemLeftDataBean;
import com.quavotro.android.iptv.adapter.BaseAdapter;

import java.util.List;

public class LeftAdapter extends BaseAdapter<ItemLeftDataBean> {

    /**
     * -1 matches no row, so nothing is highlighted until an index is set.
     */
    private int mSelected = -1;

    public LeftAdapter(Context context, List<ItemLeftDataBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder holder;
        // A new row is inflated only when there is no view to reuse; a reused row gets its holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            v = mInflater.inflate(R.layout.left_item, null);
            holder.menuName = (TextView) v.findViewById(R.id.catgory_item_text);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        ItemLeftDataBean bean = mList.get(position);
        holder.menuName.setText(bean.getName());
        // Both branches set the background, so a reused row never keeps another row's highlight.
        if (mSelected == position) {
            v.setBackgroundColor(Color.parseColor("#7D7F99")); //  list表头高亮显示
        } else {
            v.setBackground(null);
        }
        return v;
    }


    /**
     * Passing -1 or any index outside the list clears every highlight.
     */
    public void notifyDataSetChanged(int select) {
        this.mSelected = select;
        notifyDataSetChanged();
    }


    class ViewHolder {
        TextView menuName;
    }
}
