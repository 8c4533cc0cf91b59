/*
 * Sets up the ad loader with the stored device model, the MAC address and the main host, then
 * derives two keys for Configs. Each key is 16 characters taken from the middle of an MD5 digest
 * string. It runs on the IO pool after tasks One and Two, and Two's initParam fills
 * InterfaceConfig.PARAM.MAC_LAN, which this task reads.
 */
package com.calvemex.android.start;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.android.hxl.adlibray.AdManager;
import com.veldavia.http.InterfaceConfig;
import com.veldavia.http.util.SPUtils;
import com.calvemex.android.iptv.arb.film.Configs;
import com.calvemex.android.moonplayer.service.MD5Utils;
import com.wxy.appstartfaster.executor.TaskExceutorManager;
import com.wxy.appstartfaster.task.AppStartTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 初始化广告
 */
public class AppStartTaskThree extends AppStartTask {

    private Application context;

    public AppStartTaskThree(Application context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void run() {
        long sTime = System.currentTimeMillis();
        // Read from preferences; an empty string is used when no model is stored.
        String model = (String) SPUtils.get(context, "model", "");
        //初始化广告加载器
        AdManager.init(context, false, InterfaceConfig.PARAM.MAC_LAN, InterfaceConfig.HTTP, InterfaceConfig.HOST_MAIN2,
                "/ptjapi6/v5/adlist?", "3", model);
        // substring(8, 24) takes 16 characters, from position 8 through 23. The digest string must
        // be at least 24 characters long, or this throws.
        Configs.KEY_1 = MD5Utils.getMd5Value(Configs.KEY_0).substring(8, 24);
        // Depends on MAC_LAN having been set by AppStartTaskTwo, which is why Two appears in this
        // task's dependency list.
        Configs.KEY_2 = MD5Utils.getMd5Value(InterfaceConfig.PARAM.MAC_LAN).substring(8, 24);
        Log.i("Task:", "AppStartTaskThree执行耗时: " + (System.currentTimeMillis() - sTime));
    }

    @Override
    public boolean isRunOnMainThread() {
        return false;
    }

    @Override
    public Executor runOnExecutor() {
        return TaskExceutorManager.getInstance().getIOThreadPoolExecutor();
    }

    @Override
    public List<Class<? extends AppStartTask>> getDependsTaskList() {
        //返回一个依赖任务的列表。如果任务A依赖任务B,任务B又依赖任务C。则返回列表里只要写B即可，不用写C。
        //如果这个依赖关系在任务初始化阶段没有添加完全，TaskDispatcher会抛出异常提示
        List<Class<? extends AppStartTask>> clss = new ArrayList<>();
        clss.add(AppStartTaskOne.class);
        clss.add(AppStartTaskTwo.class);
        return clss;
    }
}
