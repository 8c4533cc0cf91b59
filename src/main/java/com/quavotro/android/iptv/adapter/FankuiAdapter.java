/*
 * Binds a list of strings to text rows and colours one chosen row differently. The base adapter
 * supplies the inflater and the list. notifyDataSetChanged(int) records the chosen position and
 * asks for a redraw, and each row then picks its text colour by comparing its own position with
 * that choice.
 */
package com.quavotro.android.iptv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ev3.vod.R;

import java.util.List;

public class FankuiAdapter extends BaseAdapter<String>{

	public FankuiAdapter(Context context, List<String> list) {
		super(context, list);
	}

	/**
	 * -1 matches no position, so no row is highlighted until a selection is passed in.
	 */
	private int mSelected = -1;

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.fankui_item,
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
		String menu = mList.get(position);
		viewHolder.menuName.setText(menu);
		// Both branches set a colour because a recycled view may still carry the highlight colour
		// from another position.
		if (mSelected == position) {
			viewHolder.menuName.setTextColor(Color.parseColor("#3fa1fc"));
		} else {
			viewHolder.menuName.setTextColor(Color.parseColor("#ffffff"));
		}
	}


	private void initHolder(ViewHolder viewHolder, View view) {
		viewHolder.menuName = (TextView) view
				.findViewById(R.id.tv_shaixuan);
	}

	static class ViewHolder {
		TextView menuName;
	}

	public void notifyDataSetChanged(int selected) {
		mSelected = selected;
		super.notifyDataSetChanged();
	}
}
