// Stands in for com.kk.taurus.playerbase.receiver.PlayerStateGetter (with the app fork's
// getAudioTrack): what a receiver may read of the player.
package com.kk.taurus.playerbase.receiver;

import com.kk.taurus.playerbase.bean.AudioTrackInfo;

import java.util.List;

public interface PlayerStateGetter {
    int getState();

    int getCurrentPosition();

    int getDuration();

    int getBufferPercentage();

    boolean isBuffering();

    List<AudioTrackInfo> getAudioTrack();
}
