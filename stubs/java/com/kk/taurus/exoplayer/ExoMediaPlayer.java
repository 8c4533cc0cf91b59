// Stands in for com.kk.taurus.exoplayer.ExoMediaPlayer (decoder plan 2): the same clock decoder
// as plan 0 under the name the app registers.
package com.kk.taurus.exoplayer;

import com.kk.taurus.playerbase.player.SysMediaPlayer;

/**
 * Decodes through SysMediaPlayer, unlike playerbase's ExoMediaPlayer, which plays with ExoPlayer.
 */
public class ExoMediaPlayer extends SysMediaPlayer {
}
