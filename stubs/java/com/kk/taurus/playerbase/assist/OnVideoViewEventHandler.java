// Stands in for com.kk.taurus.playerbase.assist.OnVideoViewEventHandler (with the app fork's
// speed, audio-track and zoom requests): carries out on the video view the requests its covers
// send as receiver events. The app extends it and calls super for the codes it does not handle.
package com.kk.taurus.playerbase.assist;

import android.os.Bundle;

import com.kk.taurus.playerbase.bean.AudioTrackInfo;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.EventKey;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.kk.taurus.playerbase.widget.BaseVideoView;

public class OnVideoViewEventHandler {

    public void onAssistHandle(BaseVideoView assist, int eventCode, Bundle bundle) {
        switch (eventCode) {
            case InterEvent.CODE_REQUEST_PAUSE:
                requestPause(assist, bundle);
                break;
            case InterEvent.CODE_REQUEST_RESUME:
                requestResume(assist, bundle);
                break;
            case InterEvent.CODE_REQUEST_SEEK:
                requestSeek(assist, bundle);
                break;
            case InterEvent.CODE_REQUEST_STOP:
                requestStop(assist, bundle);
                break;
            case InterEvent.CODE_REQUEST_RESET:
                requestReset(assist, bundle);
                break;
            case InterEvent.CODE_REQUEST_RETRY:
                requestRetry(assist, bundle);
                break;
            case InterEvent.CODE_REQUEST_REPLAY:
                requestReplay(assist, bundle);
                break;
            case InterEvent.CODE_REQUEST_PLAY_DATA_SOURCE:
                requestPlayDataSource(assist, bundle);
                break;
            case InterEvent.CODE_REQUEST_SET_SPEED:
                requestSetSpeed(assist, bundle);
                break;
            case InterEvent.CODE_REQUEST_SELECT_TRACK:
                requestSelectTrack(assist, bundle);
                break;
            case InterEvent.CODE_REQUEST_SET_ASPECT_RATIO:
                requestSetAspectRatio(assist, bundle);
                break;
            default:
                break;
        }
    }

    public void requestPause(BaseVideoView videoView, Bundle bundle) {
        if (videoView.isInPlaybackState()) videoView.pause();
        else videoView.stop();
    }

    public void requestResume(BaseVideoView videoView, Bundle bundle) {
        if (videoView.isInPlaybackState()) videoView.resume();
        else requestRetry(videoView, bundle);
    }

    public void requestSeek(BaseVideoView videoView, Bundle bundle) {
        // With no bundle this handler leaves the position as it is, while playerbase's own handler
        // seeks to 0 in that case.
        if (bundle != null) videoView.seekTo(bundle.getInt(EventKey.INT_DATA));
    }

    public void requestStop(BaseVideoView videoView, Bundle bundle) {
        videoView.stop();
    }

    public void requestReset(BaseVideoView videoView, Bundle bundle) {
        videoView.stop();
    }

    public void requestRetry(BaseVideoView videoView, Bundle bundle) {
        int pos = bundle != null ? bundle.getInt(EventKey.INT_DATA) : 0;
        videoView.rePlay(pos);
    }

    public void requestReplay(BaseVideoView videoView, Bundle bundle) {
        videoView.rePlay(0);
    }

    public void requestPlayDataSource(BaseVideoView videoView, Bundle bundle) {
        if (bundle == null) return;
        DataSource dataSource = (DataSource) bundle.getSerializable(EventKey.SERIALIZABLE_DATA);
        if (dataSource == null) return;
        videoView.stop();
        videoView.setDataSource(dataSource);
        videoView.start();
    }

    public void requestSetSpeed(BaseVideoView videoView, Bundle bundle) {
        if (bundle != null) videoView.setSpeed(bundle.getFloat(EventKey.FLOAT_DATA, 1f));
    }

    public void requestSelectTrack(BaseVideoView videoView, Bundle bundle) {
        if (bundle == null) return;
        Object track = bundle.getSerializable(EventKey.SERIALIZABLE_DATA);
        if (track instanceof AudioTrackInfo) videoView.selectAudioTrack((AudioTrackInfo) track);
    }

    public void requestSetAspectRatio(BaseVideoView videoView, Bundle bundle) {
        if (bundle == null) return;
        Object ratio = bundle.getSerializable(EventKey.SERIALIZABLE_DATA);
        if (ratio instanceof AspectRatio) videoView.setAspectRatio((AspectRatio) ratio);
    }
}
