/*
 * Draws a playback controller over a video player. It has a top bar with the title, a bottom bar
 * with play and pause, previous and next, elapsed and total time and a draggable seek bar, a
 * second bottom seek bar, and a two-level TV menu for speed, audio track, zoom, subtitles and
 * episodes. Player callbacks (onPlayerEvent, onTimerUpdate, onPrivateEvent) feed the time display
 * and the cached DataSource and audio tracks. Clicks, taps, back keys and list picks turn into
 * play, pause, seek, speed, track, aspect-ratio and subtitle requests. A main-looper Handler hides
 * the bottom bar ten seconds after it is shown and delays seeks by 300 ms. Bound views are usable
 * only between onReceiverBind and onReceiverUnBind.
 */
package com.calvemex.android.player.cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.ev3.vod.R;
import com.raltezo.subtitle.widget.SimpleSubtitleView;
import com.ev.player.util.SharePerfrencesUtils;
import com.ev.player.view.SetUpSubTitleView;
import com.kk.taurus.playerbase.bean.AudioTrackInfo;
import com.kk.taurus.playerbase.bean.ShowBean;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.event.EventKey;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.log.PLog;
import com.kk.taurus.playerbase.player.IPlayer;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;
import com.kk.taurus.playerbase.utils.TimeUtil;
import com.calvemex.android.adapter.ListMenusAdapter;
import com.calvemex.android.model.ItemDatas;
import com.calvemex.android.player.provider.MonitorDataProvider;
import com.calvemex.android.player.utils.PUtil;
import com.zalsator.android.iptv.util.StringUtil;
import com.orhanobut.logger.Logger;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.io.Serializable;
import java.util.List;

/**
 * A low-level cover in the playerbase receiver group. It gets timer ticks and touch gestures from
 * the player and answers through notifyReceiverEvent and the request calls of BaseCover.
 */
public class ControllerCover extends BaseCover implements OnTimerUpdateListener, OnTouchGestureListener {

    @BindView(R.id.cover_player_controller_text_view_curr_time)
    TextView mCurrTime;
    @BindView(R.id.cover_player_controller_text_view_total_time)
    TextView mTotalTime;
    @BindView(R.id.cover_player_controller_text_view_video_title)
    TextView mTopTitle;

    @BindView(R.id.cover_player_controller_seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.cover_bottom_seek_bar)
    SeekBar mBottomSeekBar;

    @BindView(R.id.cover_player_controller_image_view_play_state)
    ImageView mStateIcon;
    @BindView(R.id.cover_player_controller_image_view_back_icon)
    ImageView mBackIcon;

    @BindView(R.id.cover_player_controller_top_container)
    View mTopContainer;
    /**
     * Alpha animator of the bottom container, kept so a new fade can cancel the running one and
     * unbind can stop it.
     */
    private ObjectAnimator mBottomAnimator;

    /**
     * Alpha animator of the top container, kept for the same cancel-before-restart and unbind
     * handling as the bottom one.
     */
    private ObjectAnimator mTopAnimator;
    @BindView(R.id.subtitle_view)
    SimpleSubtitleView subtitleView;

    private String mTimeFormat;

    /**
     * The only message code mHandler acts on; posted by sendDelayHiddenMessage and removed by
     * removeDelayHiddenMessage.
     */
    private final int MSG_CODE_DELAY_HIDDEN_CONTROLLER = 101;
    /**
     * Returned by onBackKeyEvent when it closed the menu, and sent as a receiver event code when
     * the back icon is clicked.
     */
    public static final int NEED_TO_BE_DEALT_WITH = -100;
    /**
     * Returned by onBackKeyEvent in every case but closing the menu, including key-down events.
     */
    private int NO_NEED_TO_DEAL_WITH = 100;
    /**
     * Position of the pending seek; mSeekEventRunnable skips any negative value, so -1 means
     * nothing to send.
     */
    private int mSeekProgress = -1;
    /**
     * While false, onTimerUpdate drops player ticks so they cannot overwrite the position the user
     * just dragged to. sendSeekEvent clears it; render start, seek complete, prepared and the
     * "timer_update_enable" group value set it.
     */
    private boolean mTimerUpdateProgressEnable = true;

