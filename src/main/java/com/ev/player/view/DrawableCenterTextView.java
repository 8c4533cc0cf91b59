package com.ev.player.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that centres its left drawable and its text together as one block, instead of
 * keeping the drawable at the left edge.
 */
public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // Text and drawable are laid out from the left, then the whole block is moved right
            // by half of the free width.
            setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            float textWidth = getPaint().measureText(getText().toString());
            float bodyWidth = textWidth + getCompoundDrawablePadding() + left.getBounds().width();
            float free = getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth;
            canvas.save();
            canvas.translate(Math.max(0, free / 2), 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            setGravity(Gravity.CENTER);
            super.onDraw(canvas);
        }
    }
}
