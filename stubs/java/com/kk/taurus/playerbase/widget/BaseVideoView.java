// Stands in for com.kk.taurus.playerbase.widget.BaseVideoView (the app fork's form): the video
// view. It holds the decoder of the default plan (PlayerConfig.getDefaultPlanId, created from the
// plan's class name), the render, and the super container with the receiver group's covers. It
// sends the decoder's events to the covers (timer ticks also to covers implementing
// OnTimerUpdateListener), the covers' events to the event handler, and with a data provider it
// asks the provider for the playable source before playing. Play records (PlayRecordManager) are
// saved on pause/stop, read on start and reset on completion.
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.bean.AudioTrackInfo;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.entity.DecoderPlan;
import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.event.EventKey;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.log.PLog;
import com.kk.taurus.playerbase.player.IPlayer;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.player.SysMediaPlayer;
import com.kk.taurus.playerbase.provider.IDataProvider;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiver;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;
import com.kk.taurus.playerbase.record.PlayRecordManager;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.kk.taurus.playerbase.render.IRender;
import com.kk.taurus.playerbase.render.RenderView;

import java.util.List;

public class BaseVideoView extends FrameLayout {

    private static final String TAG = "BaseVideoView";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final SuperContainer mSuperContainer;
    private SysMediaPlayer mPlayer;
    private IRender mRender;
    private int mRenderType = IRender.RENDER_TYPE_TEXTURE_VIEW;
    private AspectRatio mAspectRatio = AspectRatio.AspectRatio_FIT_PARENT;
    private int mVideoWidth, mVideoHeight;

    private IReceiverGroup mReceiverGroup;
    private OnVideoViewEventHandler mEventHandler;
    private IDataProvider mDataProvider;
    private DataSource mDataSource;

    private OnPlayerEventListener mOnPlayerEventListener;
    private OnErrorEventListener mOnErrorEventListener;
    private OnReceiverEventListener mOnReceiverEventListener;

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSuperContainer = new SuperContainer(context);
        addView(mSuperContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPlayer = createPlayer(PlayerConfig.getDefaultPlan());
    }

    /** Creates the decoder of a plan from its class name; plan 0's decoder if that fails. */
    private SysMediaPlayer createPlayer(DecoderPlan plan) {
        SysMediaPlayer player;
        try {
            player = (SysMediaPlayer) Class.forName(plan.getClassPath()).getConstructor().newInstance();
        } catch (Exception e) {
            PLog.e(TAG, "decoder " + plan + " not created: " + e);
            player = new SysMediaPlayer();
        }
        player.setOnPlayerEventListener(mInternalPlayerEventListener);
        player.setOnErrorEventListener(mInternalErrorEventListener);
        return player;
    }

    /** Switches to another decoder plan; the current source is set on the new decoder. */
    public boolean switchDecoder(int decoderPlanId) {
        DecoderPlan plan = PlayerConfig.getPlan(decoderPlanId);
        if (plan == null) return false;
        mPlayer.destroy();
        mPlayer = createPlayer(plan);
        return true;
    }

    // ---- receivers

    public void setReceiverGroup(IReceiverGroup receiverGroup) {
        if (mReceiverGroup == receiverGroup) return;
        if (mReceiverGroup != null) {
            mReceiverGroup.removeOnReceiverGroupChangeListener(mGroupChangeListener);
            mSuperContainer.removeAllCovers();
        }
        mReceiverGroup = receiverGroup;
        mSuperContainer.setReceiverGroup(receiverGroup);
        if (receiverGroup == null) return;
        receiverGroup.forEach(this::attachReceiver);
        receiverGroup.addOnReceiverGroupChangeListener(mGroupChangeListener);
    }

    public IReceiverGroup getReceiverGroup() {
        return mReceiverGroup;
    }

    private void attachReceiver(IReceiver receiver) {
        receiver.bindStateGetter(mStateGetter);
        receiver.bindReceiverEventListener(mInternalReceiverEventListener);
        if (receiver instanceof BaseCover) mSuperContainer.addCover((BaseCover) receiver);
    }

