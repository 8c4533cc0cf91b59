// Stands in for com.owen.tvrecyclerview.widget.V7GridLayoutManager: androidx's GridLayoutManager,
// creatable from a layout's attributes (spanCount, android:orientation) through TvRecyclerView's
// tv_layoutManager.
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class V7GridLayoutManager extends GridLayoutManager {

    public V7GridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public V7GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public V7GridLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
    }

    public V7GridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
