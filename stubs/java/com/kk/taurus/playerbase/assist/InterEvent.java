// Stands in for com.kk.taurus.playerbase.assist.InterEvent: the request codes covers send to the
// video view (the last three are the app fork's speed, audio-track and zoom requests).
package com.kk.taurus.playerbase.assist;

public interface InterEvent {
    int CODE_REQUEST_PAUSE = -66001;
    int CODE_REQUEST_RESUME = -66003;
    /** Bundle "int_data" = position in ms. */
    int CODE_REQUEST_SEEK = -66005;
    int CODE_REQUEST_STOP = -66007;
    int CODE_REQUEST_RESET = -66009;
    /** Bundle "int_data" = position in ms to restart at (optional). */
    int CODE_REQUEST_RETRY = -660011;
    int CODE_REQUEST_REPLAY = -66013;
    /** Bundle "serializable_data" = the DataSource to play. */
    int CODE_REQUEST_PLAY_DATA_SOURCE = -66014;
    /** Bundle "float_data" = the speed. */
    int CODE_REQUEST_SET_SPEED = -66017;
    /** Bundle "serializable_data" = the AudioTrackInfo. */
    int CODE_REQUEST_SELECT_TRACK = -66018;
    /** Bundle "serializable_data" = the AspectRatio. */
    int CODE_REQUEST_SET_ASPECT_RATIO = -66019;
}
