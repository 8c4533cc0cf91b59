/*
 * Stand-in for com.wxy.appstartfaster.executor.TaskExceutorManager (AppStartFaster by wxy): the
 * shared thread pools for start-up tasks, a growing io pool and a CPU-sized pool.
 */
package com.wxy.appstartfaster.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExceutorManager {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final TaskExceutorManager INSTANCE = new TaskExceutorManager();

    private final ThreadPoolExecutor mIOThreadPoolExecutor;
    private final ThreadPoolExecutor mCPUThreadPoolExecutor;

    private TaskExceutorManager() {
        mIOThreadPoolExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                new SynchronousQueue<>());
        int cpuSize = Math.max(2, Math.min(CPU_COUNT - 1, 4));
        mCPUThreadPoolExecutor = new ThreadPoolExecutor(cpuSize, cpuSize, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>());
        mCPUThreadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    public static TaskExceutorManager getInstance() {
        return INSTANCE;
    }

    public ThreadPoolExecutor getIOThreadPoolExecutor() {
        return mIOThreadPoolExecutor;
    }

    public ThreadPoolExecutor getCPUThreadPoolExecutor() {
        return mCPUThreadPoolExecutor;
    }
}
