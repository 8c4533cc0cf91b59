/*
 * Configures Bugly crash reporting on the IO thread pool. It has no dependencies, and the other
 * start tasks list it as a prerequisite. The report carries the app name as channel, the version
 * code as a string, the package name and the device MAC as user id.
 */
package com.calvemex.android.start;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.ev.player.util.MACUtils;
import com.zalsator.android.iptv.util.Tools;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.wxy.appstartfaster.executor.TaskExceutorManager;
import com.wxy.appstartfaster.task.AppStartTask;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * 初始化Bugly错误上报,无依赖任务，位于第一级
 */
public class AppStartTaskOne extends AppStartTask {
    private Context context;

    public AppStartTaskOne(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        long sTime = System.currentTimeMillis();
        // 初始化bugly crash异常记录
        initCrashReport();
        Log.i("Task:", "AppStartTaskOne执行耗时: " + (System.currentTimeMillis() - sTime));
    }

    @Override
    public boolean isRunOnMainThread() {
        return false;
    }

    /**
     * 在IO线程池里执行任务
     */
    @Override
    public Executor runOnExecutor() {
        return TaskExceutorManager.getInstance().getIOThreadPoolExecutor();
    }

    @Override
    public List<Class<? extends AppStartTask>> getDependsTaskList() {
        // Returning null declares that this task has no prerequisite tasks.
        return null;
    }

    private void initCrashReport() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this.context);
        strategy.setAppChannel(Tools.getAppName(this.context));   //设置渠道
        strategy.setAppVersion(getAppVersionCode(this.context));      //App的版本
        strategy.setAppPackageName(this.context.getPackageName());  //App的包名
        CrashReport.initCrashReport(this.context, "YOUR_BUGLY_APP_ID", false, strategy);
        CrashReport.setIsDevelopmentDevice(this.context, false); //配置是否为开发设备
        // Each crash report is tagged with the device MAC address.
        CrashReport.setUserId(MACUtils.getMac());
        // The cache is set to 12 * 1024 = 12288.
        BuglyLog.setCache(12 * 1024);
    }

    /**
     * Returns the package versionCode as a string, for example 57 becomes "57". If the lookup
     * fails, it returns "0".
     */
    public String getAppVersionCode(Context context) {
        int versioncode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versioncode = packageInfo.versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }

        return versioncode + "";
    }
}
