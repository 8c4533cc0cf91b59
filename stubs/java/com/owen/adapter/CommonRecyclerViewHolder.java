// Stands in for com.owen.adapter.CommonRecyclerViewHolder: the view holder of
// CommonRecyclerViewAdapter, with its view-finding helper.
package com.owen.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CommonRecyclerViewHolder extends RecyclerView.ViewHolder {

    private final CommonViewHolderHelper mHolderHelper;

    public CommonRecyclerViewHolder(View itemView) {
        super(itemView);
        mHolderHelper = new CommonViewHolderHelper(itemView);
    }

    public CommonViewHolderHelper getHolder() {
        return mHolderHelper;
    }
}
