package com.raltezo.subtitle.runtime;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on a background (disk IO) thread or on the main thread.
 */
public class AppTaskExecutor {

    private static final AppTaskExecutor INSTANCE = new AppTaskExecutor();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final Executor MAIN_THREAD = MAIN_HANDLER::post;

    private final ExecutorService mDiskIO = Executors.newSingleThreadExecutor();

    private AppTaskExecutor() {
    }

    public static AppTaskExecutor getInstance() {
        return INSTANCE;
    }

    /** Posts tasks to the main thread. */
    public static Executor mainThread() {
        return MAIN_THREAD;
    }

    public void executeOnDiskIO(Runnable runnable) {
        mDiskIO.execute(runnable);
    }
}
