// Stands in for the view-holder helper of com.owen.adapter (what CommonRecyclerViewHolder.getHolder
// returns): finds an item's views by id, once each.
package com.owen.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class CommonViewHolderHelper {

    private final View mItemView;
    private final SparseArray<View> mViews = new SparseArray<>();

    public CommonViewHolderHelper(View itemView) {
        mItemView = itemView;
    }

    public View getItemView() {
        return mItemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mItemView.findViewById(viewId);
            if (view != null) mViews.put(viewId, view);
        }
        return (V) view;
    }

    public CommonViewHolderHelper setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}
