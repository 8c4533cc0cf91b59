/*
 * A GridView that remembers its selected position across focus changes: on losing focus it saves
 * getSelectedItemPosition, and on regaining focus it selects that position again.
 */
package com.calvemex.android.newhome.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.GridView;

public class TvGridView extends GridView{

    String TAG =   TvGridView.class.getSimpleName();

    /**
     * Public and starting at 0, so the first focus selects the first item; it may hold -1 when
     * nothing was selected.
     */
    public int lastSelectItem = 0;

    public TvGridView(Context context) {
        super(context);
    }

    public TvGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TvGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        if (gainFocus) {
            // -1, which GridView returns when nothing is selected, is mapped to 0 so setSelection
            // gets a real position.
            setSelection(lastSelectItem == -1 ? 0 : lastSelectItem);
        } else {
            lastSelectItem = getSelectedItemPosition();
        }

        Log.i(TAG, "onFocusChanged@gainFocus = " + gainFocus + " lastSelectItem = " + lastSelectItem);
    }

    public int getLastSelectItem() {
        return lastSelectItem;
    }


}
