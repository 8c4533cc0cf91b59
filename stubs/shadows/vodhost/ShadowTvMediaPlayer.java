/*
 * Stands in for a TV device's media decoder where Robolectric's MediaPlayer has none: it keeps the
 * playback parameters (the speed) that the app reads and sets; Robolectric's native stubs return null.
 */
package vodhost;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

@Implements(MediaPlayer.class)
public class ShadowTvMediaPlayer extends ShadowMediaPlayer {
    private PlaybackParams params = new PlaybackParams().setSpeed(1f);

    /**
     * Neither accessor checks player state; the real ones throw IllegalStateException before the
     * engine is initialized.
     */
    @Implementation
    protected PlaybackParams getPlaybackParams() {
        return params;
    }

    @Implementation
    protected void setPlaybackParams(PlaybackParams params) {
        this.params = params;
    }
}
