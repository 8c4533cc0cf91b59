/*
 * Runs the APK install in two steps. install checks the Android O install-from-unknown-sources
 * right. If the right is missing, it sends the user to settings and stops. Otherwise, installApk
 * hands the file to the system package installer. The path given to the constructor is only read
 * when installApk runs.
 */
package com.veldavia.http.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Installs a downloaded APK. From Android O on, an app needs the "install unknown apps" right;
 * without it the settings screen for that right is opened with UNKNOWN_CODE, and the activity
 * calls install again from onActivityResult once it is granted.
 */
public class InstallUtil {

    /**
     * Request code the calling activity must match in onActivityResult to call install again once
     * the right is granted.
     */
    public static int UNKNOWN_CODE = 2018;

    private final Activity mActivity;
    private final String mPath;

    public InstallUtil(Activity activity, String path) {
        mActivity = activity;
        mPath = path;
    }

    /**
     * Before Android O there is no per-app right to check, so the APK is installed directly.
     */
    public void install() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !mActivity.getPackageManager().canRequestPackageInstalls()) {
            // The "package:" URI opens the setting for this app rather than the general list.
            Uri packageUri = Uri.parse("package:" + mActivity.getPackageName());
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
            mActivity.startActivityForResult(intent, UNKNOWN_CODE);
            // Returns without installing; the retry depends on the activity calling install again.
            return;
        }
        installApk();
    }

    private void installApk() {
        File apk = new File(mPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        // The APK MIME type routes the VIEW intent to the package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mActivity.startActivity(intent);
    }
}
