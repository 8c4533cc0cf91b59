// Stands in for com.kk.taurus.playerbase.player.SysMediaPlayer (decoder plan 0), and through its
// subclasses for the IjkPlayer and ExoPlayer decoders: a clock decoder. It fetches the media
// address of the DataSource over HTTP (with the source's extra headers); a reachable address
// (2xx answer) is played: the position advances on a main-looper clock at the set speed, with
// timer updates every second, until the duration is reached. The duration comes from the
// answer's X-Content-Duration header (seconds), else DEFAULT_DURATION. An unreachable address or
// an HTTP error ends in an error event.
package com.kk.taurus.playerbase.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.kk.taurus.playerbase.bean.AudioTrackInfo;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.event.EventKey;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.log.PLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SysMediaPlayer implements IPlayer {

    private static final String TAG = "SysMediaPlayer";
    public static final int DEFAULT_DURATION = 10 * 60 * 1000;
    private static final int TIMER_INTERVAL = 1000;
    /**
     * The stub always reports a fixed 1920x1080 video size, while the real SysMediaPlayer passes
     * on the width and height that the Android MediaPlayer reports for the stream.
     */
    private static final int VIDEO_WIDTH = 1920;
    private static final int VIDEO_HEIGHT = 1080;

    private static OkHttpClient sClient;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnPlayerEventListener mOnPlayerEventListener;
    private OnErrorEventListener mOnErrorEventListener;

    private int mState = STATE_IDLE;
    private DataSource mDataSource;
    /** Bumped whenever the source or the playback changes, so a late HTTP answer is dropped. */
    private int mGeneration;
    private Call mCall;
    private boolean mBuffering;
    private int mDuration;
    private int mBufferPercentage;
    private long mPosition;
    private long mLastTick;
    private float mSpeed = 1f;
    private float mVolumeLeft = 1f, mVolumeRight = 1f;
    private final List<AudioTrackInfo> mAudioTracks = new ArrayList<>();
    private AudioTrackInfo mSelectedTrack;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            if (mState != STATE_STARTED) return;
            advance();
            if (mPosition >= mDuration) {
                mPosition = mDuration;
                updateState(STATE_PLAYBACK_COMPLETE);
                submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE, null);
                return;
            }
            Bundle bundle = BundlePool.obtain();
            bundle.putInt(EventKey.INT_ARG1, getCurrentPosition());
            bundle.putInt(EventKey.INT_ARG2, mDuration);
            bundle.putInt(EventKey.INT_ARG3, mBufferPercentage);
            submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_TIMER_UPDATE, bundle);
            mHandler.postDelayed(this, TIMER_INTERVAL);
        }
    };

    public SysMediaPlayer() {
    }

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        mOnPlayerEventListener = listener;
    }

    public void setOnErrorEventListener(OnErrorEventListener listener) {
        mOnErrorEventListener = listener;
    }

    public void setDataSource(DataSource dataSource) {
        cancelPlayback();
        mDataSource = dataSource;
        mPosition = 0;
        mDuration = 0;
        mBufferPercentage = 0;
        mAudioTracks.clear();
        mSelectedTrack = null;
        updateState(STATE_INITIALIZED);
        Bundle bundle = BundlePool.obtain();
        bundle.putSerializable(EventKey.SERIALIZABLE_DATA, dataSource);
        submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET, bundle);
    }

    /** Prepares the source (fetches its address) and plays it from msc. */
    public void start(int msc) {
        if (mDataSource == null) return;
        cancelPlayback();
        mPosition = 0;
        final int generation = mGeneration;
        final String url = mDataSource.getData();
        setBuffering(true);
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url).get();
            Map<String, String> extra = mDataSource.getExtra();
            if (extra != null) {
                for (Map.Entry<String, String> header : extra.entrySet()) {
                    if (header.getKey() != null && header.getValue() != null)
                        builder.header(header.getKey(), header.getValue());
                }
            }
            request = builder.build();
        } catch (IllegalArgumentException | NullPointerException e) {
            mHandler.post(() -> onFetchFailed(generation, url, e));
            return;
        }
        PLog.d(TAG, "fetch " + url);
        mCall = client().newCall(request);
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(() -> onFetchFailed(generation, url, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                String durationHeader = response.header("X-Content-Duration");
                response.close();
                mHandler.post(() -> onFetched(generation, url, code, durationHeader, msc));
            }
        });
    }

    private void onFetchFailed(int generation, String url, Exception e) {
        if (generation != mGeneration) return;
        PLog.e(TAG, "fetch failed " + url + " " + e);
        mCall = null;
        setBuffering(false);
        updateState(STATE_ERROR);
        Bundle bundle = BundlePool.obtain();
        bundle.putString(EventKey.STRING_DATA, url);
        submitErrorEvent(OnErrorEventListener.ERROR_EVENT_IO, bundle);
    }

    private void onFetched(int generation, String url, int code, String durationHeader, int msc) {
        if (generation != mGeneration) return;
        mCall = null;
        if (code < 200 || code >= 300) {
            setBuffering(false);
            updateState(STATE_ERROR);
            Bundle bundle = BundlePool.obtain();
            bundle.putInt(EventKey.INT_ARG1, code);
            bundle.putString(EventKey.STRING_DATA, url);
            submitErrorEvent(OnErrorEventListener.ERROR_EVENT_COMMON, bundle);
            return;
        }
        mDuration = parseDuration(durationHeader);
        // The buffer percentage jumps straight to 100 once the address answers, while the real
        // player follows the MediaPlayer's buffering updates as the stream loads.
        mBufferPercentage = 100;
        mAudioTracks.add(new AudioTrackInfo("Audio 1", 0));
        mSelectedTrack = mAudioTracks.get(0);
        updateState(STATE_PREPARED);
        Bundle size = BundlePool.obtain();
        size.putInt(EventKey.INT_ARG1, VIDEO_WIDTH);
        size.putInt(EventKey.INT_ARG2, VIDEO_HEIGHT);
        submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_SIZE_CHANGE, size);
        submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PREPARED, BundlePool.obtain());
        setBuffering(false);
        mPosition = Math.max(0, Math.min(msc, mDuration));
        mLastTick = SystemClock.uptimeMillis();
        updateState(STATE_STARTED);
        submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_START, null);
        submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_RENDER_START, null);
        mHandler.postDelayed(mTicker, TIMER_INTERVAL);
    }

    private static int parseDuration(String header) {
        if (header != null) {
            try {
                double seconds = Double.parseDouble(header.trim());
                if (seconds > 0) return (int) (seconds * 1000);
            } catch (NumberFormatException ignored) {
            }
        }
        return DEFAULT_DURATION;
    }

    public void pause() {
        if (mState != STATE_STARTED) return;
        advance();
        mHandler.removeCallbacks(mTicker);
        updateState(STATE_PAUSED);
        submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PAUSE, null);
    }

    public void resume() {
        if (mState != STATE_PAUSED) return;
        mLastTick = SystemClock.uptimeMillis();
        updateState(STATE_STARTED);
        submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_RESUME, null);
        mHandler.removeCallbacks(mTicker);
        mHandler.postDelayed(mTicker, TIMER_INTERVAL);
    }

    public void seekTo(int msc) {
        if (!isInPlaybackState()) return;
        advance();
        mPosition = Math.max(0, Math.min(msc, mDuration));
        mLastTick = SystemClock.uptimeMillis();
        Bundle bundle = BundlePool.obtain();
        bundle.putInt(EventKey.INT_DATA, msc);
        submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_TO, bundle);
        if (mState == STATE_PLAYBACK_COMPLETE && mPosition < mDuration) {
            updateState(STATE_STARTED);
            mHandler.removeCallbacks(mTicker);
            mHandler.postDelayed(mTicker, TIMER_INTERVAL);
        }
        final int generation = mGeneration;
        // SEEK_COMPLETE is posted on the next main-looper turn right after the seek, while the
        // real player sends it only when the MediaPlayer's seek-complete callback fires.
        mHandler.post(() -> {
            if (generation == mGeneration)
                submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_COMPLETE, null);
        });
    }

    public void stop() {
        if (mState == STATE_IDLE || mState == STATE_END || mState == STATE_STOPPED) return;
        advance();
        cancelPlayback();
        updateState(STATE_STOPPED);
        submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_STOP, null);
    }

    public void reset() {
        cancelPlayback();
        mPosition = 0;
        mDuration = 0;
        updateState(STATE_IDLE);
        submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_RESET, null);
    }

    public void destroy() {
        cancelPlayback();
        updateState(STATE_END);
        submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_DESTROY, null);
    }

    private void cancelPlayback() {
        mGeneration++;
        mHandler.removeCallbacks(mTicker);
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
        if (mBuffering) setBuffering(false);
    }

    private void advance() {
        if (mState != STATE_STARTED) return;
        long now = SystemClock.uptimeMillis();
        mPosition += (long) ((now - mLastTick) * mSpeed);
        mLastTick = now;
    }

    private void setBuffering(boolean buffering) {
        mBuffering = buffering;
        submitPlayerEvent(buffering ? OnPlayerEventListener.PLAYER_EVENT_ON_BUFFERING_START
                : OnPlayerEventListener.PLAYER_EVENT_ON_BUFFERING_END, null);
    }

    public void setSpeed(float speed) {
        advance();
        if (speed > 0) mSpeed = speed;
    }

    public float getSpeed() {
        return mSpeed;
    }

    /**
     * The volumes are only stored and change nothing in this clock decoder, while the real
     * SysMediaPlayer hands them to the MediaPlayer's setVolume.
     */
    public void setVolume(float left, float right) {
        mVolumeLeft = left;
        mVolumeRight = right;
    }

    public List<AudioTrackInfo> getAudioTrack() {
        return new ArrayList<>(mAudioTracks);
    }

    public void selectAudioTrack(AudioTrackInfo trackInfo) {
        if (trackInfo == null) return;
        for (AudioTrackInfo track : mAudioTracks) {
            if (track.getIndex() == trackInfo.getIndex()) mSelectedTrack = track;
        }
    }

    public AudioTrackInfo getSelectedAudioTrack() {
        return mSelectedTrack;
    }

    public DataSource getDataSource() {
        return mDataSource;
    }

    public int getState() {
        return mState;
    }

    public boolean isBuffering() {
        return mBuffering;
    }

    public boolean isPlaying() {
        return mState == STATE_STARTED;
    }

    public boolean isInPlaybackState() {
        return mState == STATE_PREPARED || mState == STATE_STARTED
                || mState == STATE_PAUSED || mState == STATE_PLAYBACK_COMPLETE;
    }

    public int getCurrentPosition() {
        long position = mPosition;
        if (mState == STATE_STARTED) position += (long) ((SystemClock.uptimeMillis() - mLastTick) * mSpeed);
        return (int) Math.min(position, mDuration);
    }

    public int getDuration() {
        return mDuration;
    }

    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    private void updateState(int state) {
        if (mState == state) return;
        mState = state;
        Bundle bundle = BundlePool.obtain();
        bundle.putInt(EventKey.INT_DATA, state);
        submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_STATUS_CHANGE, bundle);
    }

    private void submitPlayerEvent(int eventCode, Bundle bundle) {
        if (mOnPlayerEventListener != null) mOnPlayerEventListener.onPlayerEvent(eventCode, bundle);
    }

    private void submitErrorEvent(int eventCode, Bundle bundle) {
        if (mOnErrorEventListener != null) mOnErrorEventListener.onErrorEvent(eventCode, bundle);
    }
}
