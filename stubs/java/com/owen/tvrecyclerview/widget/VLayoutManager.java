// Stands in for com.owen.tvrecyclerview.widget.VLayoutManager: vlayout's VirtualLayoutManager,
// creatable from a layout's attributes (android:orientation, default vertical) through
// TvRecyclerView's tv_layoutManager, for lists fed by a vlayout DelegateAdapter.
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;

public class VLayoutManager extends VirtualLayoutManager {

    public VLayoutManager(Context context) {
        super(context);
    }

    public VLayoutManager(Context context, int orientation) {
        super(context, orientation);
    }

    public VLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs == null ? VERTICAL : RecyclerView.LayoutManager.getProperties(context, attrs, 0, 0).orientation);
    }
}
