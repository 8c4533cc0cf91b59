/*
 * Checks what the application's start-up tasks leave once Robolectric has created it: the venus
 * channel's app id, host and package, a 16-character KEY_1, the player plans, the play-record
 * flag, and a working toast.
 */
package com.calvemex.android.iptv.arb.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hjq.toast.ToastUtils;
import com.kk.taurus.exoplayer.ExoMediaPlayer;
import com.kk.taurus.ijkplayer.IjkPlayer;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.veldavia.http.InterfaceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Application runs its start-up tasks before anything else. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startUpTasksConfigureTheApp() {
        // Robolectric creates the application before the test runs, and getInstance must return
        // that same object.
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
        // Task Two: the venus channel's hosts and the device parameters.
        assertEquals("50000", Configs.APPID);
        assertEquals("gateway.south.example", InterfaceConfig.HOST_MAIN);
        assertEquals("com.yby.vod.v6.venus", InterfaceConfig.PARAM.APP_PKG);
        // Task Three: the list key derived from KEY_0.
        assertEquals(16, Configs.KEY_1.length());
        // Task Four: the decoders by plan id, play records, and the toast.
        assertEquals(ExoMediaPlayer.class.getName(), PlayerConfig.getPlan(2).getClassPath());
        assertEquals(IjkPlayer.class.getName(), PlayerConfig.getPlan(1).getClassPath());
        assertTrue(PlayerConfig.isPlayRecordOpen());
        ToastUtils.show("ready");
        // The toast is shown asynchronously, so the main looper is idled before its text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("ready", ShadowToast.getTextOfLatestToast());
    }
}
