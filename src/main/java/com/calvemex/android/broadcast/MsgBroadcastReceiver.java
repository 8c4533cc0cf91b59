/*
 * Turns one matching broadcast into one update dialog. The action must equal UPDATE_MSG and the
 * host activity must still be live; then each extra goes to its setter.
 */
package com.calvemex.android.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvemex.android.base.UpdateDialog;
import com.calvemex.android.iptv.arb.film.Configs;

/**
 * Receives the update broadcast of the home screens (extras msg, type, url, version, md5) and
 * shows the update dialog over the activity; type 1 is a forced update.
 */
public class MsgBroadcastReceiver extends BroadcastReceiver {

    private final Activity mActivity;

    public MsgBroadcastReceiver(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action is dropped before any extra is read.
        if (intent == null || !Configs.BroadCast.UPDATE_MSG.equals(intent.getAction())) return;
        // An activity that is finishing can no longer show a dialog window, so nothing is built.
        if (mActivity.isFinishing()) return;
        // type defaults to 0, so only an explicit 1 forces the update. A missing version extra
        // shows as "Vnull" through string concatenation.
        new UpdateDialog.Builder(mActivity)
                .setVersionName("V" + intent.getStringExtra("version"))
                .setForceUpdate(intent.getIntExtra("type", 0) == 1)
                .setUpdateLog(intent.getStringExtra("msg"))
                .setDownloadUrl(intent.getStringExtra("url"))
                .setFileMd5(intent.getStringExtra("md5"))
                .show();
    }
}
