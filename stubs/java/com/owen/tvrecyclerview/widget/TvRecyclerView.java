// Stands in for com.owen.tvrecyclerview.widget.TvRecyclerView: androidx's RecyclerView made for a
// remote. Items become focusable; a focused item is reported as selected (and drawn on top), OK on
// it as a click; the focused item can be kept centred; spacing goes between items; an item can be
// marked activated; a D-pad key that finds no next item at the list's edge goes to an
// OnInBorderKeyEventListener. Layout attributes (owen_attrs.xml): tv_layoutManager (class name, short
// names in this package: V7LinearLayoutManager, V7GridLayoutManager, VLayoutManager) and
// tv_selectedItemIsCentered; the layout manager reads the usual RecyclerView attributes
// (android:orientation, spanCount). With no layout manager named, it lays out as a
// V7LinearLayoutManager.
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.owen.R;

public class TvRecyclerView extends RecyclerView {

    private OnItemListener mOnItemListener;
    private OnInBorderKeyEventListener mOnInBorderKeyEventListener;
    private boolean mSelectedItemCentered;
    private int mSelectedPosition = NO_POSITION;
    private View mSelectedItem;
    private int mActivatedPosition = NO_POSITION;
    private int mPendingSelection = NO_POSITION;
    private ItemDecoration mSpacingDecoration;

