/*
 * Feeds one heading row into a vlayout DelegateAdapter. A SingleLayoutHelper lays the row out and
 * row_item_subtitle supplies its view. At bind time the row's global position indexes the shared
 * entry list, so whoever builds the adapters must add the heading entry at exactly the index where
 * this adapter starts.
 */
package com.calvemex.android.newhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.android.ev3.vod.R;
import com.calvemex.android.newhome.fragment.VLayoutFragment;

/**
 * Single-row adapter for a section heading. Its text is read from the shared static list
 * VLayoutFragment.mEntryList, not from data held here.
 */
public class TitleAdapter extends DelegateAdapter.Adapter<MainViewHolder> 
{
    private Context mContext;
    private LayoutHelper mLayoutHelper;

    public TitleAdapter(Context context) {
    	this.mContext=context;
    	this.mLayoutHelper=new SingleLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
    {
        return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_item_subtitle, parent,false));
    }

    /**
     * offsetTotal is the row's position across all sub-adapters. With one item it equals this
     * adapter's start, for example 17 if sixteen rows come before it.
     */
    @Override
    protected void onBindViewHolderWithOffset(MainViewHolder holder, int position, int offsetTotal) {
        ((TextView)holder.itemView.findViewById(R.id.tv_subtitle)).setText(VLayoutFragment.mEntryList.get(offsetTotal).getTitle());
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, however many headings the entry list holds.
        return 1;
    }
    
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {

    }
}
