/*
 * Adds a disk log adapter to Logger on a background thread, once tasks Three and Two have
 * finished, and logs how long it took.
 */
package com.calvemex.android.start;

import android.util.Log;

import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.Logger;
import com.wxy.appstartfaster.task.AppStartTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 初始化日志
 */
public class AppStartTaskFive extends AppStartTask {

    @Override
    public void run() {
        long sTime = System.currentTimeMillis();
        Logger.addLogAdapter(new DiskLogAdapter());
        Log.i("Task:", "AppStartTaskFive执行耗时: " + (System.currentTimeMillis() - sTime));
    }

    @Override
    public boolean isRunOnMainThread() {
        return false;
    }

    @Override
    public List<Class<? extends AppStartTask>> getDependsTaskList() {
        //返回一个依赖任务的列表。如果任务A依赖任务B,任务B又依赖任务C。则返回列表里只要写B即可，不用写C。
        //如果这个依赖关系在任务初始化阶段没有添加完全，TaskDispatcher会抛出异常提示
        List<Class<? extends AppStartTask>> clss = new ArrayList<>();
        // Three itself depends on One and Two, so this task also runs after One.
        clss.add(AppStartTaskThree.class);
        clss.add(AppStartTaskTwo.class);
        return clss;
    }

    @Override
    public Executor runOnExecutor() {
        // Uses the executor chosen by the AppStartTask base class.
        return super.runOnExecutor();
    }
}
