/*
 * Loading indicator cover, built in code with no layout resource: a centred indeterminate
 * ProgressBar in a FrameLayout that starts GONE. onPlayerEvent maps each player event to shown or
 * hidden through setLoadingState, and onErrorEvent always hides it. changeFull resizes the bar in
 * place and keeps the same view.
 */
package com.calvemex.android.player.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.calvemex.android.player.provider.MonitorDataProvider;
import com.calvemex.android.player.utils.PUtil;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.BaseCover;

/**
 * The spinning loading indicator over the video: shown while the provider resolves the source,
 * while the decoder prepares, buffers or seeks; hidden once the picture plays, on stop, and on
 * any error. Its size follows the player: larger in full screen, smaller in the detail frame.
 */
public class LoadingCover extends BaseCover {

    /**
     * Sizes in dp, turned into pixels with PUtil.dip2px at use.
     */
    private static final int SIZE_SMALL_DP = 48;
    private static final int SIZE_FULL_DP = 80;

    private ProgressBar mProgressBar;
    /**
     * Stored here, but none of this cover's methods read it.
     */
    private MonitorDataProvider monitorDataProvider;

    public LoadingCover(Context context) {
        super(context);
    }

    @Override
    public View onCreateCoverView(Context context) {
        FrameLayout layout = new FrameLayout(context);
        // The cover starts at the small size; changeFull switches to the larger one.
        int size = PUtil.dip2px(context, SIZE_SMALL_DP);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        layout.addView(mProgressBar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        // Hidden at creation, so nothing spins until a loading event arrives.
        layout.setVisibility(View.GONE);
        return layout;
    }

    @Override
    public int getCoverLevel() {
        // Lowest level among the medium covers here, so close and completion views sit above it.
        return levelMedium(1);
    }

    public void setMonitorDataProvider(MonitorDataProvider monitorDataProvider) {
        this.monitorDataProvider = monitorDataProvider;
    }

    public void changeFull(boolean isFull) {
        // Needs onCreateCoverView to have run first, since it sets mProgressBar.
        int size = PUtil.dip2px(getContext(), isFull ? SIZE_FULL_DP : SIZE_SMALL_DP);
        // The cast holds because the bar was added with FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mProgressBar.getLayoutParams();
        params.width = size;
        params.height = size;
        // Setting the params again asks for a new layout; changing width and height alone would
        // not redraw.
        mProgressBar.setLayoutParams(params);
    }

    private void setLoadingState(boolean show) {
        setCoverVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // Start events: a new source, provider resolving, buffering and seeking all show the
            // spinner, even if it is already shown.
            case OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET: // data source set
            case OnPlayerEventListener.PLAYER_EVENT_ON_PROVIDER_DATA_START: // provider started resolving
            case OnPlayerEventListener.PLAYER_EVENT_ON_BUFFERING_START: // buffering start
            case OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_TO: // seek to
                setLoadingState(true);
                break;
            // End events hide it, including stop, completion and provider error, so the spinner
            // never stays over a finished or failed screen.
            case OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_RENDER_START: // video render start
            case OnPlayerEventListener.PLAYER_EVENT_ON_BUFFERING_END: // buffering end
            case OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_COMPLETE: // seek complete
            case OnPlayerEventListener.PLAYER_EVENT_ON_STOP: // stop
            case OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE: // play complete
            case OnPlayerEventListener.PLAYER_EVENT_ON_PROVIDER_DATA_ERROR: // provider error
                setLoadingState(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        // Any decoder error hides the spinner so it does not sit on top of the error cover.
        setLoadingState(false);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }
}
