/*
 * Shows a list of strings, one per grid cell, using letter_grid_item. Cells are inflated once and
 * cached through a Holder tag, and binding only sets the text. notifyData swaps in a new list that
 * later getCount and getView calls read.
 */
package com.quavotro.android.iptv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ev3.vod.R;

import java.util.List;

public class LetterAdapter extends android.widget.BaseAdapter {
	private List<String> letterList;
	private LayoutInflater inflater;

	public LetterAdapter(Context context, List<String> letterList) {
		this.letterList = letterList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return letterList.size();
	}

	@Override
	public Object getItem(int position) {
		return letterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow list order.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		Holder holder;
		if (view == null) {
			holder = new Holder();
			view = inflater.inflate(R.layout.letter_grid_item, null);
			holder.text = (TextView) view.findViewById(R.id.le_tview);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		holder.text.setText(letterList.get(position));
		return view;
	}

	class Holder {
		TextView text;
	}

	/**
	 * Empties the current list object, then keeps the given one. No redraw is requested here.
	 */
	public void notifyData(List<String> letterList) {
		this.letterList.clear();
		this.letterList = letterList;
	}

}
