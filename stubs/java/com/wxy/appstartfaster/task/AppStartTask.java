/*
 * Stand-in for com.wxy.appstartfaster.task.AppStartTask (AppStartFaster by wxy), which no registry
 * serves: one start-up step. It runs after the tasks named by getDependsTaskList, either on the main
 * thread or on its executor (the io pool unless overridden).
 */
package com.wxy.appstartfaster.task;

import com.wxy.appstartfaster.executor.TaskExceutorManager;

import java.util.List;
import java.util.concurrent.Executor;

public abstract class AppStartTask {

    public abstract void run();

    public abstract boolean isRunOnMainThread();

    /** The direct dependencies (a dependency's own dependencies need not be listed); null for none. */
    public abstract List<Class<? extends AppStartTask>> getDependsTaskList();

    public Executor runOnExecutor() {
        return TaskExceutorManager.getInstance().getIOThreadPoolExecutor();
    }
}