    @BindView(R.id.menuList)
    TvRecyclerView menuList;
    @BindView(R.id.featuresList)
    TvRecyclerView featuresList;

    @BindView(R.id.setUpSubTitle)
    SetUpSubTitleView setUpSubTitle;

    @BindView(R.id.playerMenu)
    ImageButton playerMenu;
    @BindView(R.id.foward_previous)
    ImageButton foward_previous;
    @BindView(R.id.foward_next)
    ImageButton foward_next;
    @BindView(R.id.cover_player_controller_menu_container)
    View menuContainer;
    @BindView(R.id.pause_big)
    ImageView pause_big;
    @BindView(R.id.layout_scale_tip)
    View layout_scale_tip;

    /**
     * Left list of menu categories, built once in initMenu.
     */
    private ListMenusAdapter mAdapter;

    /**
     * Right list of options for the chosen category; its data is swapped on each category click
     * and it keeps the current pick for each kind of option.
     */
    private ListMenusAdapter mFeaturesAdapter;

    /**
     * Set after initMenu has built both adapters, so later openings only make the lists visible
     * again.
     */
    private boolean isInitList;

    /**
     * Single taps toggle the controller only while this is true; set from outside through setFull.
     */
    private boolean isFull;
    /**
     * Index 0 and title of the first audio track, filled on prepare; stays null when no tracks are
     * reported, and initMenu passes that case on to ItemDatas.getMenus.
     */
    private Pair<Integer, String> defaultAudioTrack = null;

    /**
     * When true, hiding the controller leaves the mask visible.
     */
    boolean selected;

    /**
     * Runs on the main looper, so the delayed hide and the delayed seek both touch views on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CODE_DELAY_HIDDEN_CONTROLLER) {
                PLog.d(getTag().toString(), "msg_delay_hidden...");
                setBottomContainerVisibility(false);
            }
        }
    };

    /**
     * Checked at the start of onScroll and switched by the "complete_show" group value.
     */
    private boolean mGestureEnable = true;

    public void setFull(boolean full) {
        isFull = full;
    }

    public ControllerCover(Context context) {
        super(context);
    }

    private Unbinder unbinder;

