// Stands in for com.kk.taurus.playerbase.player.OnTimerUpdateListener: receivers implementing it
// get the play position on every timer tick.
package com.kk.taurus.playerbase.player;

public interface OnTimerUpdateListener {
    void onTimerUpdate(int curr, int duration, int bufferPercentage);
}
