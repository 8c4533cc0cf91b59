/*
 * Completion cover for the player. It listens to player events: at the end of an episode it first
 * asks the MonitorDataProvider for the next one, and only when none is played does it show its
 * view. setCompleteState is the single place that changes visibility, focus and the shared
 * "complete_show" flag, and every path goes through it. The key methods take OK only while
 * mCompleteShow is true.
 */
package com.calvemex.android.player.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;

import com.android.ev3.vod.R;
import com.calvemex.android.player.provider.MonitorDataProvider;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.touch.OnKeyEventListener;

/**
 * Handles the end of an episode: the next episode is played when there is one; after the last
 * one the finished view with its replay button is shown, and "complete_show" in the group tells
 * the controller to stay hidden until playback starts again. While it is shown in full screen, OK
 * presses the replay button wherever the focus is.
 */
public class CompleteCover extends BaseCover implements OnKeyEventListener {

    /**
     * May stay null; completion then always shows the finished view.
     */
    private MonitorDataProvider monitorDataProvider;
    private boolean mCompleteShow;

    public CompleteCover(Context context) {
        super(context);
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_complete_cover, null);
    }

    @Override
    public int getCoverLevel() {
        // Above the loading (1) and close (10) covers in the medium band.
        return levelMedium(20);
    }

    public void setMonitorDataProvider(MonitorDataProvider monitorDataProvider) {
        this.monitorDataProvider = monitorDataProvider;
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        // The listener hides the view before asking for a replay, so "complete_show" is already
        // false when the new playback events arrive.
        getView().findViewById(R.id.tv_replay).setOnClickListener(v -> {
            setCompleteState(false);
            requestReplay(null);
        });
        // Every bind starts hidden with the flag cleared, so a stale true value can't keep the
        // controller hidden.
        setCompleteState(false);
    }

    private void setCompleteState(boolean show) {
        mCompleteShow = show;
        // Read before hiding, because a view that becomes GONE loses its focus and hasFocus would
        // then be false.
        boolean hadFocus = getView().hasFocus();
        setCoverVisibility(show ? View.VISIBLE : View.GONE);
        // The focus held by the hidden button goes back to the player, which takes the keys.
        if (!show && hadFocus) {
            ViewParent parent = getView().getParent();
            while (parent instanceof View && !((View) parent).isFocusable()) parent = parent.getParent();
            if (parent instanceof View) ((View) parent).requestFocus();
        }
        getGroupValue().putBoolean("complete_show", show);
        // Focus goes to the button last, after the group value is set, so the remote's OK lands on
        // replay.
        if (show) getView().findViewById(R.id.tv_replay).requestFocus();
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE: // play complete
                // A true result from playNext means another episode is starting, so the finished
                // view stays hidden.
                if (monitorDataProvider != null && monitorDataProvider.playNext()) {
                    return;
                }
                setCompleteState(true);
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET: // data source set
            case OnPlayerEventListener.PLAYER_EVENT_ON_PROVIDER_DATA_START: // provider started
            case OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_RENDER_START: // render start
                // The flag check keeps these frequent events from clearing the shared value and
                // moving focus when nothing is shown.
                if (mCompleteShow) setCompleteState(false);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDownInCover(int keyCode, KeyEvent event) {
        // The down press is swallowed too, so OK never reaches the controller while the finished
        // view is up.
        return mCompleteShow && isOkKey(keyCode);
    }

    @Override
    public boolean onKeyUpInCover(int keyCode, KeyEvent event) {
        if (!mCompleteShow || !isOkKey(keyCode)) return false;
        // performClick runs the same listener as a touch, so hiding and replay behave the same
        // either way.
        getView().findViewById(R.id.tv_replay).performClick();
        return true;
    }

    private static boolean isOkKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER;
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }
}
