/*
 * Builds MineActivity and uses its tiles. The speed-test tile makes the hidden customer-service QR
 * visible. The settings tile opens SettingActivity. The diagnosis tile opens the disclaimer with
 * isShow=false and finishes this screen. A second instance started with "evai_server", the extra
 * MonitorService adds for the SERVER command, shows the QR straight away.
 */
package com.calvemex.android.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.android.ev3.vod.R;
import com.veldavia.http.InterfaceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The mine screen's tiles: customer-service QR, settings, disclaimer; the assistant's SERVER command. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class MineActivityTest {

    @Test
    public void tilesShowTheQrAndOpenSettingsAndDisclaimer() {
        // Maps this host key to loopback port 1, so building the QR does not depend on a real
        // address.
        InterfaceConfig.PLAY_DOMAIN.put("cs.service-a.example", "127.0.0.1:1");
        MineActivity activity = Robolectric.buildActivity(MineActivity.class).setup().get();
        View qr = activity.findViewById(R.id.service);
        // The QR starts GONE, so the click below is what makes it visible.
        assertEquals(View.GONE, qr.getVisibility());
        activity.findViewById(R.id.framelayout_speedtest).performClick();
        assertEquals(View.VISIBLE, qr.getVisibility());

        activity.findViewById(R.id.framelayout_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.framelayout_diagnosis).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisclaimerActivity.class.getName(), next.getComponent().getClassName());
        // isShow=false is the form DisclaimerActivityTest checks for hiding the agree and disagree
        // buttons.
        assertFalse(next.getBooleanExtra("isShow", true));
        assertTrue(activity.isFinishing());

        Intent server = new Intent(RuntimeEnvironment.getApplication(), MineActivity.class).putExtra("evai_server", true);
        // A fresh activity, since the first one has finished by this point.
        activity = Robolectric.buildActivity(MineActivity.class, server).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.service).getVisibility());
    }
}
