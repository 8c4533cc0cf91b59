package com.calvemex.android.player.cover;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.calvemex.android.player.provider.MonitorDataProvider;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;
import com.kk.taurus.playerbase.touch.OnKeyEventListener;
import com.kk.taurus.playerbase.utils.TimeUtil;
import com.zalsator.android.iptv.util.StringUtil;

/**
 * The controller cover of the TV player. Besides the controller it keeps track of full screen
 * (every toggle goes through onBackKeyEvent) and, in full screen, works the remote's keys while
 * no menu, subtitle setup, error or completion view is up:
 * left/right seek back/forward by 10 s (repeats add up, the seek is sent 500 ms after the last
 * key), OK shows the controller and, while it is shown, pauses and resumes (as play/pause does),
 * a long OK adds or removes the favourite through the activity, up shows or hides the
 * controller, down or menu opens the player menu, and the media next/previous keys change the
 * episode.
 * When the provider has resolved an episode with subtitles, the subtitle it picked for the
 * device's language is loaded.
 */
public class TvControllerCover extends ControllerCover implements OnKeyEventListener {

    private static final int SEEK_STEP_MS = 10000;
    private static final int SEEK_DELAY_MS = 500;

    /**
     * Actions of the cover that belong to the activity.
     */
    public interface OnBsActivityCallBack {
        void onCollectCallBackListener();
    }

    private final OnBsActivityCallBack mCallBack;
    private final Handler mSeekHandler = new Handler(Looper.getMainLooper());
    private MonitorDataProvider mProvider;
    private boolean mFullScreen;
    private boolean mLongPress;
    private int mSeekTarget = -1;

    private final Runnable mSeekRunnable = new Runnable() {
        @Override
        public void run() {
            if (mSeekTarget < 0) return;
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_data", mSeekTarget);
            mSeekTarget = -1;
            requestSeek(bundle);
        }
    };

    public TvControllerCover(Context context, OnBsActivityCallBack callBack) {
        super(context);
        mCallBack = callBack;
    }

    @Override
    public void setMonitorDataProvider(MonitorDataProvider monitorDataProvider) {
        super.setMonitorDataProvider(monitorDataProvider);
        mProvider = monitorDataProvider;
    }

    @Override
    public void onReceiverUnBind() {
        mSeekHandler.removeCallbacks(mSeekRunnable);
        super.onReceiverUnBind();
    }

    /**
     * A key-up with no subtitle setup, menu or controller on screen makes the controller ask for
     * the full-screen toggle, so the full-screen flag flips with it.
     */
    @Override
    public int onBackKeyEvent(KeyEvent event) {
        boolean toggles = event.getAction() == KeyEvent.ACTION_UP
                && setUpSubTitle.getVisibility() != View.VISIBLE
                && menuContainer.getVisibility() != View.VISIBLE
                && mBottomContainer.getVisibility() != View.VISIBLE;
        int result = super.onBackKeyEvent(event);
        if (toggles) {
            mFullScreen = !mFullScreen;
            setFull(mFullScreen);
        }
        return result;
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        super.onPlayerEvent(eventCode, bundle);
        // the provider has resolved the episode
        if (eventCode == -99051 && bundle != null) {
            loadAutoSubtitle((DataSource) bundle.getSerializable("serializable_data"));
        }
    }

    private void loadAutoSubtitle(DataSource dataSource) {
        subtitleView.clearTxt();
        if (dataSource == null) return;
        String publishid = dataSource.getPublishid();
        String country = dataSource.getAutoPlaySubtitleCountry();
        if (!StringUtil.isBlank(publishid) && !StringUtil.isBlank(country)) {
            subtitleView.setSubtitlePath(StringUtil.getSubtitleUrl(country, publishid), false);
        }
    }

    private boolean handlesKeys() {
        return mFullScreen
                && menuContainer.getVisibility() != View.VISIBLE
                && setUpSubTitle.getVisibility() != View.VISIBLE
                && !getGroupValue().getBoolean("error_show", false)
                && !getGroupValue().getBoolean("complete_show", false);
    }

    @Override
    public boolean onKeyDownInCover(int keyCode, KeyEvent event) {
        if (!handlesKeys()) return false;
        boolean first = event.getRepeatCount() == 0;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                seekBy(-SEEK_STEP_MS);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                seekBy(SEEK_STEP_MS);
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // The first repeat of a held OK is the long press.
                if (event.getRepeatCount() == 1) {
                    mLongPress = true;
                    if (mCallBack != null) mCallBack.onCollectCallBackListener();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (first) togglePause();
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (first) onSingleTapConfirmed(null);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_MENU:
                if (first) onViewClick(playerMenu);
                return true;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                if (first && mProvider != null) mProvider.playNext();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                if (first && mProvider != null) mProvider.playLastEpisode();
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onKeyUpInCover(int keyCode, KeyEvent event) {
        if (!handlesKeys()) return false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (!mLongPress) {
                    if (mBottomContainer.getVisibility() != View.VISIBLE) onSingleTapConfirmed(null);
                    else togglePause();
                }
                mLongPress = false;
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                return true;
            default:
                return false;
        }
    }

    /**
     * Pause and resume act only while started (3) or paused (4); the state icon's click does the
     * toggle and shows or hides the big pause image.
     */
    private void togglePause() {
        PlayerStateGetter stateGetter = getPlayerStateGetter();
        if (stateGetter == null) return;
        int state = stateGetter.getState();
        if (state == 3 || state == 4) onViewClick(mStateIcon);
    }

    /**
     * Moves the pending seek target and shows it on the controller. Timer updates are held back
     * through the group value "timer_update_enable" so they don't pull the bar back; the
     * controller turns them on again when the seek completes.
     */
    private void seekBy(int deltaMs) {
        PlayerStateGetter stateGetter = getPlayerStateGetter();
        if (stateGetter == null) return;
        int state = stateGetter.getState();
        int duration = stateGetter.getDuration();
        if ((state != 3 && state != 4) || duration <= 0) return;
        int from = mSeekTarget >= 0 ? mSeekTarget : stateGetter.getCurrentPosition();
        int target = Math.max(0, Math.min(duration, from + deltaMs));
        mSeekTarget = target;
        getGroupValue().putBoolean("timer_update_enable", false);
        if (mBottomContainer.getVisibility() != View.VISIBLE) onSingleTapConfirmed(null);
        String format = TimeUtil.getFormat(duration);
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(target);
        mBottomSeekBar.setMax(duration);
        mBottomSeekBar.setProgress(target);
        mCurrTime.setText(TimeUtil.getTime(format, target));
        mTotalTime.setText(TimeUtil.getTime(format, duration));
        mSeekHandler.removeCallbacks(mSeekRunnable);
        mSeekHandler.postDelayed(mSeekRunnable, SEEK_DELAY_MS);
    }
}
