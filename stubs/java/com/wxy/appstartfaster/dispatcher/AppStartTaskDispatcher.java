/*
 * Stand-in for com.wxy.appstartfaster.dispatcher.AppStartTaskDispatcher (AppStartFaster by wxy),
 * which no registry serves. start() runs the tasks added since the previous start(), each after its
 * dependencies: background tasks on their executors, main-thread tasks posted to the main thread.
 * await() blocks until all of them are done or the time-out (counted from start()) has passed; on
 * the main thread it first runs the main-thread tasks itself, so it cannot wait on its own thread.
 */
package com.wxy.appstartfaster.dispatcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.wxy.appstartfaster.task.AppStartTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class AppStartTaskDispatcher {

    private static final String TAG = "AppStartTask";
    private static final AppStartTaskDispatcher INSTANCE = new AppStartTaskDispatcher();

    private Context mContext;
    private boolean mShowLog;
    private long mAllTaskWaitTimeOut = 10000;
    private final List<AppStartTask> mStartTaskList = new ArrayList<>();
    private Batch mBatch;

    private AppStartTaskDispatcher() {
    }

    public static AppStartTaskDispatcher getInstance() {
        return INSTANCE;
    }

    public AppStartTaskDispatcher setContext(Context context) {
        mContext = context;
        return this;
    }

    public AppStartTaskDispatcher setShowLog(boolean showLog) {
        mShowLog = showLog;
        return this;
    }

    public AppStartTaskDispatcher setAllTaskWaitTimeOut(long allTaskWaitTimeOut) {
        mAllTaskWaitTimeOut = allTaskWaitTimeOut;
        return this;
    }

    public synchronized AppStartTaskDispatcher addAppStartTask(AppStartTask task) {
        mStartTaskList.add(task);
        return this;
    }

    public synchronized AppStartTaskDispatcher start() {
        mBatch = new Batch(new ArrayList<>(mStartTaskList), mAllTaskWaitTimeOut, mShowLog);
        mStartTaskList.clear();
        mBatch.start();
        return this;
    }

    public void await() {
        Batch batch;
        synchronized (this) {
            batch = mBatch;
        }
        if (batch != null) {
            batch.await();
        }
    }

    /** One start(): the tasks, their dependency latches and the latch of the whole set. */
    private static final class Batch {
        private final List<AppStartTask> sorted = new ArrayList<>();
        private final Map<AppStartTask, CountDownLatch> dependsLatch = new HashMap<>();
        private final Map<Class<?>, List<AppStartTask>> dependents = new HashMap<>();
        private final Queue<AppStartTask> mainTasks = new ConcurrentLinkedQueue<>();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final CountDownLatch allDone;
        private final boolean showLog;
        private final long deadline;

        Batch(List<AppStartTask> tasks, long timeOut, boolean showLog) {
            this.showLog = showLog;
            this.deadline = now() + timeOut;
            this.allDone = new CountDownLatch(tasks.size());
            Map<Class<?>, AppStartTask> byClass = new HashMap<>();
            for (AppStartTask task : tasks) {
                byClass.put(task.getClass(), task);
            }
            Map<AppStartTask, Integer> inDegree = new HashMap<>();
            for (AppStartTask task : tasks) {
                List<Class<? extends AppStartTask>> depends = task.getDependsTaskList();
                int count = depends == null ? 0 : depends.size();
                if (depends != null) {
                    for (Class<? extends AppStartTask> cls : depends) {
                        if (!byClass.containsKey(cls)) {
                            throw new IllegalStateException(task.getClass().getSimpleName() + " depends on "
                                    + cls.getSimpleName() + ", which was not added");
                        }
                        dependents.computeIfAbsent(cls, k -> new ArrayList<>()).add(task);
                    }
                }
                inDegree.put(task, count);
                dependsLatch.put(task, new CountDownLatch(count));
            }
            // Topological order, so that every task is handed to its executor after its dependencies.
            List<AppStartTask> ready = new ArrayList<>();
            for (AppStartTask task : tasks) {
                if (inDegree.get(task) == 0) {
                    ready.add(task);
                }
            }
            while (!ready.isEmpty()) {
                AppStartTask task = ready.remove(0);
                sorted.add(task);
                List<AppStartTask> next = dependents.get(task.getClass());
                if (next != null) {
                    for (AppStartTask child : next) {
                        int left = inDegree.get(child) - 1;
                        inDegree.put(child, left);
                        if (left == 0) {
                            ready.add(child);
                        }
                    }
                }
            }
            if (sorted.size() != tasks.size()) {
                throw new IllegalStateException("AppStartTask dependencies form a cycle");
            }
        }

        void start() {
            for (AppStartTask task : sorted) {
                if (task.isRunOnMainThread()) {
                    mainTasks.add(task);
                } else {
                    task.runOnExecutor().execute(() -> {
                        try {
                            dependsLatch.get(task).await();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                        runTask(task);
                    });
                }
            }
            if (!mainTasks.isEmpty()) {
                mainHandler.post(this::runMainTasks);
            }
        }

        /** On the main thread: each main-thread task in order, after its dependencies (or the time-out). */
        private void runMainTasks() {
            AppStartTask task;
            while ((task = mainTasks.poll()) != null) {
                try {
                    long left = deadline - now();
                    if (!dependsLatch.get(task).await(Math.max(left, 0), TimeUnit.MILLISECONDS)) {
                        Log.w(TAG, task.getClass().getSimpleName() + " runs before its dependencies finished (time-out)");
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                runTask(task);
            }
        }

        private void runTask(AppStartTask task) {
            long begin = now();
            try {
                task.run();
            } finally {
                if (showLog) {
                    Log.i(TAG, task.getClass().getSimpleName() + " on " + Thread.currentThread().getName()
                            + ": " + (now() - begin) + " ms");
                }
                List<AppStartTask> next = dependents.get(task.getClass());
                if (next != null) {
                    for (AppStartTask child : next) {
                        dependsLatch.get(child).countDown();
                    }
                }
                allDone.countDown();
            }
        }

        private static long now() {
            return TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
        }

        void await() {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runMainTasks();
            }
            try {
                long left = deadline - now();
                if (!allDone.await(Math.max(left, 0), TimeUnit.MILLISECONDS)) {
                    Log.w(TAG, "await: time-out, " + allDone.getCount() + " task(s) still running");
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
