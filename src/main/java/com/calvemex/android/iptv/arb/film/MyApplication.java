/*
 * onCreate records the start time, publishes the instance, then blocks until the dispatcher's
 * tasks finish or time out; getInstance returns null before that. The native API is a lazily
 * created singleton guarded by the class lock. The stream fields are plain per-process values that
 * the screens read and write.
 */
package com.calvemex.android.iptv.arb.film;

import android.app.Application;
import android.os.SystemClock;

import com.ai.jni.JniApi;
import com.calvemex.android.start.AppStartTaskFive;
import com.calvemex.android.start.AppStartTaskFour;
import com.calvemex.android.start.AppStartTaskOne;
import com.calvemex.android.start.AppStartTaskThree;
import com.calvemex.android.start.AppStartTaskTwo;
import com.wxy.appstartfaster.dispatcher.AppStartTaskDispatcher;

import cn.tordarel.DLBT.TordarelBT;
import cn.tordarel.utils.common.Debuger;

/**
 * The application: runs start-up tasks One to Five and waits for them, so the launch screen finds
 * the HTTP layer, toasts and player set up. The P2P task (AppStartTaskBT) is left to the home
 * screens. Also holds the state the screens share: the deep-link target, the pending voice-search
 * keyword, the P2P kernel and the stream being played.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate; code that runs earlier sees null.
     */
    private static MyApplication instance;
    private static JniApi mJniApi;

    /** Deep-link target from the launch extras "sid" and "id". */
    public static String INTENT_VOD_SID;
    public static String INTENT_VOD_ID;
    /** Keyword of a voice search that the home screen opens once it is shown. */
    public static String INTENT_VOD_SEARCH_TAG;
    /** The home screen has been shown. */
    public static boolean isRun = false;
    /** Box model from the device authorisation. */
    public static String ProductModel = "";

    /** The P2P kernel; null until AppStartTaskBT has started it. */
    public TordarelBT mTordarelBT;

    private boolean stopAllStream = false;
    private String mStreamId;
    /**
     * elapsedRealtime at onCreate and the base of printStart's measurement; changes to the wall
     * clock don't affect it.
     */
    private long startTime;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        startTime = SystemClock.elapsedRealtime();
        // await blocks the main thread here; the 5000 ms timeout set above bounds that wait.
        AppStartTaskDispatcher.getInstance().setContext(this)
                .setShowLog(true)
                .setAllTaskWaitTimeOut(5000)
                .addAppStartTask(new AppStartTaskOne(this))
                .addAppStartTask(new AppStartTaskTwo(this))
                .addAppStartTask(new AppStartTaskThree(this))
                .addAppStartTask(new AppStartTaskFour(this))
                .addAppStartTask(new AppStartTaskFive())
                .start()
                .await();
    }

    /**
     * Creates the native API and binds it to this device and package.
     */
    public static synchronized void initJniApi() {
        if (mJniApi == null) {
            mJniApi = new JniApi();
        }
        // Every call rebinds, passing the current time in whole seconds (12,345 ms becomes 12) and
        // the package name. instance must already be set by onCreate.
        mJniApi.init_dev((int) (System.currentTimeMillis() / 1000), instance.getPackageName());
    }

    /** The native API; created here if initJniApi has not run yet. */
    public static synchronized JniApi getJniApi() {
        // This method and initJniApi both synchronize on the class, so two threads can never
        // create two JniApi objects.
        if (mJniApi == null) {
            mJniApi = new JniApi();
        }
        return mJniApi;
    }

    public boolean isStopAllStream() {
        return stopAllStream;
    }

    public void setStopAllStream(boolean stopAllStream) {
        this.stopAllStream = stopAllStream;
    }

    public String getmStreamId() {
        return mStreamId;
    }

    public void setmStreamId(String mStreamId) {
        this.mStreamId = mStreamId;
    }

    /** Logs the time from the application's start to a source handed to the player. */
    public void printStart() {
        // The difference of two elapsedRealtime readings: a start at 5,000 ms and a call at 7,350
        // ms log "play after 2350 ms".
        Debuger.printfError("prinStart", "play after " + (SystemClock.elapsedRealtime() - startTime) + " ms");
    }
}
