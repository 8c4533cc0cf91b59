// Stands in for com.kk.taurus.playerbase.event.OnPlayerEventListener: the decoder's event codes
// (the values the app's covers compare) and the listener that receives them.
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public interface OnPlayerEventListener {

    /** Bundle "serializable_data" = the DataSource. */
    int PLAYER_EVENT_ON_DATA_SOURCE_SET = -99001;
    int PLAYER_EVENT_ON_START = -99004;
    int PLAYER_EVENT_ON_PAUSE = -99005;
    int PLAYER_EVENT_ON_RESUME = -99006;
    int PLAYER_EVENT_ON_STOP = -99007;
    int PLAYER_EVENT_ON_RESET = -99008;
    int PLAYER_EVENT_ON_DESTROY = -99009;
    int PLAYER_EVENT_ON_BUFFERING_START = -99010;
    int PLAYER_EVENT_ON_BUFFERING_END = -99011;
    /** Bundle "int_data" = the target position in ms. */
    int PLAYER_EVENT_ON_SEEK_TO = -99013;
    int PLAYER_EVENT_ON_SEEK_COMPLETE = -99014;
    int PLAYER_EVENT_ON_VIDEO_RENDER_START = -99015;
    int PLAYER_EVENT_ON_PLAY_COMPLETE = -99016;
    /** Bundle "int_arg1" = width, "int_arg2" = height. */
    int PLAYER_EVENT_ON_VIDEO_SIZE_CHANGE = -99017;
    int PLAYER_EVENT_ON_PREPARED = -99018;
    /** Bundle "int_arg1" = position, "int_arg2" = duration, "int_arg3" = buffer percentage. */
    int PLAYER_EVENT_ON_TIMER_UPDATE = -99019;
    /** Bundle "int_data" = the new state (IPlayer.STATE_*). */
    int PLAYER_EVENT_ON_STATUS_CHANGE = -99031;
    int PLAYER_EVENT_ON_PROVIDER_DATA_START = -99050;
    /** Bundle "serializable_data" = the DataSource the provider resolved. */
    int PLAYER_EVENT_ON_PROVIDER_DATA_SUCCESS = -99051;
    /** Bundle "int_data" = the provider's error code. */
    int PLAYER_EVENT_ON_PROVIDER_DATA_ERROR = -99052;

    void onPlayerEvent(int eventCode, Bundle bundle);
}
