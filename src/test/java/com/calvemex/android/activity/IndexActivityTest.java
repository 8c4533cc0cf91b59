/*
 * Runs the launch screen against a local Server. setUp points the domain-config URL, the IP lookup
 * and the OSS JSON base at that server and grants the four permissions the launch checks. tearDown
 * stops the server and clears MyOKHttpClient's static client, so a client swapped in by one test
 * does not reach the next. waitFor drains the main looper while polling, because replies arrive on
 * other threads and post their UI changes. The tests cover a launch that ends on the refused
 * licence, its early exits (refused permission, no network, wrong clock), the fallback when the
 * domain config is missing, and the deep link.
 */
package com.calvemex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ev3.vod.R;
import com.calvemex.android.iptv.arb.film.Configs;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.newhome.NewHomeDynaApiActivity;
import com.calvemex.android.player.BaseVideoViewActivity;
import com.ev.player.model.VodProgram;
import com.veldavia.http.InterfaceConfig;
import com.veldavia.http.MyOKHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import vodstub.Server;

/** The launch screen and the deep link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class IndexActivityTest {
    private Server server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = Server.start(0);
        String base = "http://127.0.0.1:" + server.port();
        // These are static fields, so the values set here stay in force for every later test in
        // the run.
        InterfaceConfig.HOST_DOMA_IP = base + "/domain/parsed.txt";
        InterfaceConfig.INTERFACE_API.GETIP = base + "/ip/json";
        Configs.APPURL.OSSJson = base + "/oss/";
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.GET_TASKS);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        setClient(null);
    }

    /**
     * Checks the condition, fails with "timed out" once ten seconds have passed, and otherwise
     * runs 50 ms of main-looper work and sleeps 50 ms before checking again. A condition that
     * never comes true therefore fails the test rather than returning quietly.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(50)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Writes the private static field sClient by reflection. Passing null clears it, which is how
     * tearDown undoes a test's replacement client.
     */
    private static void setClient(OkHttpClient client) throws Exception {
        Field f = MyOKHttpClient.class.getDeclaredField("sClient");
        f.setAccessible(true);
        f.set(null, client);
    }

    /** Waits for the update offer the server makes on each launch, and answers "Later". */
    private static void closeUpdateOffer() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("V20220415", ((TextView) dialog.findViewById(R.id.tv_update_name)).getText().toString());
        dialog.findViewById(R.id.tv_update_close).performClick();
        // The close click dismisses the dialog at once, without any looper idling.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void launchEndsOnTheRefusedAuthorisationWithCodeAndQr() throws Exception {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        closeUpdateOffer();
        View qr = activity.findViewById(R.id.ll_qrcode_lay);
        // The QR layout becoming visible marks the end state of a launch whose authorisation was
        // refused.
        waitFor(() -> qr.getVisibility() == View.VISIBLE);
        // The domain config pointed every logical host at this server.
        assertEquals("127.0.0.1:" + server.port(), InterfaceConfig.PLAY_DOMAIN.get(InterfaceConfig.HOST_MAIN));
        assertEquals(View.GONE, activity.findViewById(R.id.load_container).getVisibility());
        assertEquals("Code:112", ((TextView) activity.findViewById(R.id.tv_show_code)).getText().toString());
        // The QR image is set later than the layout becomes visible, so it is awaited on its own.
        waitFor(() -> ((ImageView) activity.findViewById(R.id.iv_qrcode)).getDrawable() != null);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void dnsAnswerWithoutRecordsFallsBackToTheCachedConfig() throws Exception {
        // DNS_RESOLVE is static, so it is saved here and restored in the finally block for the
        // tests that follow.
        String resolve = InterfaceConfig.INTERFACE_API.DNS_RESOLVE;
        String base = "http://127.0.0.1:" + server.port();
        // A path the server does not serve, so the domain config fails and the launch must fall
        // back to another source.
        InterfaceConfig.HOST_DOMA_IP = base + "/domain/missing.txt";
        // A JSON answer that holds no "Answer" records.
        InterfaceConfig.INTERFACE_API.DNS_RESOLVE = base + "/ip/json?name=";
        // Emptied first, so PLAY_DOMAIN filling up again is the only evidence the test needs that
        // the fallback ran.
        InterfaceConfig.PLAY_DOMAIN.clear();
        try {
            Robolectric.buildActivity(IndexActivity.class).setup();
            waitFor(() -> !InterfaceConfig.PLAY_DOMAIN.isEmpty());
        } finally {
            InterfaceConfig.INTERFACE_API.DNS_RESOLVE = resolve;
        }
    }

    @Test
    public void refusedPermissionsShowTheTipAndGoNoFurther() throws Exception {
        // Denying this permission makes the activity request it. Robolectric records that request
        // as an activity started for result.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        InterfaceConfig.PLAY_DOMAIN.clear();
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        // The platform's permission-request extras are used to answer, reporting READ_PHONE_STATE
        // as denied.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
                new String[]{Manifest.permission.READ_PHONE_STATE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, answer);
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.str_from_authority),
                ((TextView) activity.findViewById(R.id.tv_from_tip)).getText().toString());
        // Waiting and idling again gives any late work time to run. No dialog and an empty
        // PLAY_DOMAIN then show the launch stopped before the update offer and the domain config.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(InterfaceConfig.PLAY_DOMAIN.isEmpty());
    }

    @Test
    public void noNetworkShowsTheToastAndGoesNoFurther() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        waitFor(() -> "NETWORK_NOT_CONNECT".equals(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
        // The load label keeps its starting text, so no later launch step updated it.
        assertEquals("Init...", ((TextView) activity.findViewById(R.id.tv_load)).getText().toString());
    }

    @Test
    public void wrongClockShowsTheTimePanelWhoseButtonOpensDateSettings() throws Exception {
        // A wrong device clock makes the secure connection fail on the certificate.
        setClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().contains("getutc")) throw new IOException("certificate_failed");
            return chain.proceed(chain.request());
        }).build());
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        closeUpdateOffer();
        View panel = activity.findViewById(R.id.auth_failed_time);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        // On this path the load container ends INVISIBLE, not GONE as on the refused-licence path.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.load_container).getVisibility());
        View reload = activity.findViewById(R.id.reload_time);
        assertTrue(reload.isFocused());
        reload.performClick();
        assertEquals("android.settings.DATE_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
        // Cancelling from the time panel finishes the launch screen.
        activity.findViewById(R.id.cancel_time).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deepLinkExtrasOpenTheProgrammeFromTheHomeScreen() throws Exception {
        // The launch screen copies these extras into the static INTENT_VOD_SID and INTENT_VOD_ID,
        // asserted just below.
        Intent launch = new Intent(app, IndexActivity.class).putExtra("sid", "10003").putExtra("id", "14");
        Robolectric.buildActivity(IndexActivity.class, launch).setup();
        assertEquals("10003", MyApplication.INTENT_VOD_SID);
        assertEquals("14", MyApplication.INTENT_VOD_ID);
        // Home is behind the refused licence check: it is started the way the launch screen would.
        Intent home = new Intent(app, NewHomeDynaApiActivity.class).putExtra("list_guide",
                "{\"code\":0,\"msg\":\"success\",\"data\":[{\"id\":14,\"name\":\"Movies\",\"isclass\":1}]}");
        Robolectric.buildActivity(NewHomeDynaApiActivity.class, home).setup();
        // A one-element array, because the lambda can only capture an effectively final variable
        // but must record the intent it finds.
        Intent[] detail = new Intent[1];
        waitFor(() -> {
            // Earlier starts are drained one by one until a player intent appears, so other
            // activities started first do not end the wait.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && BaseVideoViewActivity.class.getName().equals(next.getComponent().getClassName())) {
                detail[0] = next;
            }
            return detail[0] != null;
        });
        VodProgram program = (VodProgram) detail[0].getSerializableExtra("intent_param1");
        assertNotNull(program);
        assertEquals("10003", program.getSid());
        assertEquals("0", detail[0].getStringExtra("isAuto"));
        // Both statics are cleared once the programme has been opened, so the deep link is acted
        // on only once.
        assertNull(MyApplication.INTENT_VOD_SID);
        assertNull(MyApplication.INTENT_VOD_ID);
    }
}