    private final IReceiverGroup.OnReceiverGroupChangeListener mGroupChangeListener = new IReceiverGroup.OnReceiverGroupChangeListener() {
        @Override
        public void onReceiverAdd(String key, IReceiver receiver) {
            attachReceiver(receiver);
        }

        @Override
        public void onReceiverRemove(String key, IReceiver receiver) {
            if (receiver instanceof BaseCover) mSuperContainer.removeCover((BaseCover) receiver);
            receiver.bindStateGetter(null);
            receiver.bindReceiverEventListener(null);
        }
    };

    public void setEventHandler(OnVideoViewEventHandler eventHandler) {
        mEventHandler = eventHandler;
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        mOnPlayerEventListener = listener;
    }

    public void setOnErrorEventListener(OnErrorEventListener listener) {
        mOnErrorEventListener = listener;
    }

    public void setOnReceiverEventListener(OnReceiverEventListener listener) {
        mOnReceiverEventListener = listener;
    }

    public SuperContainer getSuperContainer() {
        return mSuperContainer;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mSuperContainer.dispatchCoverKeyEvent(event)) return true;
        return super.dispatchKeyEvent(event);
    }

    // ---- render

    public void setRenderType(int renderType) {
        if (mRender != null && mRenderType == renderType) return;
        mRenderType = renderType;
        // In the library, RENDER_TYPE_TEXTURE_VIEW builds a TextureView render and
        // RENDER_TYPE_SURFACE_VIEW builds a SurfaceView render, and the decoder is given that
        // render's surface. Here both types get the same RenderView, and no surface is passed to
        // mPlayer.
        RenderView render = new RenderView(getContext(), renderType);
        render.updateAspectRatio(mAspectRatio);
        render.updateVideoSize(mVideoWidth, mVideoHeight);
        mRender = render;
        mSuperContainer.setRenderView(render);
    }

    public IRender getRender() {
        if (mRender == null) setRenderType(mRenderType);
        return mRender;
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        mAspectRatio = aspectRatio;
        getRender().updateAspectRatio(aspectRatio);
    }

    // ---- playback

    public void setDataProvider(IDataProvider dataProvider) {
        if (mDataProvider != null) mDataProvider.setOnProviderListener(null);
        mDataProvider = dataProvider;
        if (dataProvider != null) dataProvider.setOnProviderListener(mProviderListener);
    }

    public void setDataSource(DataSource dataSource) {
        mDataSource = dataSource;
        getRender();
        if (mDataProvider == null) mPlayer.setDataSource(dataSource);
    }

    public void start() {
        if (mDataSource == null) return;
        if (mDataProvider != null) {
            mDataProvider.handleSourceData(mDataSource);
        } else {
            if (mPlayer.getState() != IPlayer.STATE_INITIALIZED) mPlayer.setDataSource(mDataSource);
            mPlayer.start(PlayRecordManager.getRecord(mDataSource));
        }
    }

    public void start(int msc) {
        if (mDataSource == null) return;
        if (mDataProvider != null) {
            mDataSource.setStartPos(msc);
            mDataProvider.handleSourceData(mDataSource);
        } else {
            if (mPlayer.getState() != IPlayer.STATE_INITIALIZED) mPlayer.setDataSource(mDataSource);
            mPlayer.start(msc);
        }
    }

    /** Plays the current source again from msc. */
    public void rePlay(int msc) {
        start(msc);
    }

    public void pause() {
        savePlayRecord();
        mPlayer.pause();
    }

    public void resume() {
        mPlayer.resume();
    }

    public void seekTo(int msc) {
        mPlayer.seekTo(msc);
    }

    public void stop() {
        savePlayRecord();
        mPlayer.stop();
    }

    /** Ends playback for good (the app may call it off the main thread). */
    public void stopPlayback() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(this::stopPlayback);
            return;
        }
        savePlayRecord();
        if (mDataProvider != null) mDataProvider.cancel();
        mPlayer.destroy();
    }

    public void setSpeed(float speed) {
        mPlayer.setSpeed(speed);
    }

    public void setVolume(float left, float right) {
        mPlayer.setVolume(left, right);
    }

    public void selectAudioTrack(AudioTrackInfo trackInfo) {
        mPlayer.selectAudioTrack(trackInfo);
    }

    public int getState() {
        return mPlayer.getState();
    }

    public boolean isInPlaybackState() {
        return mPlayer.isInPlaybackState();
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mPlayer.getDuration();
    }

    public int getBufferPercentage() {
        return mPlayer.getBufferPercentage();
    }

    private void savePlayRecord() {
        int state = mPlayer.getState();
        if (mDataSource == null || state == IPlayer.STATE_PLAYBACK_COMPLETE || !mPlayer.isInPlaybackState()) return;
        PlayRecordManager.saveRecord(mDataSource, mPlayer.getCurrentPosition());
    }

    private final PlayerStateGetter mStateGetter = new PlayerStateGetter() {
        @Override
        public int getState() {
            return mPlayer.getState();
        }

        @Override
        public int getCurrentPosition() {
            return mPlayer.getCurrentPosition();
        }

        @Override
        public int getDuration() {
            return mPlayer.getDuration();
        }

        @Override
        public int getBufferPercentage() {
            return mPlayer.getBufferPercentage();
        }

        @Override
        public boolean isBuffering() {
            return mPlayer.isBuffering();
        }

        @Override
        public List<AudioTrackInfo> getAudioTrack() {
            return mPlayer.getAudioTrack();
        }
    };

    // ---- event routing

    private final IDataProvider.OnProviderListener mProviderListener = new IDataProvider.OnProviderListener() {
        @Override
        public void onProviderDataStart() {
            mPlayer.reset();
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PROVIDER_DATA_START, null);
        }

        @Override
        public void onProviderMediaDataSuccess(DataSource dataSource) {
            Bundle bundle = BundlePool.obtain();
            bundle.putSerializable(EventKey.SERIALIZABLE_DATA, dataSource);
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PROVIDER_DATA_SUCCESS, bundle);
            mPlayer.setDataSource(dataSource);
            mPlayer.start(PlayRecordManager.getRecord(dataSource));
        }

        @Override
        public void onProviderError(int code, Bundle bundle) {
            Bundle data = bundle != null ? new Bundle(bundle) : BundlePool.obtain();
            data.putInt(EventKey.INT_DATA, code);
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PROVIDER_DATA_ERROR, data);
            dispatchErrorEvent(OnErrorEventListener.ERROR_EVENT_DATA_PROVIDER_ERROR, data);
        }
    };

    private final OnPlayerEventListener mInternalPlayerEventListener = this::dispatchPlayerEvent;

    private final OnErrorEventListener mInternalErrorEventListener = this::dispatchErrorEvent;

    private void dispatchPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_SIZE_CHANGE:
                if (bundle != null) {
                    mVideoWidth = bundle.getInt(EventKey.INT_ARG1);
                    mVideoHeight = bundle.getInt(EventKey.INT_ARG2);
                    getRender().updateVideoSize(mVideoWidth, mVideoHeight);
                }
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE:
                PlayRecordManager.resetRecord(mDataSource);
                break;
            default:
                break;
        }
        if (mReceiverGroup != null) {
            mReceiverGroup.forEach(receiver -> {
                if (eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_TIMER_UPDATE
                        && receiver instanceof OnTimerUpdateListener && bundle != null) {
                    ((OnTimerUpdateListener) receiver).onTimerUpdate(bundle.getInt(EventKey.INT_ARG1),
                            bundle.getInt(EventKey.INT_ARG2), bundle.getInt(EventKey.INT_ARG3));
                }
                receiver.onPlayerEvent(eventCode, bundle);
            });
        }
        if (mOnPlayerEventListener != null) mOnPlayerEventListener.onPlayerEvent(eventCode, bundle);
    }

    private void dispatchErrorEvent(int eventCode, Bundle bundle) {
        if (mReceiverGroup != null) mReceiverGroup.forEach(receiver -> receiver.onErrorEvent(eventCode, bundle));
        if (mOnErrorEventListener != null) mOnErrorEventListener.onErrorEvent(eventCode, bundle);
    }

    /** Events the covers send: to the event handler, the outside listener and every receiver. */
    private final OnReceiverEventListener mInternalReceiverEventListener = new OnReceiverEventListener() {
        @Override
        public void onReceiverEvent(int eventCode, Bundle bundle) {
            if (mEventHandler != null) mEventHandler.onAssistHandle(BaseVideoView.this, eventCode, bundle);
            if (mOnReceiverEventListener != null) mOnReceiverEventListener.onReceiverEvent(eventCode, bundle);
            if (mReceiverGroup != null) mReceiverGroup.forEach(receiver -> receiver.onReceiverEvent(eventCode, bundle));
        }
    };
}
