/*
 * Plain stand-in for the ad SDK com.android.hxl.adlibray.AdManager, which can't be had: no ad is
 * fetched or shown. showAdDialog reports initialize() and start(), then posts finsh() to the main
 * thread, so the splash screen goes on as after an ad that has ended.
 */
package com.android.hxl.adlibray;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdManager {

    private static Context sContext;
    private static String sAdListUrl;
    private static String sMac;
    private static String sType;
    private static String sModel;

    private final Activity mActivity;
    private final int mType;
    private OnAdManagerListener mListener;

    public AdManager(Activity activity, int type) {
        mActivity = activity;
        mType = type;
    }

    /** Records the SDK settings: the ad list would be fetched from http + host + api. */
    public static void init(Context context, boolean debug, String mac, String http, String host, String api,
                            String type, String model) {
        sContext = context;
        sAdListUrl = http + host + api;
        sMac = mac;
        sType = type;
        sModel = model;
    }

    public AdManager setOverScreen(boolean overScreen) {
        return this;
    }

    public AdManager setWindowShow(boolean windowShow) {
        return this;
    }

    public AdManager setCountDown(boolean countDown) {
        return this;
    }

    public AdManager setDialogCloseable(boolean closeable) {
        return this;
    }

    public AdManager setOnAdManagerListener(OnAdManagerListener listener) {
        mListener = listener;
        return this;
    }

    public void showAdDialog(int id) {
        if (mListener == null) {
            return;
        }
        OnAdManagerListener listener = mListener;
        listener.initialize();
        listener.start();
        new Handler(Looper.getMainLooper()).post(listener::finsh);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public interface OnAdManagerListener {
        void initialize();

        void start();

        void finsh();

        void error(boolean isfinish);
    }
}
