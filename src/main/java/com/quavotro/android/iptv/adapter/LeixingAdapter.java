/*
 * Shows a list of label strings in filter rows and highlights one chosen row. When a row is bound,
 * a fixed set of known labels is replaced by a display form, and any other label is shown as
 * given. notifyDataSetChanged(int) sets the chosen position and asks for a redraw, and each row's
 * text colour follows whether its position matches that choice.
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

public class LeixingAdapter extends BaseAdapter<String> {

	public LeixingAdapter(Context context, List<String> list) {
		super(context, list);
	}

	/**
	 * -1 matches no position, so no row starts highlighted.
	 */
	private int mSelected = -1;

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.shaixuan_item,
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
		// The match is exact, so a label with different spelling or extra spaces reaches the final
		// else and shows unchanged. This first label is also shown unchanged.
		if(menu.equals("国语")){
			viewHolder.menuName.setText(menu);
		}
		else if(menu.equals("英语")){
			viewHolder.menuName.setText("English");
		}
		else if(menu.equals("粤语")){
			viewHolder.menuName.setText("粵語");
		}
		else if(menu.equals("韩语")){
			viewHolder.menuName.setText("한국어");
		}
		else if(menu.equals("日语")){
			viewHolder.menuName.setText("日本語");
		}
		else if(menu.equals("越南语")){
			viewHolder.menuName.setText("ViệtName");
		}
		else if(menu.equals("法语")){
			viewHolder.menuName.setText("Français");
		}
		else if(menu.equals("其他")){
			viewHolder.menuName.setText("其它");
		}else{
			viewHolder.menuName.setText(menu);
		}
		
		// Set on every bind so that a recycled row never keeps the highlight from a different
		// position.
		if (mSelected == position) {
			viewHolder.menuName.setTextColor(Color.parseColor("#f09610"));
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