    public TvRecyclerView(Context context) {
        this(context, null);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
        setClipToPadding(false);
        String layoutManagerName = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TvRecyclerView, defStyle, 0);
            layoutManagerName = a.getString(R.styleable.TvRecyclerView_tv_layoutManager);
            mSelectedItemCentered = a.getBoolean(R.styleable.TvRecyclerView_tv_selectedItemIsCentered, false);
            a.recycle();
        }
        if (!TextUtils.isEmpty(layoutManagerName)) {
            setLayoutManager(createLayoutManager(context, attrs, layoutManagerName.trim()));
        } else if (getLayoutManager() == null) {
            setLayoutManager(new V7LinearLayoutManager(context, attrs));
        }
    }

    private static LayoutManager createLayoutManager(Context context, AttributeSet attrs, String name) {
        String className = name.contains(".") && !name.startsWith(".") ? name
                : TvRecyclerView.class.getPackage().getName() + (name.startsWith(".") ? name : "." + name);
        try {
            Class<? extends LayoutManager> clazz = Class.forName(className).asSubclass(LayoutManager.class);
            try {
                return clazz.getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
            } catch (NoSuchMethodException e) {
                return clazz.getConstructor(Context.class).newInstance(context);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Unable to create the layout manager " + className, e);
        }
    }

    // ---- listeners

    public void setOnItemListener(OnItemListener onItemListener) {
        mOnItemListener = onItemListener;
    }

    public OnItemListener getOnItemListener() {
        return mOnItemListener;
    }

    public void setOnInBorderKeyEventListener(OnInBorderKeyEventListener listener) {
        mOnInBorderKeyEventListener = listener;
    }

    private final OnClickListener mItemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = getChildAdapterPosition(v);
            if (mOnItemListener != null && position != NO_POSITION) mOnItemListener.onItemClick(TvRecyclerView.this, v, position);
        }
    };

    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        super.onChildAttachedToWindow(child);
        if (!child.isFocusable()) child.setFocusable(true);
        if (!child.hasOnClickListeners()) child.setOnClickListener(mItemClickListener);
        int position = getChildAdapterPosition(child);
        if (mActivatedPosition != NO_POSITION) child.setActivated(position == mActivatedPosition);
        if (mPendingSelection != NO_POSITION && position == mPendingSelection) {
            mPendingSelection = NO_POSITION;
            post(child::requestFocus);
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (child == null || child.getParent() != this) return;
        int position = getChildAdapterPosition(child);
        if (mSelectedItem != child || mSelectedPosition != position) {
            if (mOnItemListener != null && mSelectedItem != null && mSelectedPosition != NO_POSITION) {
                mOnItemListener.onItemPreSelected(this, mSelectedItem, mSelectedPosition);
            }
            mSelectedItem = child;
            mSelectedPosition = position;
            if (mOnItemListener != null && position != NO_POSITION) mOnItemListener.onItemSelected(this, child, position);
        }
        if (mSelectedItemCentered) scrollToCenter(child);
        invalidate();
    }

    private void scrollToCenter(View child) {
        LayoutManager lm = getLayoutManager();
        if (lm == null) return;
        int dx = 0, dy = 0;
        if (lm.canScrollHorizontally()) {
            int center = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
            dx = (child.getLeft() + child.getRight()) / 2 - center;
        }
        if (lm.canScrollVertically()) {
            int center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
            dy = (child.getTop() + child.getBottom()) / 2 - center;
        }
        if (dx != 0 || dy != 0) smoothScrollBy(dx, dy);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        View focused = getFocusedChild();
        int focusedIndex = focused == null ? -1 : indexOfChild(focused);
        if (focusedIndex < 0) return i;
        if (i == childCount - 1) return focusedIndex;
        return i < focusedIndex ? i : i + 1;
    }

    /** Focus coming into the list goes back to the item selected last, when it is shown. */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        if (mSelectedPosition != NO_POSITION && getLayoutManager() != null) {
            View last = getLayoutManager().findViewByPosition(mSelectedPosition);
            if (last != null && last.getVisibility() == VISIBLE && last.requestFocus(direction, previouslyFocusedRect)) {
                return true;
            }
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mOnInBorderKeyEventListener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            int direction = directionOf(event.getKeyCode());
            View focused = findFocus();
            if (direction != 0 && focused != null && focused != this
                    && FocusFinder.getInstance().findNextFocus(this, focused, direction) == null
                    && !canScrollToward(direction)
                    && mOnInBorderKeyEventListener.onInBorderKeyEvent(direction, focused)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private static int directionOf(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_UP:
                return FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return FOCUS_RIGHT;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return FOCUS_DOWN;
            default:
                return 0;
        }
    }

    private boolean canScrollToward(int direction) {
        switch (direction) {
            case FOCUS_LEFT:
                return canScrollHorizontally(-1);
            case FOCUS_RIGHT:
                return canScrollHorizontally(1);
            case FOCUS_UP:
                return canScrollVertically(-1);
            case FOCUS_DOWN:
                return canScrollVertically(1);
            default:
                return false;
        }
    }

    // ---- selection, activation, spacing, scrolling

    /** Scrolls to the item at position and focuses it. */
    public void setSelection(int position) {
        if (getAdapter() == null || position < 0 || position >= getAdapter().getItemCount()) return;
        View view = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(position);
        if (view != null) {
            view.requestFocus();
        } else {
            mPendingSelection = position;
            scrollToPosition(position);
        }
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedItemAtCentered(boolean isCentered) {
        mSelectedItemCentered = isCentered;
    }

    /** Marks the item at position activated (setActivated) and every other item not. */
    public void setItemActivated(int position) {
        mActivatedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setActivated(getChildAdapterPosition(child) == position);
        }
    }

    /** Puts the spacing between items: vertical between rows, horizontal between columns. */
    public void setSpacingWithMargins(int verticalSpace, int horizontalSpace) {
        if (mSpacingDecoration != null) removeItemDecoration(mSpacingDecoration);
        final int halfV = verticalSpace / 2, halfH = horizontalSpace / 2;
        mSpacingDecoration = new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                outRect.set(halfH, halfV, horizontalSpace - halfH, verticalSpace - halfV);
            }
        };
        addItemDecoration(mSpacingDecoration);
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, offset);
        } else {
            scrollToPosition(position);
        }
    }

    public interface OnItemListener {
        void onItemPreSelected(TvRecyclerView parent, View itemView, int position);

        void onItemSelected(TvRecyclerView parent, View itemView, int position);

        void onItemClick(TvRecyclerView parent, View itemView, int position);
    }

    public interface OnInBorderKeyEventListener {
        /** direction is View.FOCUS_LEFT/UP/RIGHT/DOWN; true consumes the key. */
        boolean onInBorderKeyEvent(int direction, View focused);
    }
}
