/*
 * Controller cover for TV, built on ControllerCover. It wraps the parent's menu list listeners to
 * serve the clarity entry, turns remote keys into the parent's own actions (onSingleTapConfirmed,
 * onViewClick on playerMenu and mStateIcon), and sends all seeks through one delayed runnable on
 * the main looper. Shared state runs through the group values: it reads "data_source",
 * "error_show" and "complete_show", and writes "timer_update_enable". mFullScreen starts false and
 * flips only in onBackKeyEvent, so the keys do nothing until the first toggle.
 */
package com.calvemex.android.player.cover;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;

import com.android.ev3.vod.R;
import com.calvemex.android.adapter.ListMenusAdapter;
import com.calvemex.android.player.provider.MonitorDataProvider;
import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.kk.taurus.playerbase.bean.MenuType;
import com.kk.taurus.playerbase.bean.ShowBean;
import com.kk.taurus.playerbase.entity.ContentInfo;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.event.EventKey;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.player.IPlayer;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;
import com.kk.taurus.playerbase.touch.OnKeyEventListener;
import com.kk.taurus.playerbase.utils.TimeUtil;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.zalsator.android.iptv.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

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
 * The menu's clarity entry (MenuType_Line), which the controller's own menu leaves alone, is
 * served here: its choices are the playing episode's addresses (otherurl) in their order, and a
 * pick plays the episode again from that address at the current position.
 */
public class TvControllerCover extends ControllerCover implements OnKeyEventListener {

    /**
     * Each left or right press, or repeat, moves the target by this much.
     */
    private static final int SEEK_STEP_MS = 10000;
    /**
     * Waiting time after the last press before the seek is sent; each press starts it again.
     */
    private static final int SEEK_DELAY_MS = 500;

    /**
     * Actions of the cover that belong to the activity.
     */
    public interface OnBsActivityCallBack {
        void onCollectCallBackListener();
    }

    /**
     * May be null; the long-press path checks it first.
     */
    private final OnBsActivityCallBack mCallBack;
    /**
     * Bound to the main looper, so mSeekRunnable runs on the UI thread together with the key
     * handlers that set mSeekTarget.
     */
    private final Handler mSeekHandler = new Handler(Looper.getMainLooper());
    private MonitorDataProvider mProvider;
    private boolean mFullScreen;
    /**
     * Set on the first repeat of a held OK, so the key-up that follows neither toggles nor shows
     * the controller.
     */
    private boolean mLongPress;
    /**
     * Pending seek position in ms; -1 means no seek is pending.
     */
    private int mSeekTarget = -1;

