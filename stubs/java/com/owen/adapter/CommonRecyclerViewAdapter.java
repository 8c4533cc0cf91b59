// Stands in for com.owen.adapter.CommonRecyclerViewAdapter: a RecyclerView adapter over a list;
// subclasses name the item layout per view type and bind each item.
package com.owen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonRecyclerViewAdapter<T> extends RecyclerView.Adapter<CommonRecyclerViewHolder> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDatas;

    public CommonRecyclerViewAdapter(Context context) {
        this(context, null);
    }

    public CommonRecyclerViewAdapter(Context context, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas == null ? new ArrayList<>() : datas;
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract void onBindItemHolder(CommonRecyclerViewHolder helper, T item, int position);

    @NonNull
    @Override
    public CommonRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(getItemLayoutId(viewType), parent, false);
        return new CommonRecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonRecyclerViewHolder holder, int position) {
        onBindItemHolder(holder, getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /** Shows this list (the adapter keeps the list itself); call notifyDataSetChanged after. */
    public void setDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<>() : datas;
    }
}
