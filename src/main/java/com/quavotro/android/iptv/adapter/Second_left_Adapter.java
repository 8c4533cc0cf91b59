/*
 * Feeds a category list from the catgory_item layout, showing each model's name and enlarging the
 * selected row's text. getView recycles rows through a ViewHolder kept in the view tag and binds
 * them in initHolderData against mSelected, which notifyDataSetChanged(int) sets before asking the
 * base adapter to refresh.
 */
package com.quavotro.android.iptv.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ev3.vod.R;
import com.calvemex.android.model.Second_list_Model;

import java.util.List;

public class Second_left_Adapter extends BaseAdapter<Second_list_Model> {
    /**
     * -1 matches no position, so no row starts selected.
     */
    private int mSelected = -1;

    public Second_left_Adapter(Context context, List<Second_list_Model> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.catgory_item, null);
            initHolder(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        initHolderData(holder, position);

        return convertView;
    }

    @SuppressLint("NewApi")
    private void initHolderData(ViewHolder holder, int position) {
        Second_list_Model model = mList.get(position);
        holder.menuName.setText(model.getName());

        // The selected row grows to 25sp and runs a 1% scale-up each time it is bound; other rows
        // get 22sp, resetting recycled rows.
        if (mSelected == position){
            holder.menuName.setTextSize(25);
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(holder.menuName, "scaleX", 1.0f, 1.01f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(holder.menuName, "scaleY", 1.0f, 1.01f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorX, animatorY);
            animatorSet.start();
        }else{
            holder.menuName.setTextSize(22);
        }
    }

    private void initHolder(ViewHolder holder, View convertView) {
        holder.menuName = (TextView) convertView
                .findViewById(R.id.catgory_item_text);
    }

    /**
     * The position is stored before the refresh so redrawn rows see it; passing -1 clears the
     * selection.
     */
    public void notifyDataSetChanged(int selected){
        this.mSelected = selected;
        super.notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView menuName;
    }
}
