/*
 * Checks the settings screen's two pickers. The speed profiles come from the stored BTParameter
 * JSON, or from the HOST_MAIN_DL server when none is stored; the second picker lists the player
 * kernels. Each click must write its choice to SharedPreferences through SPUtils and confirm it
 * with a toast.
 */
package com.calvemex.android.activity;

import static org.junit.Assert.*;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.android.ev3.vod.R;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.veldavia.http.InterfaceConfig;
import com.veldavia.http.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The download-speed profile and the player kernel are picked and stored. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class SettingActivityTest {
    /**
     * The app's own context, so the preferences written here are the ones the activity reads.
     */
    private final Context app = MyApplication.getInstance();

    private void remove(String key) {
        // commit() writes synchronously, so the removal is in place before the activity is built.
        app.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    @Test
    public void pickingASpeedProfileAndAKernelStoresThem() {
        // Two profiles, so the speed list must have exactly two rows; their speedindex values 1
        // and 2 are what a click stores.
        SPUtils.put(app, "BTParameter", "{\"defaultspeedindex\":2,\"dlcnf\":[{\"speedtype\":\"Low\",\"dlspeed\":100,\"speedindex\":1},"
                + "{\"speedtype\":\"High\",\"dlspeed\":900,\"speedindex\":2}]}");
        // Clears any earlier choice, so a stored 1 can only come from the click below.
        remove("default_plan_speed");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Lets posted work run, so the RecyclerViews have rows laid out before findViewByPosition
        // is called.
        ShadowLooper.idleMainLooper();
        RecyclerView speed = activity.findViewById(R.id.playSpeed);
        RecyclerView kernel = activity.findViewById(R.id.playKernel);
        assertEquals(2, speed.getAdapter().getItemCount());

        // Row 0 is the Low profile, and its speedindex 1 becomes default_plan_speed.
        speed.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals(1, SPUtils.get(app, "default_plan_speed", -1));
        assertEquals("Setting Speed Low success.", ShadowToast.getTextOfLatestToast());
        // Kernel row 2 carries plan id 2, which MyApplicationTest maps to ExoMediaPlayer. The
        // click stores it both in the preference and in PlayerConfig.
        kernel.getLayoutManager().findViewByPosition(2).performClick();
        assertEquals(2, SPUtils.get(app, "default_plan_id", -1));
        assertEquals(2, PlayerConfig.getDefaultPlanId());
        assertEquals("Setting Kernel EXOPlayer success.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNothingStoredTheProfilesComeFromTheServer() throws Exception {
        vodstub.Server server = vodstub.Server.start(0);
        try {
            InterfaceConfig.PLAY_DOMAIN.put(InterfaceConfig.HOST_MAIN_DL, "127.0.0.1:" + server.port());
            // With no stored BTParameter the screen has to fetch the profiles, which is why
            // HOST_MAIN_DL points at the stub.
            remove("BTParameter");
            RecyclerView speed = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.playSpeed);
            OneKeyCruiseActivityTest.await(() -> speed.getAdapter().getItemCount() > 0);
            assertTrue(speed.getAdapter().getItemCount() > 0);
        } finally {
            // The finally block stops the stub even when the await times out.
            server.stop();
        }
    }
}
