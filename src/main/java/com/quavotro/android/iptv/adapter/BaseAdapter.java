package com.quavotro.android.iptv.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

/**
 * Base of the list and grid adapters: holds the context, the inflater and the item list, and
 * answers count, item and id from that list. Subclasses build the rows in getView, and may
 * replace mList when new data arrives.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected Context mContext;
    protected List<T> mList;
    protected LayoutInflater mInflater;

    public BaseAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
