// Stands in for com.owen.tvrecyclerview.widget.V7LinearLayoutManager: androidx's
// LinearLayoutManager, creatable from a layout's attributes (android:orientation, reverseLayout)
// through TvRecyclerView's tv_layoutManager.
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class V7LinearLayoutManager extends LinearLayoutManager {

    public V7LinearLayoutManager(Context context) {
        super(context);
    }

    public V7LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public V7LinearLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
    }

    public V7LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
