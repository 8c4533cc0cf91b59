/*
 * Makes a FrameLayout act as a focusable button whose clicks are reported as clicks on its first
 * child. getActionView guarantees that child exists, adding an ImageView to an empty item.
 * setOnClickListener and setImageResource both call getActionView, so calling either on an empty
 * item adds that ImageView as a side effect.
 */
package com.zalsator.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A focusable menu button of the detail screen (play, full screen, favourite). Its first child is
 * the action view: it carries the action's id (for example action_full_id), and clicks on this
 * item reach the listener with that child as the clicked view, so one onClick can switch on the
 * action ids. setImageResource changes the icon of the first ImageView inside; when the layout
 * gives no child, the item makes an ImageView of its own.
 */
public class LevelMenuItem extends FrameLayout {

    public LevelMenuItem(Context context) {
        this(context, null);
    }

    public LevelMenuItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setClickable(true);
    }

    /**
     * Never returns null; whatever the layout put first is used as it stands, whatever its type.
     */
    private View getActionView() {
        if (getChildCount() == 0) {
            ImageView icon = new ImageView(getContext());
            addView(icon, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return getChildAt(0);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        View action = getActionView();
        // The action view gets the listener itself, so performClick on it reports it as the
        // clicked view.
        action.setOnClickListener(l);
        // The action view takes no focus of its own; this item has the focus and hands its
        // click to the action view.
        action.setFocusable(false);
        // Clicks on the item are forwarded to the action view's performClick, so the listener sees
        // the action view, not this item; passing null clears the forwarding on both views.
        super.setOnClickListener(l == null ? null : v -> action.performClick());
    }

    public void setImageResource(int resId) {
        // Called only for its side effect, so an empty item has an ImageView to receive the icon.
        getActionView();
        ImageView imageView = findImageView(this);
        if (imageView != null) imageView.setImageResource(resId);
    }

    /**
     * Depth-first search in child order returning the first ImageView, which need not be the first
     * child; null if none is found.
     */
    private static ImageView findImageView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ImageView) return (ImageView) child;
            if (child instanceof ViewGroup) {
                ImageView found = findImageView((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }
}
