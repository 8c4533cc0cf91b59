/*
 * Builds DisclaimerActivity on a TV-sized landscape configuration and checks both answers. Each
 * button finishes the screen, stores the choice under the SPUtils key "isAgreeDisclaimer", and
 * hands it back as a result code plus the boolean extra "result". The last test passes
 * isShow=false, as MineActivity does, and expects the button bar to be gone while the text stays
 * visible.
 */
package com.calvemex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.ev3.vod.R;
import com.veldavia.http.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The disclaimer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class DisclaimerActivityTest {

    @Test
    public void agreeingIsStoredAndReturnedToTheCaller() {
        DisclaimerActivity activity = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
        String text = ((TextView) activity.findViewById(R.id.tv_disclaimer_content)).getText().toString();
        // Passing the whole text as the message makes a failure print what the screen actually
        // showed.
        assertTrue(text, text.contains("write to contact-b@mail.example and it"));
        activity.findViewById(R.id.btnAgree).performClick();
        assertTrue(activity.isFinishing());
        // The default given to SPUtils.get is the opposite of the expected value, so the assertion
        // passes only if a value was really stored.
        assertEquals(true, SPUtils.get(RuntimeEnvironment.getApplication(), "isAgreeDisclaimer", false));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("result", false));
    }

    @Test
    public void disagreeingIsStoredAndReturnedToTheCaller() {
        DisclaimerActivity activity = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
        activity.findViewById(R.id.btnDisAgree).performClick();
        assertTrue(activity.isFinishing());
        // Again the default is the opposite of the expected value, so a missing entry fails
        // instead of passing.
        assertEquals(false, SPUtils.get(RuntimeEnvironment.getApplication(), "isAgreeDisclaimer", true));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("result", true));
    }

    @Test
    public void openedFromMineScreenTheButtonsAreHidden() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisclaimerActivity.class).putExtra("isShow", false);
        DisclaimerActivity activity = Robolectric.buildActivity(DisclaimerActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.mBottom).getVisibility());
        // isShown is true only when the view and every ancestor are visible, so this also shows
        // that hiding the bar did not hide the content.
        assertTrue(activity.findViewById(R.id.tv_disclaimer_content).isShown());
    }
}
