/*
 * Makes GridLayoutManager's smooth scrolling end by focusing the item it scrolled to.
 * smoothScrollToPosition builds a scroller that takes its direction from the grid's own vector
 * computation. When the scroll stops, the scroller requests focus on the target view if it is
 * attached.
 */
package com.calvemex.android.newhome.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class TvGridLayoutManager extends GridLayoutManager {
    public TvGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public TvGridLayoutManager(Context context,
                               int spanCount) {
        super(context, spanCount);
    }

    public TvGridLayoutManager(Context context,
                               int spanCount,
                               int orientation,
                               boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView,
                                       RecyclerView.State state,
                                       int position) {
        LinearSmoothScroller linearSmoothScroller = new GridLinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Inside the anonymous scroller, super names LinearSmoothScroller, so
                // computeVectorForPosition is the route to GridLayoutManager's implementation.
                return computeVectorForPosition(targetPosition);
            }
        };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);

    }

    /**
     * Exposes the superclass's scroll vector to the scroller built in smoothScrollToPosition.
     */
    public PointF computeVectorForPosition(int targetPosition) {
        return super.computeScrollVectorForPosition(targetPosition);
    }

    abstract class GridLinearSmoothScroller extends LinearSmoothScroller {

        public GridLinearSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected void onStop() {
            super.onStop();
            // findViewByPosition belongs to the enclosing layout manager and returns null when the
            // target is not laid out; focus then stays where it was.
            View target = findViewByPosition(getTargetPosition());
            if (target != null)
                target.requestFocus();
            super.onStop();
        }
    }
}
