// Stands in for com.owen.tvrecyclerview.widget.SimpleOnItemListener: a TvRecyclerView item
// listener whose callbacks do nothing until overridden.
package com.owen.tvrecyclerview.widget;

import android.view.View;

public class SimpleOnItemListener implements TvRecyclerView.OnItemListener {

    @Override
    public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
    }

    @Override
    public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
    }

    @Override
    public void onItemClick(TvRecyclerView parent, View itemView, int position) {
    }
}
