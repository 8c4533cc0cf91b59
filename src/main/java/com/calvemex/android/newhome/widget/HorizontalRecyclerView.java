/*
 * Keeps D-pad right presses inside a horizontal RecyclerView: when no focusable view lies to the
 * right of the focused child, it scrolls one item ahead and consumes the key instead of letting
 * focus leave the list.
 */
package com.calvemex.android.newhome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalRecyclerView extends RecyclerView{

    private OnFirstKeyUpListener mListener;

    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();

            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                View view = getFocusedChild();

                View nextFocus = FocusFinder.getInstance().findNextFocus(this, view, View.FOCUS_RIGHT);


                if (nextFocus == null)
                {
                    // Focus on position 7 scrolls to 8; focus is not moved here, so the next right
                    // press can find the newly laid-out item.
                    int pos = getChildAdapterPosition(view) + 1;
                    scrollToPosition(pos);
                    return true;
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
