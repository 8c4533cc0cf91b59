// Stands in for com.kk.taurus.playerbase.touch.OnTouchGestureListener (the app fork's form):
// covers implementing it get the gestures made on the video view.
package com.kk.taurus.playerbase.touch;

import android.view.MotionEvent;

public interface OnTouchGestureListener {
    void onSingleTapConfirmed(MotionEvent event);

    void onDoubleTap(MotionEvent event);

    void onDown(MotionEvent event);

    void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    void onLongPress(MotionEvent event);

    void onEndGesture();
}
