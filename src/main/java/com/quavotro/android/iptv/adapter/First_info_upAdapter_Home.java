/*
 * Lists First_Info_Model names in the home row layout as a single-choice text list.
 * notifyDataSetChanged(int) stores the chosen position and asks for a redraw, and each bound row
 * is coloured by whether its position matches that choice.
 */
package com.quavotro.android.iptv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ev3.vod.R;
import com.calvemex.android.model.First_Info_Model;

import java.util.List;

public class First_info_upAdapter_Home extends BaseAdapter<First_Info_Model> {

	public First_info_upAdapter_Home(Context context, List<First_Info_Model> list) {
		super(context, list);
	}

	/**
	 * Starts at -1, so no row is highlighted before a choice is passed in.
	 */
	private int mSelected = -1;

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.catgory_item_home,
					null);
			initHolder(viewHolder, view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		initHolderData(viewHolder, i);
		return view;
	}

	@SuppressLint("NewApi")
	private void initHolderData(ViewHolder viewHolder, int position) {
		First_Info_Model menu = mList.get(position);
		viewHolder.menuName.setText(menu.getName());
		// Only the colour differs between the chosen row and the others. Text size stays as the
		// layout defines it.
		if (mSelected == position) {
			viewHolder.menuName.setTextColor(Color.parseColor("#FFFFFF"));
		} else {
			viewHolder.menuName.setTextColor(Color.parseColor("#999999"));
		}
	}

	private void initHolder(ViewHolder viewHolder, View view) {
		// The id belongs to catgory_item_home, the layout inflated in getView, so the two must
		// change together.
		viewHolder.menuName = (TextView) view
				.findViewById(R.id.catgory_item_text_home);
	}

	static class ViewHolder {
		TextView menuName;
	}

	public void notifyDataSetChanged(int selected) {
		mSelected = selected;
		super.notifyDataSetChanged();
	}
}
