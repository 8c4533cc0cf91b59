/*
 * Drives one update from offer to installation. The setters fill the views before show. The update
 * button starts the download, and its callbacks post their results back to the UI thread.
 * onDownloaded then checks the digest and hands the kept file to install. mDownloading stops a
 * second download while one runs and tells the close button to cancel it. mApkFile remembers a
 * checked file, so a later click installs it directly. The download URL must be set before the
 * button is pressed, because download passes it on as it stands.
 */
package com.calvemex.android.base;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.ev3.vod.R;
import com.veldavia.http.OkHttpTools;
import com.veldavia.http.util.InstallUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The self-update dialog: shows the new version and its change log, downloads the APK with
 * OkHttpTools.down while the progress bar and the button text follow the download, checks the
 * file against the given md5, and installs it through InstallUtil. A forced update has no close
 * button; back never closes the dialog.
 */
public final class UpdateDialog {

    /**
     * All download state lives on the builder instance, so each dialog tracks its own download and
     * file.
     */
    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mNameView;
        private final TextView mContentView;
        private final ProgressBar mProgressView;
        private final TextView mUpdateView;
        private final TextView mCloseView;

        private String mDownloadUrl;
        private String mFileMd5;
        /**
         * True from the start of a download until its success or failure callback has run on the
         * UI thread; both buttons read it.
         */
        private boolean mDownloading;
        /**
         * Set only after a file passed the md5 check, or the check was skipped; null until then.
         */
        private File mApkFile;

        public Builder(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_update);
            // Back is ignored, so the close button is the only way the dialog dismisses itself,
            // and it is hidden for a forced update.
            setCancelable(false);
            mNameView = findViewById(R.id.tv_update_name);
            mContentView = findViewById(R.id.tv_update_content);
            mProgressView = findViewById(R.id.pb_update_progress);
            mUpdateView = findViewById(R.id.tv_update_update);
            mCloseView = findViewById(R.id.tv_update_close);
            // The bar appears only once a download begins.
            mProgressView.setVisibility(View.GONE);
            setOnClickListener(R.id.tv_update_update, (dialog, view) -> onUpdateClick());
            setOnClickListener(R.id.tv_update_close, (dialog, view) -> {
                if (mDownloading) OkHttpTools.cancelDown();
                dismiss();
            });
        }

        public Builder setVersionName(String name) {
            mNameView.setText(name);
            return this;
        }

        public Builder setUpdateLog(String text) {
            mContentView.setText(text);
            // TextUtils.isEmpty also treats null as empty, so a missing log hides the view instead
            // of leaving a blank area.
            mContentView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setForceUpdate(boolean force) {
            // With setCancelable(false) already in force, hiding the close button leaves the
            // dialog with no way to dismiss itself.
            mCloseView.setVisibility(force ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setDownloadUrl(String url) {
            mDownloadUrl = url;
            return this;
        }

        public Builder setFileMd5(String md5) {
            mFileMd5 = md5;
            return this;
        }

        @Override
        public BaseDialog show() {
            BaseDialog dialog = super.show();
            // Focus goes to the update button after showing, so a key press on the focused view
            // starts the update at once.
            mUpdateView.requestFocus();
            return dialog;
        }

        private void onUpdateClick() {
            // Clicks during a download are ignored, so only one download runs at a time.
            if (mDownloading) return;
            // A file that was already downloaded and checked is installed again, without a new
            // download.
            if (mApkFile != null && mApkFile.isFile()) {
                install();
                return;
            }
            download();
        }

        private void download() {
            mDownloading = true;
            mProgressView.setVisibility(View.VISIBLE);
            // Progress is kept in percent, from 0 to 100.
            mProgressView.setMax(100);
            mProgressView.setProgress(0);
            mUpdateView.setText(mActivity.getString(R.string.update_downloading, 0));
            OkHttpTools.down(mDownloadUrl, new OkHttpTools.DownFileCallback() {
                @Override
                public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    // progress is treated as a fraction of 1, and the cast truncates: 0.437 × 100
                    // = 43.7 becomes 43.
                    int percent = (int) (progress * 100);
                    // The callbacks may arrive off the UI thread, so view changes are posted with
                    // runOnUiThread.
                    mActivity.runOnUiThread(() -> {
                        mProgressView.setProgress(percent);
                        mUpdateView.setText(mActivity.getString(R.string.update_downloading, percent));
                    });
                }

                @Override
                public void onSuccess(File file, Call call, Response response) {
                    mActivity.runOnUiThread(() -> onDownloaded(file));
                }

                @Override
                public void onFailure(String msg) {
                    mActivity.runOnUiThread(() -> {
                        // Clearing the flag lets the next click start a fresh download; mApkFile
                        // is left as it was.
                        mDownloading = false;
                        mProgressView.setVisibility(View.GONE);
                        mUpdateView.setText(R.string.update_download_fail);
                    });
                }
            });
        }

        private void onDownloaded(File file) {
            mDownloading = false;
            mProgressView.setProgress(100);
            // A blank md5 (or the text "null" of a missing one) skips the check.
            if (!TextUtils.isEmpty(mFileMd5) && !"null".equals(mFileMd5)
                    && !mFileMd5.equalsIgnoreCase(getFileMd5(file))) {
                // The mismatching file is deleted and mApkFile stays unset, so the next click
                // downloads again. getFileMd5 returns "" when the file can't be read, and "" never
                // equals a non-blank md5, so an unreadable file counts as a mismatch.
                file.delete();
                mProgressView.setVisibility(View.GONE);
                mUpdateView.setText(R.string.update_md5_error);
                return;
            }
            // Kept so that a later click, after leaving the installer, installs this file without
            // downloading it again.
            mApkFile = file;
            mUpdateView.setText(R.string.update_install);
            install();
        }

        /**
         * Needs mApkFile set. It is called only from onDownloaded after the assignment, or from
         * onUpdateClick after the null and isFile checks.
         */
        private void install() {
            // The dialog stays up: if the installer is left, the update can be started again, or
            // (when not forced) the dialog closed.
            new InstallUtil(mActivity, mApkFile.getPath()).install();
        }

        /**
         * Streams the file through MD5 in 8192-byte chunks, so a large APK is never held in memory
         * at once. Returns 32 lower-case hex digits, or "" on any error.
         */
        private static String getFileMd5(File file) {
            try (InputStream in = new FileInputStream(file)) {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, len);
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : digest.digest()) {
                    // %02x keeps the leading zero, so byte 0x0a gives "0a". A negative byte prints
                    // as its unsigned value: -1 gives "ff".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }
}
