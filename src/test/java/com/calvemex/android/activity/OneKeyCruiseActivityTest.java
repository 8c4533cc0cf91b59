/*
 * Opens OneKeyCruiseActivity with a OneKey extra, the form in which the player passes stream
 * details. Each test maps "speedtest.example" in PLAY_DOMAIN to the local Server or to a dead
 * port. OkDownloadProvider is set up by hand before the screen is built. A full run must end with
 * the completed message, a speed ending in "Mbps", the temporary file removed and the
 * authorisation line showing failure. A download path the server lacks must never show completed.
 * Without the extra the screen closes with a toast.
 */
package com.calvemex.android.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import com.android.ev3.vod.R;
import com.calvemex.android.model.OneKey;
import com.ev.player.util.NewFileUtils;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.veldavia.http.InterfaceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The one-key diagnostics screen opened from the player with the stream's OneKey. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class OneKeyCruiseActivityTest {

    /**
     * Unlike IndexActivityTest.waitFor, this never fails on timeout. It stops polling after ten
     * seconds and always runs the main looper once more, leaving the caller's own assertion to
     * report a missed condition.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void speedTestAgainstTheServerAndStreamFigures() throws Exception {
        vodstub.Server server = vodstub.Server.start(0);
        InterfaceConfig.PLAY_DOMAIN.put("speedtest.example", "127.0.0.1:" + server.port());
        // a device starts the manifest's providers with the app; Robolectric does not
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        try {
            OneKey oneKey = new OneKey();
            // The port and stream id are the stream figures the screen works from.
            oneKey.setPort(8777);
            oneKey.setCurrentStreamId("stream-1");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneKeyCruiseActivity.class).putExtra("OneKey", oneKey);
            OneKeyCruiseActivity activity = Robolectric.buildActivity(OneKeyCruiseActivity.class, intent).setup().get();
            TextView realTime = activity.findViewById(R.id.real_time_speed);
            String finished = activity.getString(R.string.speed_test_completed);
            // getText returns a CharSequence, so contentEquals compares the text without
            // converting it to a String first.
            await(() -> finished.contentEquals(realTime.getText()));
            assertEquals(finished, realTime.getText().toString());
            assertTrue(((TextView) activity.findViewById(R.id.average_speed)).getText().toString().endsWith("Mbps"));
            // The downloaded speed-test file must be gone once the test has finished.
            assertFalse(new File(activity.getCacheDir() + NewFileUtils.dLCacheSeedDir, "speedTest.tmp").exists());
            // no tracker answer: shown as failed
            assertEquals("app鉴权：鉴权失败", ((TextView) activity.findViewById(R.id.tv_auth)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aTestFileTheServerLacksIsNotShownAsCompleted() throws Exception {
        vodstub.Server server = vodstub.Server.start(0);
        InterfaceConfig.PLAY_DOMAIN.put("speedtest.example", "127.0.0.1:" + server.port());
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        try {
            OneKey oneKey = new OneKey();
            // A single URL whose path the server does not serve replaces the download list.
            oneKey.setDownLoadList(List.of("http://speedtest.example/test/missing.pgenc"));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneKeyCruiseActivity.class).putExtra("OneKey", oneKey);
            OneKeyCruiseActivity activity = Robolectric.buildActivity(OneKeyCruiseActivity.class, intent).setup().get();
            // A fixed wait followed by one idle, because this test checks that something does not
            // happen and so has no condition to poll for.
            Thread.sleep(2000);
            ShadowLooper.idleMainLooper();
            assertNotEquals(activity.getString(R.string.speed_test_completed),
                    ((TextView) activity.findViewById(R.id.real_time_speed)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutTheExtraTheScreenCloses() {
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        InterfaceConfig.PLAY_DOMAIN.put("speedtest.example", "127.0.0.1:1");
        // With no OneKey extra the screen finishes during setup and shows the toast checked below.
        assertTrue(Robolectric.buildActivity(OneKeyCruiseActivity.class).setup().get().isFinishing());
        assertEquals("参数非法", ShadowToast.getTextOfLatestToast());
    }
}
