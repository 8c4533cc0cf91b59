// Stands in for com.kk.taurus.ijkplayer.IjkPlayer (decoder plan 1): the same clock decoder as
// plan 0 under the name the app registers.
package com.kk.taurus.ijkplayer;

import com.kk.taurus.playerbase.player.SysMediaPlayer;

/**
 * Decodes through SysMediaPlayer, unlike playerbase's IjkPlayer, which plays with ijkplayer's
 * IjkMediaPlayer.
 */
public class IjkPlayer extends SysMediaPlayer {
}
