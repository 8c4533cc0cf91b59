/*
 * Shows a list of VodCategory objects as text rows, one name per row. Each row view is inflated
 * once, its TextView is cached in a Holder set as the view's tag, and later reuse of that view
 * only rebinds the name.
 */
package com.quavotro.android.iptv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ev3.vod.R;
import com.zalsator.android.iptv.util.VodCategory;

import java.util.List;

public class CatgoryAdapter extends android.widget.BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<VodCategory> mListCat;
	
	public CatgoryAdapter(Context context, List<VodCategory> listCat) {
		mInflater = LayoutInflater.from(context);
		this.mListCat = listCat;
		mContext = context;

	}

	class Holder {
		TextView catName;
	}

	@Override
	public int getCount() {
		return mListCat.size();
	}

	@Override
	public Object getItem(int position) {
		return mListCat.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and shift if items are inserted
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		Holder holder;
		if (view == null) {
			holder = new Holder();
			view = mInflater.inflate(R.layout.catgory_item, null);
			holder.catName = (TextView) view.findViewById(R.id.catgory_item_text);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		// A recycled row still shows the name of whatever position it last held, so the text must
		// be set on every call.
		VodCategory vodCategory = mListCat.get(position);
		holder.catName.setText(vodCategory.getName());
		return view;
	}
}