    private final Runnable mSeekRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips a run left over after the target was already sent.
            if (mSeekTarget < 0) return;
            Bundle bundle = BundlePool.obtain();
            bundle.putInt(EventKey.INT_DATA, mSeekTarget);
            // Cleared before the seek request, so the next press starts again from the real
            // position.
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
        // A copy is kept here for next and previous episode keys and for clarity picks.
        super.setMonitorDataProvider(monitorDataProvider);
        mProvider = monitorDataProvider;
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        // Reads the listeners the parent set in super.onReceiverBind, so that call must come
        // first; the wrappers then hand every click on to them.
        TvRecyclerView.OnItemListener menuListener = menuList.getOnItemListener();
        TvRecyclerView.OnItemListener featuresListener = featuresList.getOnItemListener();
        menuList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // The parent handles the click first; for the clarity entry the features list is
                // then filled with the addresses.
                menuListener.onItemClick(parent, itemView, position);
                ShowBean showBean = (ShowBean) ((ListMenusAdapter) menuList.getAdapter()).getItem(position);
                if (showBean.getMenuType() == MenuType.MenuType_Line) showClarities();
            }
        });
        featuresList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                ShowBean showBean = (ShowBean) ((ListMenusAdapter) featuresList.getAdapter()).getItem(position);
                // Clarity choices are handled here and never reach the parent's listener; all
                // other features go through unchanged.
                if (showBean.getMenuType() == MenuType.MenuType_Line) pickClarity(position, showBean);
                else featuresListener.onItemClick(parent, itemView, position);
            }
        });
    }

    private void showClarities() {
        // Needs the "data_source" group value; the address count comes only from the episode whose
        // title equals the playing position.
        DataSource dataSource = (DataSource) getGroupValue().get("data_source");
        List<ClarityBean> clarities = new ArrayList<>();
        for (ContentInfo.CliList cli : dataSource.getCliListList()) {
            if (!cli.getTitle().equals(dataSource.getPlayingPos())) continue;
            // The trimmed otherurl string is read as a JSON list; three addresses give three
            // entries with indices 0, 1 and 2, each the action_clarity text followed by 1, 2 or 3.
            List<ContentInfo.OtherUrl> otherUrls = GsonFactory.getSingletonGson().fromJson(
                    com.ev.player.util.StringUtil.trimStringN(cli.getOtherurl(), "\\\""),
                    new TypeToken<List<ContentInfo.OtherUrl>>() {
                    }.getType());
            // A null list adds nothing, so the menu can be empty.
            for (int i = 0; otherUrls != null && i < otherUrls.size(); i++) {
                clarities.add(new ClarityBean(getContext().getString(R.string.action_clarity) + " " + (i + 1), i));
            }
        }
        ListMenusAdapter adapter = (ListMenusAdapter) featuresList.getAdapter();
        adapter.setDatas(clarities);
        int playing = dataSource.getPlayClarity();
        // Marks the playing entry only when its index is in range: with 2 entries and clarity 2
        // nothing is marked.
        if (playing < clarities.size()) adapter.setPlayingClarity(new Pair<>(playing, clarities.get(playing).getTitle()));
        adapter.notifyDataSetChanged();
    }

    private void pickClarity(int position, ShowBean showBean) {
        ListMenusAdapter adapter = (ListMenusAdapter) featuresList.getAdapter();
        Pair<Integer, String> pair = new Pair<>(position, showBean.getTitle());
        // Returns without a provider, or when the adapter reports this entry as already playing,
        // so picking the current address does not restart playback.
        if (mProvider == null || adapter.hasSame(pair)) return;
        DataSource dataSource = (DataSource) getGroupValue().get("data_source");
        dataSource.setPlayClarity(position);
        PlayerStateGetter stateGetter = getPlayerStateGetter();
        // The position is saved before the reload, so playback resumes where it was, say at 125000
        // ms, from the new address.
        if (stateGetter != null) dataSource.setStartPos(stateGetter.getCurrentPosition());
        adapter.setPlayingClarity(pair);
        adapter.notifyDataSetChanged();
        // The provider resolves the changed source again, which plays the episode from the chosen
        // address.
        mProvider.handleSourceData(dataSource);
    }

    /** One address of the clarity choices; its action is the address's index. */
    private static class ClarityBean extends ShowBean {
        private final String title;
        private final int index;

        ClarityBean(String title, int index) {
            this.title = title;
            this.index = index;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public MenuType getMenuType() {
            return MenuType.MenuType_Line;
        }

        @Override
        public Object getAction() {
            return index;
        }
    }

    @Override
    public void onReceiverUnBind() {
        // Drops a pending seek so it can't fire after the cover has left the group.
        mSeekHandler.removeCallbacks(mSeekRunnable);
        super.onReceiverUnBind();
    }

    /**
     * A key-up with no subtitle setup, menu or controller on screen makes the controller ask for
     * the full-screen toggle, so the full-screen flag flips with it.
     */
    @Override
    public int onBackKeyEvent(KeyEvent event) {
        // Read before the parent handles the key, so the test sees the screen as the key found it.
        boolean toggles = event.getAction() == KeyEvent.ACTION_UP
                && setUpSubTitle.getVisibility() != View.VISIBLE
                && menuContainer.getVisibility() != View.VISIBLE
                && mBottomContainer.getVisibility() != View.VISIBLE;
        int result = super.onBackKeyEvent(event);
        if (toggles) {
            mFullScreen = !mFullScreen;
            // The local flag and setFull flip together, so handlesKeys always matches the mode the
            // controller was told.
            setFull(mFullScreen);
        }
        return result;
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // The parent handles every event first; this cover only adds subtitle loading.
        super.onPlayerEvent(eventCode, bundle);
        // the provider has resolved the episode
        if (eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_PROVIDER_DATA_SUCCESS && bundle != null) {
            loadAutoSubtitle((DataSource) bundle.getSerializable(EventKey.SERIALIZABLE_DATA));
        }
    }

    private void loadAutoSubtitle(DataSource dataSource) {
        // The old text is cleared first, so an episode with no subtitle shows none.
        subtitleView.clearTxt();
        if (dataSource == null) return;
        String publishid = dataSource.getPublishid();
        String country = dataSource.getAutoPlaySubtitleCountry();
        // Both the publish id and the country must be non-blank; otherwise no subtitle is loaded.
        if (!StringUtil.isBlank(publishid) && !StringUtil.isBlank(country)) {
            subtitleView.setSubtitlePath(StringUtil.getSubtitleUrl(country, publishid), false);
        }
    }

    private boolean handlesKeys() {
        // Keys work only in full screen, and never while a menu, subtitle setup, error or
        // completion view is up, so those views keep their own keys.
        return mFullScreen
                && menuContainer.getVisibility() != View.VISIBLE
                && setUpSubTitle.getVisibility() != View.VISIBLE
                && !getGroupValue().getBoolean("error_show", false)
                && !getGroupValue().getBoolean("complete_show", false);
    }

    @Override
    public boolean onKeyDownInCover(int keyCode, KeyEvent event) {
        if (!handlesKeys()) return false;
        // Repeats only count for seeking and the long OK; the other actions run once per press.
        boolean first = event.getRepeatCount() == 0;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Not limited to the first press: holding left sends repeats, each moving the
                // target another 10 s back.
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
                // Opens the player menu as if its button was clicked.
                if (first) onViewClick(playerMenu);
                return true;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                // The result of playNext is ignored; the key is consumed either way.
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
                    // A short OK shows a hidden controller; only when the controller is already up
                    // does it pause or resume.
                    if (mBottomContainer.getVisibility() != View.VISIBLE) onSingleTapConfirmed(null);
                    else togglePause();
                }
                // Always cleared, so the next press begins as a short one.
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
                // Key-ups of keys handled on the down press are swallowed too, so the parent never
                // sees half of a press.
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
        // In other states, such as preparing or stopped, nothing happens.
        if (state == IPlayer.STATE_STARTED || state == IPlayer.STATE_PAUSED) onViewClick(mStateIcon);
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
        // No seek before playback runs or while the duration is unknown (0 or less).
        if ((state != IPlayer.STATE_STARTED && state != IPlayer.STATE_PAUSED) || duration <= 0) return;
        // Repeats build on the pending target: from 60000 ms, three right presses give 70000,
        // 80000 and 90000, and one seek to 90000 is sent 500 ms after the last one.
        int from = mSeekTarget >= 0 ? mSeekTarget : stateGetter.getCurrentPosition();
        // Clamped to the media: left at 4000 ms gives 0, and right within 10 s of the end gives
        // the duration.
        int target = Math.max(0, Math.min(duration, from + deltaMs));
        mSeekTarget = target;
        getGroupValue().putBoolean("timer_update_enable", false);
        // Brings up the controller so the new position can be seen while keys are still pressed.
        if (mBottomContainer.getVisibility() != View.VISIBLE) onSingleTapConfirmed(null);
        // The duration picks the time format, so the current and total times use the same form.
        String format = TimeUtil.getFormat(duration);
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(target);
        mBottomSeekBar.setMax(duration);
        mBottomSeekBar.setProgress(target);
        mCurrTime.setText(TimeUtil.getTime(format, target));
        mTotalTime.setText(TimeUtil.getTime(format, duration));
        mSeekHandler.removeCallbacks(mSeekRunnable);
        // Restarting the delay on each press lets a burst of keys send only one seek.
        mSeekHandler.postDelayed(mSeekRunnable, SEEK_DELAY_MS);
    }
}
