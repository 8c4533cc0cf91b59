// Stands in for com.kk.taurus.playerbase.widget.SuperContainer (with the app fork's
// setKeyEventEnable): the layer of the video view that holds the render and, above it, the cover
// views stacked by cover level. It turns touches into gestures for covers implementing
// OnTouchGestureListener, and offers the remote's keys to covers implementing OnKeyEventListener
// while key events are enabled (the default).
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.touch.OnKeyEventListener;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;

import java.util.ArrayList;
import java.util.List;

public class SuperContainer extends FrameLayout {

    private final FrameLayout mRenderContainer;
    private final FrameLayout mCoverContainer;
    private final GestureDetector mGestureDetector;
    private IReceiverGroup mReceiverGroup;
    private boolean mKeyEventEnable = true;
    private boolean mGestureEnable = true;
    private final List<BaseCover> mCovers = new ArrayList<>();

    public SuperContainer(Context context) {
        super(context);
        mRenderContainer = new FrameLayout(context);
        addView(mRenderContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCoverContainer = new FrameLayout(context);
        addView(mCoverContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                forEachGesture(l -> l.onDown(e));
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                forEachGesture(l -> l.onSingleTapConfirmed(e));
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                forEachGesture(l -> l.onDoubleTap(e));
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                forEachGesture(l -> l.onScroll(e1, e2, distanceX, distanceY));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                forEachGesture(l -> l.onLongPress(e));
            }
        });
    }

    void setReceiverGroup(IReceiverGroup receiverGroup) {
        mReceiverGroup = receiverGroup;
    }

    void setRenderView(View renderView) {
        mRenderContainer.removeAllViews();
        if (renderView != null) {
            mRenderContainer.addView(renderView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
        }
    }

    /** Adds a cover view above the covers of a lower or equal level. */
    void addCover(BaseCover cover) {
        View view = cover.getView();
        if (view == null || mCovers.contains(cover)) return;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        int index = 0;
        while (index < mCovers.size() && mCovers.get(index).getCoverLevel() <= cover.getCoverLevel()) index++;
        mCovers.add(index, cover);
        mCoverContainer.addView(view, index, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void removeCover(BaseCover cover) {
        if (!mCovers.remove(cover)) return;
        mCoverContainer.removeView(cover.getView());
    }

    void removeAllCovers() {
        mCovers.clear();
        mCoverContainer.removeAllViews();
    }

    public void setKeyEventEnable(boolean enable) {
        mKeyEventEnable = enable;
    }

    public boolean isKeyEventEnable() {
        return mKeyEventEnable;
    }

    public void setGestureEnable(boolean enable) {
        mGestureEnable = enable;
    }

    /** Offers a key to the covers; true when one consumed it. */
    boolean dispatchCoverKeyEvent(KeyEvent event) {
        if (!mKeyEventEnable || mReceiverGroup == null) return false;
        final boolean[] consumed = {false};
        mReceiverGroup.forEach(receiver -> {
            if (consumed[0] || !(receiver instanceof OnKeyEventListener)) return;
            OnKeyEventListener listener = (OnKeyEventListener) receiver;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                consumed[0] = listener.onKeyDownInCover(event.getKeyCode(), event);
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                consumed[0] = listener.onKeyUpInCover(event.getKeyCode(), event);
            }
        });
        return consumed[0];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mGestureEnable || mReceiverGroup == null) return super.onTouchEvent(event);
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            forEachGesture(OnTouchGestureListener::onEndGesture);
        }
        return handled;
    }

    private interface GestureCall {
        void call(OnTouchGestureListener listener);
    }

    private void forEachGesture(GestureCall call) {
        if (mReceiverGroup == null) return;
        mReceiverGroup.forEach(receiver -> {
            if (receiver instanceof OnTouchGestureListener) call.call((OnTouchGestureListener) receiver);
        });
    }
}