    /**
     * Reads the state getter and the shared "data_source" group value on each attach, so the title
     * follows a source set while the cover was detached. The top bar is hidden at once when
     * "controller_top_enable" is false or missing.
     */
    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        playerStateGetter = getPlayerStateGetter();
        data = (DataSource) getGroupValue().get("data_source");
        setTitle(data);
        mControllerTopEnable = getGroupValue().getBoolean("controller_top_enable", false);
        if (!mControllerTopEnable) {
            setTopContainerState(false);
        }
    }

    /**
     * Hides both bars and drops the pending hide message so it cannot fire after detach.
     */
    @Override
    protected void onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow();
        mTopContainer.setVisibility(View.GONE);
        mBottomContainer.setVisibility(View.GONE);
        removeDelayHiddenMessage();
    }

    /**
     * Binding comes first because the seek bar and list listeners below use the bound fields; the
     * group listener registered here is removed in onReceiverUnBind.
     */
    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        unbinder = ButterKnife.bind(this, getView());
        mSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        setListener();
        getGroupValue().registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
    }

    private void setListener() {
        // Clicking a category marks it activated and reloads the features list with that
        // category's options.
        menuList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                menuList.setItemActivated(position);
                featuresList.setVisibility(View.VISIBLE);
                ShowBean showBean = (ShowBean) mAdapter.getItem(position);
                switch (showBean.getMenuType()) {
                    case MenuType_Speed:
                        mFeaturesAdapter.setDatas(ItemDatas.getSpeeds(getContext()));
                        mFeaturesAdapter.notifyDataSetChanged();
                        break;
                    case MenuType_AudioTrack:
                        // With no known audio tracks the features list keeps its previous data but
                        // is still refreshed.
                        if (trackInfoList != null && !trackInfoList.isEmpty()) {
                            mFeaturesAdapter.setDatas(trackInfoList);
                        }
                        mFeaturesAdapter.notifyDataSetChanged();
                        break;
                    case MenuType_Zoom:
                        mFeaturesAdapter.setDatas(ItemDatas.getZooms(getContext()));
                        mFeaturesAdapter.notifyDataSetChanged();
                        break;
                    case MenuType_Subtitle:
                        mFeaturesAdapter.setDatas(ItemDatas.getSubtitles(getContext()));
                        mFeaturesAdapter.notifyDataSetChanged();
                        break;
                    case MenuType_Anthology:
                        mFeaturesAdapter.setDatas(data.getCliListList());
                        // Finds the index of the episode whose title equals the playing name; when
                        // none matches it ends at the list size. With titles A, B, C and playing
                        // name B the loop stops at 1 and the adapter marks (1, B).
                        int playing = 0;
                        while (playing < data.getCliListList().size() && !data.getCliListList().get(playing).getTitle().equals(data.getPlayingPos())) playing++;
                        mFeaturesAdapter.setPlayingEpisodes(new Pair<>(playing, data.getPlayingPos()));
                        mFeaturesAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });
        // Clicking an option applies it through a player request or the monitor provider and then
        // marks it as current in the adapter.
        featuresList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                ShowBean showBean = (ShowBean) mFeaturesAdapter.getItem(position);
                // When the adapter reports this position and title as already current, the click
                // is ignored.
                if (mFeaturesAdapter.hasSame(new Pair<>(position, showBean.getTitle())))
                    return;
                switch (showBean.getMenuType()) {
                    case MenuType_Anthology:                        // 选集
                        // Episode changes need the monitor data provider; without one the click
                        // does nothing. The new playing name goes into data before
                        // handleSourceData, so the provider gets the chosen episode.
                        if (monitorDataProvider != null) {
                            data.setPlayingPos(showBean.getTitle());
                            mFeaturesAdapter.setPlayingEpisodes(new Pair<>(position, showBean.getTitle()));
                            mFeaturesAdapter.notifyDataSetChanged();
                            monitorDataProvider.handleSourceData(data);
                        }
                        break;
                    case MenuType_Speed:                           // 播放速度
                        Bundle extraSpeed = new Bundle();
                        // A speed item's action is unboxed as a Float and sent as
                        // EventKey.FLOAT_DATA.
                        extraSpeed.putFloat(EventKey.FLOAT_DATA, (Float) showBean.getAction());
                        requestSetSpeed(extraSpeed);

                        mFeaturesAdapter.setPlayingSpeed(new Pair<>(position, showBean.getTitle()));
                        mFeaturesAdapter.notifyDataSetChanged();
                        break;
                    case MenuType_AudioTrack:
                        Bundle extraAudio = new Bundle();
                        // An audio item's action holds the track index as an Integer, wrapped with
                        // its title into an AudioTrackInfo.
                        extraAudio.putSerializable(EventKey.SERIALIZABLE_DATA, new AudioTrackInfo(showBean.getTitle(), (Integer) showBean.getAction()));
                        requestSelectTrack(extraAudio);

                        mFeaturesAdapter.setPlayingAudiotrack(new Pair<>(position, showBean.getTitle()));
                        mFeaturesAdapter.notifyDataSetChanged();
                        break;
                    case MenuType_Zoom:                           // 比例
                        Bundle extraZoom = new Bundle();
                        // A zoom item's action is passed on as the Serializable aspect-ratio
                        // value.
                        extraZoom.putSerializable(EventKey.SERIALIZABLE_DATA, (Serializable) showBean.getAction());
                        requestSetAspectRatio(extraZoom);

                        mFeaturesAdapter.setPlayingZoom(new Pair<>(position, showBean.getTitle()));
                        mFeaturesAdapter.notifyDataSetChanged();
                        break;
                    case MenuType_Subtitle:
                        String key = (String) showBean.getAction();
                        // Blank keys are ignored. The settings action opens the subtitle settings
                        // view and moves focus there; any other key loads a subtitle URL built
                        // from the key and the source's publish id.
                        if (!StringUtil.isBlank(key)) {
                            if ("setting".endsWith((String) showBean.getAction())) {
                                setUpSubTitle.setVisibility(View.VISIBLE);
                                setUpSubTitle.requestFocus();
                            } else {
                                // Old subtitle text is cleared before the new path loads, so lines
                                // of the previous track do not stay on screen.
                                subtitleView.clearTxt();
                                mFeaturesAdapter.setPlayingSubtitle(new Pair<>(position, showBean.getTitle()));
                                mFeaturesAdapter.notifyDataSetChanged();

                                subtitleView.setSubtitlePath(StringUtil.getSubtitleUrl(key, data.getPublishid()), false);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // While the menu is open and the settings view is gone, focus leaving this list for
        // anywhere but the features list is pulled back, keeping D-pad focus inside the two lists.
        menuList.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && !featuresList.hasFocus() && menuContainer.getVisibility() == View.VISIBLE && setUpSubTitle.getVisibility() == View.GONE) {
                menuList.requestFocus();
            }
        });

        featuresList.setOnFocusChangeListener((v, hasFocus) -> {
            // Mirror of the rule above for the features list.
            if (!hasFocus && !menuList.hasFocus() && menuContainer.getVisibility() == View.VISIBLE && setUpSubTitle.getVisibility() == View.GONE) {
                featuresList.requestFocus();
            }
        });
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        // Animators, the hide message, the seek runnable and the group value listener are stopped
        // before unbinding. This keeps their callbacks from reaching views after the fields are
        // nulled.
        cancelTopAnimation();
        cancelBottomAnimation();
        mHandler.removeMessages(MSG_CODE_DELAY_HIDDEN_CONTROLLER);
        mHandler.removeCallbacks(mSeekEventRunnable);
        getGroupValue().unregisterOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
        // After this the bound view fields must not be used until the next onReceiverBind.
        unbinder.unbind();
    }

    @Override
    public View onCreateCoverView(Context context) {
        // Inflated without a parent; the receiver group places the returned view.
        return View.inflate(context, R.layout.pad_layout_controller_cover, null);
    }

    @Override
    public int getCoverLevel() {
        // Places this cover in the low level group at priority 1.
        return levelLow(1);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    @OnClick({R.id.cover_player_controller_image_view_back_icon, R.id.cover_player_controller_image_view_play_state, R.id.pause_big, R.id.foward_previous, R.id.foward_next, R.id.playerMenu})
    public void onViewClick(View v) {
        // Handles the back icon, play state, big pause, previous, next and menu buttons bound by
        // the annotation above.
        switch (v.getId()) {
            case R.id.cover_player_controller_image_view_play_state:
            case R.id.pause_big:
                // A selected play icon means paused. When selected, resume and hide the big pause
                // image; otherwise pause and show it. The icon flips at once instead of waiting
                // for the status event.
                boolean selected = mStateIcon.isSelected();
                if (selected) {
                    requestResume(null);
                    pause_big.setVisibility(View.GONE);
                } else {
                    requestPause(null);
                    pause_big.setVisibility(View.VISIBLE);
                }
                mStateIcon.setSelected(!selected);
                break;
            case R.id.cover_player_controller_image_view_back_icon:
                notifyReceiverEvent(NEED_TO_BE_DEALT_WITH, null);
                break;
            case R.id.foward_previous:
                // Previous and next episode are delegated to the monitor data provider.
                monitorDataProvider.playLastEpisode();
                break;
            case R.id.foward_next:
                monitorDataProvider.playNext();
                break;
            case R.id.playerMenu:
                int currentState = playerStateGetter.getState();
                // the menu is not available in these player states
                if (currentState == IPlayer.STATE_END || currentState == IPlayer.STATE_ERROR ||
                        currentState == IPlayer.STATE_STOPPED || currentState == IPlayer.STATE_IDLE ||
                        currentState == IPlayer.STATE_INITIALIZED)
                    return;
                // Focus moves to the category list before initMenu fills it, and the bottom bar is
                // hidden last so only the menu shows.
                menuContainer.setVisibility(View.VISIBLE);
                menuList.requestFocus();
                initMenu();
                setBottomContainerVisibility(false);
                break;
            default:
                break;
        }
    }

    /**
     * During a drag only user changes refresh times and bars; the seek is sent once when tracking
     * stops.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser)
                updateUI(progress, seekBar.getMax());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            sendSeekEvent(seekBar.getProgress());
        }
    };

    /**
     * Pauses timer ticks so the bar keeps the dragged position, and replaces any pending seek, so
     * several stops within 300 ms send one request with the last progress.
     */
    private void sendSeekEvent(int progress) {
        mTimerUpdateProgressEnable = false;
        mSeekProgress = progress;
        mHandler.removeCallbacks(mSeekEventRunnable);
        mHandler.postDelayed(mSeekEventRunnable, 300);
    }

    /**
     * Sends the stored progress as EventKey.INT_DATA through requestSeek; mSeekProgress keeps its
     * value afterwards.
     */
    private Runnable mSeekEventRunnable = new Runnable() {
        @Override
        public void run() {
            if (mSeekProgress < 0)
                return;
            Bundle bundle = BundlePool.obtain();
            bundle.putInt(EventKey.INT_DATA, mSeekProgress);
            requestSeek(bundle);
        }
    };

    /**
     * Uses the source title, falling back to its data path; when data is null or both are empty
     * the previous title stays.
     */
    private void setTitle(DataSource data) {
        if (data == null)
            return;
        String title = data.getTitle();
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            String videoPath = data.getData();
            if (!TextUtils.isEmpty(videoPath)) {
                setTitle(videoPath);
            }
        }
    }

    private void setTitle(String text) {
        mTopTitle.setText(text);
    }

    private void setBottomSeekBarState(boolean state) {
        // Shows or hides the thin bottom seek bar that sits apart from the controller's own bar.
        mBottomSeekBar.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    private void setGestureEnable(boolean state) {
        mGestureEnable = state;
    }

    /**
     * Stops the current top fade and drops its listeners so the old animator fires no further
     * callbacks once replaced.
     */
    private void cancelTopAnimation() {
        if (mTopAnimator != null) {
            mTopAnimator.cancel();
            mTopAnimator.removeAllListeners();
            mTopAnimator.removeAllUpdateListeners();
        }
    }

    /**
     * Fades alpha from 0 to 1 or from 1 to 0 over 300 ms. The container turns VISIBLE when a
     * fade-in starts and GONE when a fade-out ends, so it stays visible while fading out. With the
     * top bar disabled it is hidden at once.
     */
    private void setTopContainerState(final boolean state) {
        if (mControllerTopEnable) {
            mTopContainer.clearAnimation();
            cancelTopAnimation();
            mTopAnimator = ObjectAnimator.ofFloat(mTopContainer, "alpha", state ? 0.0F : 1.0F, state ? 1.0F : 0.0F).setDuration(300);
            mTopAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (state) {
                        mTopContainer.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!state) {
                        mTopContainer.setVisibility(View.GONE);
                    }
                }
            });
            mTopAnimator.start();
        } else {
            mTopContainer.setVisibility(View.GONE);
        }
    }

    private void cancelBottomAnimation() {
        if (mBottomAnimator != null) {
            mBottomAnimator.cancel();
            mBottomAnimator.removeAllListeners();
            mBottomAnimator.removeAllUpdateListeners();
        }
    }

    /**
     * Same fade as the top container, always run; the thin bottom seek bar is shown exactly when
     * the bottom container is being faded out.
     */
    private void setBottomContainerState(final boolean state) {
        mBottomContainer.clearAnimation();
        cancelBottomAnimation();
        mBottomAnimator = ObjectAnimator.ofFloat(mBottomContainer, "alpha", state ? 0.0F : 1.0F, state ? 1.0F : 0.0F).setDuration(300);
        mBottomAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (state) {
                    mBottomContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!state) {
                    mBottomContainer.setVisibility(View.GONE);
                }
            }
        });
        mBottomAnimator.start();
        setBottomSeekBarState(!state);
    }

    /**
     * Only schedules or cancels the auto-hide; visibility is left unchanged.
     */
    private void setControllerState(boolean state) {
        if (state) {
            sendDelayHiddenMessage();
        } else {
            removeDelayHiddenMessage();
        }
    }

    private boolean isControllerShow() {
        // The bottom container stands for the whole controller; the top one is shown and hidden
        // with it.
        return mBottomContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Starts the hide timer when the bottom bar is hidden and cancels it when the bar is shown.
     */
    private void toggleController() {
        if (isControllerShow()) {
            setControllerState(false);
        } else {
            setControllerState(true);
        }
    }

    private void sendDelayHiddenMessage() {
        // Replacing the pending message makes each call restart the full 10 second countdown.
        removeDelayHiddenMessage();
        mHandler.sendEmptyMessageDelayed(MSG_CODE_DELAY_HIDDEN_CONTROLLER, 10000);
    }

    private void removeDelayHiddenMessage() {
        mHandler.removeMessages(MSG_CODE_DELAY_HIDDEN_CONTROLLER);
    }

    private void setCurrTime(int time) {
        mCurrTime.setText(TimeUtil.getTime(mTimeFormat, time));
    }

    private void setTotalTime(int time) {
        mTotalTime.setText(TimeUtil.getTime(mTimeFormat, time));
    }

    /**
     * Buffered share in percent, from onTimerUpdate; reset to 0 when a new source is set.
     */
    private int mBufferPercentage;

    private void setSeekProgress(int position, int duration) {
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(position);
        // Converts percent into the duration's units with float math, since integer
        // mBufferPercentage / 100 is 0 below 100. For 40 percent of a 600000 duration, 0.4 ×
        // 600000 gives 240000.
        int secondProgress = (int) (1.0f * mBufferPercentage / 100 * duration);
        setSecondProgress(secondProgress);
    }

    private void setSecondProgress(int progress) {
        mSeekBar.setSecondaryProgress(progress);
    }

    private void setBottomSeekProgress(int position, int duration) {
        mBottomSeekBar.setMax(duration);
        mBottomSeekBar.setProgress(position);
        float secondProgress = 1.0f * mBufferPercentage / 100 * duration;
        mBottomSeekBar.setSecondaryProgress((int) secondProgress);
    }

    @Override
    public void onTimerUpdate(int currentPosition, int duration, int bufferPercentage) {
        // Ticks are dropped while a user seek is pending or the group value disabled them.
        if (!mTimerUpdateProgressEnable) {
            return;
        }
        // The format is rebuilt only when none exists or the duration differs from the seek bar's
        // max, which holds the last duration shown.
        if (mTimeFormat == null || duration != mSeekBar.getMax()) {
            mTimeFormat = TimeUtil.getFormat(duration);
        }
        mBufferPercentage = bufferPercentage;
        updateUI(currentPosition, duration);
    }

    /**
     * Refreshes both seek bars and both time labels together; called from ticks, user drags, the
     * private event and with 0, 0 for a new source.
     */
    private void updateUI(int position, int duration) {
        setSeekProgress(position, duration);
        setBottomSeekProgress(position, duration);
        setCurrTime(position);
        setTotalTime(duration);
    }

    PlayerStateGetter playerStateGetter;
    private DataSource data;
    private List<AudioTrackInfo> trackInfoList;

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // A new source clears buffer, format and times and shows the thin seek bar. Storing it
            // in the group lets other receivers and later attaches read it, and also reaches this
            // cover's own "data_source" listener, which sets the title again.
            case OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET:
                mBufferPercentage = 0;
                mTimeFormat = null;
                updateUI(0, 0);
                setBottomSeekBarState(true);
                data = (DataSource) bundle.getSerializable(EventKey.SERIALIZABLE_DATA);
                getGroupValue().putObject("data_source", data);
                setTitle(data);
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_RENDER_START:
            case OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_COMPLETE:
                // Ticks resume once the video renders or a seek completes, ending the pause set by
                // sendSeekEvent.
                mTimerUpdateProgressEnable = true;
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_STATUS_CHANGE:
                // Selected means paused, as in onViewClick; other states leave the icon as it is.
                int state = bundle.getInt(EventKey.INT_DATA);
                if (state == IPlayer.STATE_PAUSED) {
                    mStateIcon.setSelected(true);
                } else if (state == IPlayer.STATE_STARTED) {
                    mStateIcon.setSelected(false);
                }
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_PREPARED:
                Logger.e("Test play %s", "播放器准备好");
                mTimerUpdateProgressEnable = true;
                // Cached for the audio-track menu; with no tracks the default track stays as it
                // was.
                trackInfoList = playerStateGetter.getAudioTrack();
                if (trackInfoList == null || trackInfoList.isEmpty())
                    break;
                // The first track becomes the default. Under plan id 1 with more than one track it
                // is also requested explicitly, reusing the incoming event bundle.
                AudioTrackInfo selectTrack = trackInfoList.get(0);
                if (PlayerConfig.getDefaultPlanId() == 1) {
                    if (trackInfoList != null && !trackInfoList.isEmpty()
                            && trackInfoList.size() > 1) {
                        bundle.putSerializable(EventKey.SERIALIZABLE_DATA, selectTrack);
                        requestSelectTrack(bundle);
                    }
                }
                // Index 0 with its title lets initMenu mark the default track as current.
                defaultAudioTrack = new Pair<>(0, selectTrack.getTitle());
                break;
            default:
                break;
        }
    }

    /**
     * Event -201 carries a position in INT_ARG1 and a duration in INT_ARG2 and refreshes the
     * display even while ticks are paused. A null bundle is skipped, and every event returns null.
     */
    @Override
    public Bundle onPrivateEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -201:
                if (bundle != null) {
                    int currentPosition = bundle.getInt(EventKey.INT_ARG1);
                    int duration = bundle.getInt(EventKey.INT_ARG2);
                    updateUI(currentPosition, duration);
                }
                break;
        }
        return null;
    }

    /**
     * Only in full mode and in an active player state does a tap flip the bottom bar; when the bar
     * ends up visible the menu is closed.
     */
    @Override
    public void onSingleTapConfirmed(MotionEvent event) {
        int state = playerStateGetter.getState();
        if (isFull) {
            switch (state) {
                // the controller is not toggled in these player states
                case IPlayer.STATE_END:
                case IPlayer.STATE_ERROR:
                case IPlayer.STATE_STOPPED:
                case IPlayer.STATE_IDLE:
                case IPlayer.STATE_INITIALIZED:
                    break;
                default:
                    setBottomContainerVisibility(mBottomContainer.getVisibility() == View.GONE);
                    if (mBottomContainer.getVisibility() == View.VISIBLE) {
                        menuContainer.setVisibility(View.GONE);
                    }
                    break;
            }
        }

    }

    @Override
    public void onDoubleTap(MotionEvent event) {
    }

    @Override
    public void onDown(MotionEvent event) {
    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!mGestureEnable)
            return;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public void onEndGesture() {
    }

    /**
     * Only the listed keys are delivered; "isLandscape" is accepted but changes nothing.
     */
    private IReceiverGroup.OnGroupValueUpdateListener mOnGroupValueUpdateListener = new IReceiverGroup.OnGroupValueUpdateListener() {

        @Override
        public String[] filterKeys() {
            return new String[]{
                    "complete_show",
                    "timer_update_enable",
                    "data_source",
                    "isLandscape",
                    "controller_top_enable"
            };
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            if (key.equals("complete_show")) {
                // A completed playback cancels the auto-hide and turns gestures off; a false value
                // turns them back on.
                boolean isComplete = (boolean) value;
                if (isComplete) {
                    setControllerState(false);
                }
                setGestureEnable(!isComplete);
            } else if (key.equals("controller_top_enable")) {
                // Disabling the top bar hides it at once; enabling it shows nothing until it is
                // next shown.
                mControllerTopEnable = (boolean) value;
                if (!mControllerTopEnable) {
                    setTopContainerState(false);
                }
            } else if (key.equals("isLandscape")) {
            } else if (key.equals("timer_update_enable")) {
                mTimerUpdateProgressEnable = (boolean) value;
            } else if (key.equals("data_source")) {
                DataSource dataSource = (DataSource) value;
                setTitle(dataSource);
            }
        }
    };

    public void setSmallSubtitles() {
        // Small subtitles use 18 sp text.
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }

    public void setBigSubtitles() {
        // Large subtitles use 40 sp text.
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
    }

    /**
     * Acts on key-up only. Back closes the innermost open layer: subtitle settings first, then the
     * menu, then the bottom bar. When none is open it notifies code -104 with a null bundle.
     */
    public int onBackKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            //字幕设置界面
            if (setUpSubTitle.getVisibility() == View.VISIBLE) {
                setUpSubTitle.setVisibility(View.GONE);
                menuList.requestFocus();
            }
            //一级界面
            else if (menuContainer.getVisibility() == View.VISIBLE) {
                menuContainer.setVisibility(View.GONE);
                return NEED_TO_BE_DEALT_WITH;
            }
            //显示controller
            else if (mBottomContainer.getVisibility() == View.VISIBLE) {
                setBottomContainerVisibility(false);
                notifyReceiverEvent(-104, new Bundle());
            }
            //隐藏盖子
            else {
                // When the stored tips flag is false, the flag is set and the scale tip is shown
                // for five seconds.
                if (!SharePerfrencesUtils.GetTips(getContext())) {
                    SharePerfrencesUtils.UpdateTips(true, getContext());
                    //显示提示
                    layout_scale_tip.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(() -> {
                        // The null check covers the cover being unbound during the five-second
                        // wait.
                        if (layout_scale_tip != null)
                            layout_scale_tip.setVisibility(View.GONE);
                    }, 5000);
                }
                notifyReceiverEvent(-104, null);
            }
        }
        return NO_NEED_TO_DEAL_WITH;
    }

    @BindView(R.id.cover_player_controller_bottom_container)
    View mBottomContainer;

    @BindView(R.id.mask)
    View mask;


    /**
     * Shows or hides both bars together without animation, touching visibility only when the
     * bottom bar changes state. Showing restarts the ten-second hide timer, moves focus into the
     * bottom bar and shows the mask. Hiding sends code -104 on every call, even when already
     * hidden.
     */
    private void setBottomContainerVisibility(boolean state) {
        int vis = state ? View.VISIBLE : View.GONE;
        if (mBottomContainer.getVisibility() != vis) {
            mBottomContainer.setVisibility(vis);
            mTopContainer.setVisibility(vis);
        }
        if (state) {
            setControllerState(true);
            mBottomContainer.requestFocus();
            mask.setVisibility(View.VISIBLE);
        } else {
            if (!selected)
                mask.setVisibility(View.GONE);
            notifyReceiverEvent(-104, new Bundle());
        }
    }

    /**
     * Whether the top bar may be shown; read from "controller_top_enable" on attach and on group
     * updates.
     */
    private boolean mControllerTopEnable;

    /**
     * Handles episode switching; when null the episode menu ignores picks.
     */
    private MonitorDataProvider monitorDataProvider;

    public void setMonitorDataProvider(MonitorDataProvider monitorDataProvider) {
        this.monitorDataProvider = monitorDataProvider;
    }

    /**
     * Expects data to be set, since its subtitle name and menu entries are read here.
     */
    private void initMenu() {
        if (!isInitList) {
            menuList.setSpacingWithMargins(20, 20);
            featuresList.setSpacingWithMargins(20, 20);
            // Item width is one tenth of the screen width less 50 dp and 180 px. On a 1920 px
            // screen where dip2px returns 100, (1920 − 100 − 180) / 10 gives 164.
            int width = (PUtil.getScreenW(getContext()) - PUtil.dip2px(getContext(), 50) - 180) / 10;
            mAdapter = new ListMenusAdapter(getContext(), width);
            mFeaturesAdapter = new ListMenusAdapter(getContext(), width);
            // The default track and subtitle are applied only on the first opening, since later
            // ones skip this block.
            if (defaultAudioTrack != null) {
                mFeaturesAdapter.setPlayingAudiotrack(defaultAudioTrack);
            }
            Pair<Integer, String> pair = data.getAutoPlaySubtitleShowName();
            mFeaturesAdapter.setPlayingSubtitle(pair);
            // The third argument is true when no default audio track is known.
            mAdapter.setDatas(ItemDatas.getMenus(getContext(), data, defaultAudioTrack == null));
            menuList.setAdapter(mAdapter);
            menuList.setSelectedItemAtCentered(true);
            featuresList.setAdapter(mFeaturesAdapter);
            isInitList = true;
        }
        // Both lists are made visible on each opening, also after a back press hid the container.
        menuList.setVisibility(View.VISIBLE);
        featuresList.setVisibility(View.VISIBLE);
    }
}
