/*
 * Adds D-pad up and down handling to a RecyclerView laid out in rows of mCountSize items. An up
 * press on an item in the first row goes to an OnFirstKeyUpListener instead of moving focus. A
 * down press with no focusable view below scrolls one row ahead, so that row gets laid out.
 */
package com.calvemex.android.newhome.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.ev3.vod.R;

public class ExtendRecyclerView extends RecyclerView {

    private int mCountSize;
    private OnFirstKeyUpListener mListener;

    public ExtendRecyclerView(Context context) {
        super(context);
    }

    public ExtendRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // firstRowCount defaults to 5; the one-argument constructor skips this and leaves
        // mCountSize at 0.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ExtendRecyclerView);
        mCountSize = array.getInt(R.styleable.ExtendRecyclerView_firstRowCount, 5);
        array.recycle();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                View view = getFocusedChild();
                try {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        int position = getChildAdapterPosition(getFocusedChild());
                        // Positions 0 to mCountSize-1 count as the first row; with no listener set
                        // the key falls through to normal handling.
                        if (position < mCountSize) {
                            if (mListener != null) {
                                mListener.onFirstKeyUp();
                                return true;
                            }
                        }
                    } else {
                        View nextFocus = FocusFinder.getInstance().findNextFocus(this, view, View.FOCUS_DOWN);

                        if (nextFocus == null) {
                            // With mCountSize 5 and focus on position 12 this scrolls to 17 and
                            // refocuses the current view; if 17 is past the adapter's end it
                            // returns false, which also skips super.dispatchKeyEvent.
                            int pos = getChildAdapterPosition(view) + mCountSize;
                            scrollToPosition(pos);
                            view.requestFocus();
                            if (pos < getAdapter().getItemCount()) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any exception is only printed, after which the key goes to the default
                    // handling.
                    e.printStackTrace();
                }

            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setFirstUpListener(OnFirstKeyUpListener listener) {
        mListener = listener;
    }

    public interface OnFirstKeyUpListener {
        void onFirstKeyUp();
    }
}
