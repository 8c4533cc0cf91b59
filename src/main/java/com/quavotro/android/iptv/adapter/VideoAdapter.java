/*
 * Lists dramas by name using the vod_item layout, extending the platform BaseAdapter directly and
 * holding its own inflater and list.
 */
package com.quavotro.android.iptv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ev3.vod.R;
import com.calvemex.android.model.Drama;

import java.util.List;

public class VideoAdapter extends android.widget.BaseAdapter {
	private LayoutInflater mInflater;
	private List<Drama> mListVodVideo;

	public VideoAdapter(Context context, List<Drama> listVideo) {
		mInflater = LayoutInflater.from(context);
		this.mListVodVideo = listVideo;
	}

	/**
	 * Reads the list passed in at construction; a null list fails here.
	 */
	public int getCount() {
		return mListVodVideo.size();
	}

	public Object getItem(int position) {
		return mListVodVideo.get(position);
	}

	/**
	 * Ids are positions, so they change if the list order changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder viewHolder = null;
		if (convertView == null) {
			viewHolder = new Holder();
			convertView = mInflater.inflate(R.layout.vod_item, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.catgory_item_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Holder) convertView.getTag();
		}
		Drama drama = mListVodVideo.get(position);
		viewHolder.name.setText(drama.getName());

		// Every row gets the same background, so recycled rows look alike regardless of position.
		convertView.setBackgroundResource(R.drawable.vod_bg);
		return convertView;
	}

	class Holder {
		TextView name;
	}
}
