/*
 * Lists First_Info_Model names as text rows in the category row layout and makes one chosen row
 * stand out. notifyDataSetChanged(int) stores the chosen position and asks for a redraw. While
 * binding, the chosen row gets larger, lighter text and a brief scale animation, and every other
 * row gets smaller, dimmer text.
 */
package com.quavotro.android.iptv.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ev3.vod.R;
import com.calvemex.android.model.First_Info_Model;

import java.util.List;

public class First_info_upAdapter extends BaseAdapter<First_Info_Model> {

	public First_info_upAdapter(Context context, List<First_Info_Model> list) {
		super(context, list);
	}

	/**
	 * -1 matches no position, so nothing is emphasised until a selection is made.
	 */
	private int mSelected = -1;

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.catgory_item,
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
		if (mSelected == position) {
			viewHolder.menuName.setTextSize(25);

			// 动画
			ObjectAnimator objAnimator = ObjectAnimator.ofFloat(
					viewHolder.menuName, "scaleX", 1f, (float) 1.01);
			ObjectAnimator objAnimator2 = ObjectAnimator.ofFloat(
					viewHolder.menuName, "scaleY", 1f, (float) 1.01);

			AnimatorSet animator = new AnimatorSet();
			animator.playTogether(objAnimator, objAnimator2);// 两个动画同时开始
			animator.start();

			viewHolder.menuName.setTextColor(Color.parseColor("#F1F1F1"));
		} else {
			// Size and colour are reset here because a recycled view may come from the row that
			// was chosen before.
			viewHolder.menuName.setTextSize(22);
			viewHolder.menuName.setTextColor(Color.parseColor("#707178"));
		}
	}

	private void initHolder(ViewHolder viewHolder, View view) {
		viewHolder.menuName = (TextView) view
				.findViewById(R.id.catgory_item_text);
	}

	static class ViewHolder {
		TextView menuName;
	}

	public void notifyDataSetChanged(int selected) {
		mSelected = selected;
		super.notifyDataSetChanged();
	}
}
