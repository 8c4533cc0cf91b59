// Stands in for com.kk.taurus.playerbase.receiver.BaseCover (the app fork's form): a receiver with
// a view laid over the video. Covers are stacked by level (low, medium, high; the priority orders
// covers within a level) and send their requests (pause, seek, retry, the fork's speed, track and
// zoom...) to the video view as receiver events.
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.kk.taurus.playerbase.assist.InterEvent;

public abstract class BaseCover extends BaseReceiver implements View.OnAttachStateChangeListener {

    public static final int COVER_LEVEL_LOW = 0;
    public static final int COVER_LEVEL_MEDIUM = 32;
    public static final int COVER_LEVEL_HIGH = 64;

    private final View mCoverView;

    public BaseCover(Context context) {
        super(context);
        mCoverView = onCreateCoverView(context);
        mCoverView.addOnAttachStateChangeListener(this);
    }

    protected abstract View onCreateCoverView(Context context);

    public final View getView() {
        return mCoverView;
    }

    public final void setCoverVisibility(int visibility) {
        mCoverView.setVisibility(visibility);
    }

    public int getCoverLevel() {
        return levelLow(0);
    }

    protected int levelLow(int priority) {
        return COVER_LEVEL_LOW + clamp(priority);
    }

    protected int levelMedium(int priority) {
        return COVER_LEVEL_MEDIUM + clamp(priority);
    }

    protected int levelHigh(int priority) {
        return COVER_LEVEL_HIGH + clamp(priority);
    }

    /**
     * In this stub an out-of-range priority is clamped to 0..31, so levelLow(40) gives 31 and
     * levelLow(-3) gives 0, unlike playerbase, which adds priority % 32 to the level, so
     * levelLow(40) gives 8 there.
     */
    private static int clamp(int priority) {
        return Math.max(0, Math.min(31, priority));
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        onCoverAttachedToWindow();
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        onCoverDetachedToWindow();
    }

    protected void onCoverAttachedToWindow() {
    }

    protected void onCoverDetachedToWindow() {
    }

    protected final void requestPause(Bundle bundle) {
        notifyReceiverEvent(InterEvent.CODE_REQUEST_PAUSE, bundle);
    }

    protected final void requestResume(Bundle bundle) {
        notifyReceiverEvent(InterEvent.CODE_REQUEST_RESUME, bundle);
    }

    protected final void requestSeek(Bundle bundle) {
        notifyReceiverEvent(InterEvent.CODE_REQUEST_SEEK, bundle);
    }

    protected final void requestStop(Bundle bundle) {
        notifyReceiverEvent(InterEvent.CODE_REQUEST_STOP, bundle);
    }

    protected final void requestReset(Bundle bundle) {
        notifyReceiverEvent(InterEvent.CODE_REQUEST_RESET, bundle);
    }

    protected final void requestRetry(Bundle bundle) {
        notifyReceiverEvent(InterEvent.CODE_REQUEST_RETRY, bundle);
    }

    protected final void requestReplay(Bundle bundle) {
        notifyReceiverEvent(InterEvent.CODE_REQUEST_REPLAY, bundle);
    }

    protected final void requestPlayDataSource(Bundle bundle) {
        notifyReceiverEvent(InterEvent.CODE_REQUEST_PLAY_DATA_SOURCE, bundle);
    }

    protected final void requestSetSpeed(Bundle bundle) {
        notifyReceiverEvent(InterEvent.CODE_REQUEST_SET_SPEED, bundle);
    }

    protected final void requestSelectTrack(Bundle bundle) {
        notifyReceiverEvent(InterEvent.CODE_REQUEST_SELECT_TRACK, bundle);
    }

    protected final void requestSetAspectRatio(Bundle bundle) {
        notifyReceiverEvent(InterEvent.CODE_REQUEST_SET_ASPECT_RATIO, bundle);
    }
}
