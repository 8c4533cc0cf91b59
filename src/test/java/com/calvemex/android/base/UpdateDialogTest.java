/*
 * Tests the update dialog in two ways: as IndexActivity raises it on launch, with its domain and
 * IP lookups pointed at a local stub, and as built directly through UpdateDialog.Builder. Clicking
 * update downloads the APK into the external download folder and checks it against an MD5. The
 * dialog then sends the user to the unknown-sources settings, starts the installer, or deletes a
 * file that failed the check. The package manager's install right is a shared Robolectric setting,
 * so tearDown resets it.
 */
package com.calvemex.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.android.ev3.vod.R;
import com.calvemex.android.activity.IndexActivity;
import com.veldavia.http.InterfaceConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import vodstub.Server;

/** The self-update dialog offered on launch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class UpdateDialogTest {
    private Server server;
    private String base;
    /**
     * The Robolectric application whose package manager and permissions the tests change.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = Server.start(0);
        base = "http://127.0.0.1:" + server.port();
        // Points the domain list and the IP lookup at fixed paths on the stub.
        InterfaceConfig.HOST_DOMA_IP = base + "/domain/parsed.txt";
        InterfaceConfig.INTERFACE_API.GETIP = base + "/ip/json";
    }

    @After
    public void tearDown() {
        server.stop();
        // Robolectric keeps this right across tests: don't hand it on.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
    }

    /**
     * Polls against a 10-second deadline. Each round fails the test if time is up; otherwise it
     * advances the main looper 50 ms and sleeps 50 ms, so the download thread can make progress.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(50)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    private static String text(Dialog dialog, int id) {
        // The id must name a TextView in the dialog's layout, or the cast fails the test.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void offeredUpdateDownloadsChecksAndInstalls() throws Exception {
        // Granted before the activity is built, so the launch runs with these permissions already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.GET_TASKS);
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1. Faster start-up\n2. Subtitle fixes", text(dialog, R.id.tv_update_content));
        // The close button is visible because this update is not forced.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_update_close).getVisibility());
        File apk = new File(Environment.getExternalStorageDirectory(), "download/vod-update-20220415.apk");
        // Deleted first, so the apk.isFile() check below proves this run downloaded the file.
        apk.delete();

        // Without the "install unknown apps" right the settings screen for it comes first.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        dialog.findViewById(R.id.tv_update_update).performClick();
        // The button text changes to Install once the download and check have finished; only then
        // is the settings intent read.
        waitFor(() -> text(dialog, R.id.tv_update_update).equals("Install"));
        assertTrue(apk.isFile());
        // The settings screen is started for a result, so it is read with
        // getNextStartedActivityForResult.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());

        // Granted: the checked file goes to the installer again, without a new download.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        dialog.findViewById(R.id.tv_update_update).performClick();
        // No wait is needed: the file is already checked, so the click starts the installer
        // straight away.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed to the installer as a content: URI.
        assertEquals("content", install.getData().getScheme());
        // The dialog stays open after the installer starts.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void fileFailingTheMd5CheckIsDeletedAndNotInstalled() throws Exception {
        // A plain Activity is enough, because the builder only needs one to show the dialog from.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        File apk = new File(Environment.getExternalStorageDirectory(), "download/vod-update-20220415.apk");
        // This MD5 differs from the served file's, which drives the failure path.
        UpdateDialog.Builder builder = new UpdateDialog.Builder(activity).setForceUpdate(true)
                .setDownloadUrl(base + "/update/vod-update-20220415.apk")
                .setFileMd5("0123456789abcdef0123456789abcdef");
        Dialog dialog = builder.show();
        // A forced update can't be closed.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_update_close).getVisibility());
        dialog.findViewById(R.id.tv_update_update).performClick();
        // Waits for the failure text, which also offers a fresh download.
        waitFor(() -> text(dialog, R.id.tv_update_update).equals("File check failed, press to download again"));
        // The failed file is removed, and no installer intent is started.
        assertFalse(apk.exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
