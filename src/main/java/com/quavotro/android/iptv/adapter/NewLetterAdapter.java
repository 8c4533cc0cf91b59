/*
 * Shows a list of strings as grid cells with one selectable cell. The constructor picks a
 * highlight colour from the app's package name. setSelectItem stores the chosen position and
 * redraws, and getView paints the chosen cell's background in that colour and every other cell in
 * one fixed colour.
 */
package com.quavotro.android.iptv.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ev3.vod.R;

import java.util.List;

public class NewLetterAdapter extends android.widget.BaseAdapter
{
	private List<String> letterList;
	private LayoutInflater inflater;
	/**
	 * -1 matches no position, so no cell is highlighted until setSelectItem is called.
	 */
	private int mSelect = -1;
	/**
	 * Kept as a colour string and parsed by Color.parseColor on each bind. The values use both the
	 * #RRGGBB and #AARRGGBB forms, and parseColor accepts both.
	 */
	private String mItemColor;

	public NewLetterAdapter(Context context, List<String> letterList)
	{
		this.letterList = letterList;
		inflater = LayoutInflater.from(context);

		//每个版本一个颜色
		try
		{
			// Three specific package names each get their own colour. Any other name, or an
			// exception in this block, falls back to the same default.
			String pkgName = context.getPackageName();
			if(pkgName.equals("com.yby.vod.v6.indonesia"))
			{
				mItemColor = "#378EEF";
			}
			else
			if(pkgName.equals("com.yby.vod.v6.shark"))
			{
				mItemColor = "#FF5AC4F1";
			}
			else if (pkgName.equals("com.yby.vod.v6.star"))
			{
				mItemColor = "#ffa54f";
			}
			else
			{
				mItemColor = "#FFD0A84D";
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			mItemColor = "#FFD0A84D";
		}
	}

	public void setSelectItem(int select)
	{
		this.mSelect=select;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		return letterList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return letterList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup group)
	{
		Holder holder;
		if (view == null) {
			holder = new Holder();
			view = inflater.inflate(R.layout.new_letter_grid_item, null);
			holder.text = (TextView) view.findViewById(R.id.le_tview);
			holder.ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		holder.text.setText(letterList.get(position));

		// Both branches set the background so that a recycled cell never keeps the highlight from
		// an earlier position.
		if(mSelect==position)
		{
			holder.ll_item.setBackgroundColor(Color.parseColor(mItemColor));
		}
		else
		{
			holder.ll_item.setBackgroundColor(Color.parseColor("#797A8F"));
		}
		
		return view;
	}

	class Holder {
		TextView text;
		LinearLayout ll_item;
	}

	/**
	 * Clears the old list object and uses the given one from now on, without requesting a redraw.
	 */
	public void notifyData(List<String> letterList) {
		this.letterList.clear();
		this.letterList = letterList;
	}

}
