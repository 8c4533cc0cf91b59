/*
 * Fills InterfaceConfig.PARAM with the device and app identifiers that later tasks read. It also
 * applies the channel config, sets up OkHttpTools and makes Glide load GlideUrl images through an
 * OkHttp client that uses the platform's default trust store. It runs on the CPU thread pool after
 * task One.
 */
package com.calvemex.android.start;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import cn.tordarel.utils.common.Debuger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.ev.player.util.DeviceFun;
import com.ev.player.util.MACUtils;
import com.veldavia.http.InterfaceConfig;
import com.veldavia.http.OkHttpTools;
import com.calvemex.android.channel.MultiChannelTools;
import com.calvemex.android.iptv.arb.film.Configs;
import com.zalsator.android.iptv.util.Tools;
import com.wxy.appstartfaster.executor.TaskExceutorManager;
import com.wxy.appstartfaster.task.AppStartTask;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import me.bzcoder.easyglide.http.OkHttpUrlLoader;

import okhttp3.OkHttpClient;

/**
 * 初始化参数
 */
public class AppStartTaskTwo extends AppStartTask {

    private Application application;

    public AppStartTaskTwo(Application application) {
        this.application = application;
    }

    @Override
    public void run() {
        long sTime = System.currentTimeMillis();
        //初始化渠道配置
        MultiChannelTools.setConfigParam(application);
        //初始化参数
        initParam();
        //设置OKHTTP
        OkHttpTools.initOkhttp(application, false);
        //设置Glide使用OkHttp加载图片
        try {
            // If building the client or replacing the loader throws, the error is only printed and
            // Glide keeps its existing loader.
            Glide.get(application).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(getSSLOkHttpClient()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("Task:", "AppStartTaskTwo执行耗时: " + (System.currentTimeMillis() - sTime));
    }

    @Override
    public boolean isRunOnMainThread() {
        return false;
    }

    @Override
    public List<Class<? extends AppStartTask>> getDependsTaskList() {
        List<Class<? extends AppStartTask>> classes = new ArrayList<>();
        classes.add(AppStartTaskOne.class);
        return classes;
    }

    @Override
    public Executor runOnExecutor() {
        return TaskExceutorManager.getInstance().getCPUThreadPoolExecutor();
    }

    /**
     * 初始化参数
     */
    private void initParam() {
        // The fields are set one after another, so an exception part way leaves the later ones
        // unset. For example, if GetCpuId returns null, toLowerCase throws, MAC_LAN stays set, and
        // MODEL, APP_VERSION and APP_PKG are not set.
        try {
            InterfaceConfig.PARAM.MAC_LAN = MACUtils.getMac();
            InterfaceConfig.PARAM.CPUID = DeviceFun.GetCpuId(application).toLowerCase();
            Debuger.printfError("cpuid", InterfaceConfig.PARAM.CPUID);
            Debuger.printfError("PKG_NAME", Configs.PKG_NAME);
            InterfaceConfig.PARAM.MODEL = Build.MODEL;
            InterfaceConfig.PARAM.APP_VERSION = Tools.getVerCode(application) + "";
            Debuger.printfError("PKG_NAME", Configs.PKG_NAME);
            InterfaceConfig.PARAM.APP_PKG = application.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private OkHttpClient getSSLOkHttpClient() throws Exception {
        // 使用系统默认的证书校验
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Passing a null KeyStore makes the factory load the system's default trusted
        // certificates.
        trustManagerFactory.init((KeyStore) null);
        // Uses the first trust manager the factory returns and assumes it is an X509TrustManager,
        // otherwise the cast throws.
        X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
        SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
        // OkHttp is given the same trust manager that backs the socket factory.
        return new OkHttpClient.Builder().sslSocketFactory(sslSocketFactory, trustManager).build();
    }


}
