/*
 * Exercises four screens that are opened only directly. TestActivity plays TEST_VIDEO_URL through
 * MediaPlayer, TestSoActivity shows text from the native library, ShipinsetActivity stores a
 * decoder choice through VodHistory, and WangluoceshiActivity shows ping results. Each test builds
 * its screen with Robolectric, then idles or polls the main looper until the asynchronous result
 * appears in a view or a toast.
 */
package com.calvemex.android.activity;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.android.ev3.vod.R;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.iptv.arb.film.VodHistory;
import com.veldavia.http.InterfaceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The screens nothing starts: video settings, network test, MediaPlayer test, get_dev decoder. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class TestActivitiesTest {

    @Test
    public void testPlayerPlaysTheConfiguredVideoToTheEnd() {
        // Collects, in order, every data source the shadow MediaPlayer is asked to open.
        List<DataSource> requested = new ArrayList<>();
        // Each source reports a 1000 ms duration and no preparation delay, so playback can run to
        // its end on the fake clock.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            requested.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        Robolectric.buildActivity(TestActivity.class).setup();
        // The first source opened must be the configured test URL.
        assertEquals(DataSource.toDataSource(InterfaceConfig.INTERFACE_API.TEST_VIDEO_URL), requested.get(0));
        // Two seconds of looper time runs past the 1000 ms duration, so completion fires and shows
        // the finish toast.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("finish", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getDevIsDecryptedWithTheTimeDerivedKey() throws Exception {
        MyApplication.initJniApi(); // done by the splash at launch
        // The controller is kept so the activity can be destroyed at the end.
        ActivityController<TestSoActivity> controller = Robolectric.buildActivity(TestSoActivity.class).setup();
        TextView content = controller.get().findViewById(R.id.tv_disclaimer_content);
        // The text arrives asynchronously, so the test polls until it is no longer empty.
        OneKeyCruiseActivityTest.await(() -> content.getText().length() > 0);
        // the device text the native library was initialised with: package and seed
        assertTrue(content.getText().toString().startsWith(controller.get().getPackageName() + "|"));
        // The button text must consist of digits only.
        assertTrue(((TextView) controller.get().findViewById(R.id.btnAgree)).getText().toString().matches("\\d+"));
        controller.destroy();
    }

    @Test
    public void pickingHardwareDecodingIsStoredAndShown() {
        ShipinsetActivity activity = Robolectric.buildActivity(ShipinsetActivity.class).setup().get();
        TextView choice = activity.findViewById(R.id.tv_jiema);
        View hardware = activity.findViewById(R.id.rl_yingjie);
        // On a fresh install the screen shows ruanjiema, and the rl_yingjie option stays hidden.
        assertEquals(activity.getString(R.string.ruanjiema), choice.getText().toString());
        assertEquals(View.GONE, hardware.getVisibility());
        // Clicking rl_shipin shows the option list.
        activity.findViewById(R.id.rl_shipin).performClick();
        assertEquals(View.VISIBLE, hardware.getVisibility());
        // Choosing rl_yingjie stores "yingjie", hides the list again and shows the duihao_ying
        // mark.
        hardware.performClick();
        assertEquals("yingjie", VodHistory.getjiema(activity));
        assertEquals(View.GONE, hardware.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.duihao_ying).getVisibility());
        // a new screen starts from the stored choice
        activity = Robolectric.buildActivity(ShipinsetActivity.class).setup().get();
        assertEquals(activity.getString(R.string.yingjiema), ((TextView) activity.findViewById(R.id.tv_jiema)).getText().toString());
    }

    @Test
    public void pingOfThisMachineIsShown() throws Exception {
        WangluoceshiActivity activity = Robolectric.buildActivity(WangluoceshiActivity.class).setup().get();
        TextView connection = activity.findViewById(R.id.tv_lianwang);
        TextView loss = activity.findViewById(R.id.tv_wangsu);
        String expected = activity.getString(R.string.lianwangzhengchang);
        // Both views fill in asynchronously. The await needs the connection text and a loss text
        // with the expected prefix before the exact values are compared.
        OneKeyCruiseActivityTest.await(() -> expected.contentEquals(connection.getText())
                && loss.getText().toString().startsWith("丢包率"));
        assertEquals(expected, connection.getText().toString());
        // The ping goes to this machine, so the expected loss is 0%.
        assertEquals("丢包率:0%", loss.getText().toString());
    }
}
