/*
 * Runs the app's download-stack setup once per start request, in order, on the IntentService
 * worker thread. initDLStream stores the application in app and builds the shared BT kernel in
 * app.mTordarelBT. startDLServer and enabledStreamAndSetDownloadDir then run on their own threads,
 * and both use the static DLString.serverPort. The server thread may raise that port after failed
 * starts, while the stream task reads it again on each poll, about one second apart.
 * setDlParameter submits host names for HTTP DNS resolution. initDlLimit applies a connection
 * limit from preferences, but only to a kernel that initialized.
 */
package com.calvemex.android.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.Log;

import cn.tordarel.DLBT.DLBT_KERNEL_START_PARAM;
import cn.tordarel.DLBT.TordarelBT;
import cn.tordarel.p2ptrans.P2PTrans;
import cn.tordarel.utils.common.DLString;
import cn.tordarel.utils.common.Debuger;

import com.ev.player.util.NewFileUtils;
import com.ev.player.util.SpLibraryUtis;
import com.veldavia.http.ParseDomainUtil;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InitService extends IntentService {
    /**
     * Assigned in initDLStream and read by initDlLimit and setNetworkLimit, so initDLStream must
     * run before either of them.
     */
    MyApplication app;

    public InitService() {
        super(InitService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Must stay first, because every later step that touches app relies on the assignment made
        // here.
        initDLStream();
        startDLServer();
        enabledStreamAndSetDownloadDir();
        setDlParameter();
        //初始化下载限制
        initDlLimit();
        // The server thread and the AsyncTask started above are separate from this service and
        // keep running after it stops.
        this.stopSelf();
    }


    /**
     * @desc：初始化dl流媒体下载服务
     */
    private void initDLStream() {
        // The StrictMode policy set below applies only to the thread that executes it, here the
        // service's worker thread, and violations are only logged.
        app = MyApplication.getInstance();
        /*
        严格模式（Strict Model）
        StrictMode是由android提供的检测框架。启用之后，可以帮助开发者找到一些主线程的违例行为，从而方便我们优化，提升用户体验
        */
        StrictMode.setThreadPolicy(
                new StrictMode.ThreadPolicy.Builder()
                        .detectAll()
                        .penaltyLog()
                        .build());
        // tordarelBT初始化
        if (app.mTordarelBT != null)
            return;
        // The BT kernel is built at most once per process. After a successful init, app.mTordarelBT
        // stays non-null and later calls return here.
        initTordarelBT();
    }

    /**
     * @desc：启动DL服务，启动失败时换下一个端口重试，最多10次
     */
    private final void startDLServer() {
        // Tries up to ten consecutive ports. For example, if the start port P fails twice and then
        // succeeds, serverPort ends at P+2 and nCount is reset to 0. If all ten tries fail, nCount
        // is 10 and serverPort has been raised to P+10.
        new Thread(() -> {
            int nRet = 0;
            int nCount = 0;
            for (int i = 0; i < 10; i++) {
                nRet = P2PTrans.run("", DLString.serverPort, false);
                if (nRet != 0) {
                    DLString.serverPort++;//启动失败，端口PLUS，尝试再次启动
                    nCount++;
                } else {
                    nCount = 0;
                    break;
                }
            }
            if (nCount == 10) {
                Debuger.printfError("tordarelBT", "DLSERVER start failed----");
            } else {
                Debuger.printfError("tordarelBT", "DLSERVER start success----");
                DLString.isDLStartSuccess = true;
            }
        }).start();
    }


    public void initTordarelBT() {
        if (app.mTordarelBT == null) {
            TordarelBT tordarelBT = new TordarelBT(this);

            // A return of -4 is logged as a key error and any other non-zero value as an
            // environment error. Either way app.mTordarelBT stays null, so setNetworkLimit does
            // nothing and the next run tries again.
            int nRet = tordarelBT.InitAPIKey(DLString.strTordarelParseKey1, DLString.strTordarelP2pKey);
            Debuger.printfLog("ret:" + nRet);

            if (nRet == -4) {
                Debuger.printfError("p2ptrans", "InitAPIKey Error, please check your apk key!");
                return;
            } else if (nRet != 0) {
                Debuger.printfError("p2ptrans", "InitAPIKey failed, please check your env!");
                return;
            }
            DLBT_KERNEL_START_PARAM kernel_start_param = new DLBT_KERNEL_START_PARAM();
            // This kernel port range, 9010 to 9020, is separate from DLString.serverPort, which
            // the P2PTrans server uses.
            kernel_start_param.startPort = 9010;
            kernel_start_param.endPort = 9020;
            kernel_start_param.bVODMode = 1;//默认开启
            boolean bUseNetwork = false;
            String strTaskPath = "{B5A42415-73AC-4749-9828-4443A5BAAAD3}";
            // The startup result is only logged, and a value of 1 prints true. The kernel is
            // stored in app.mTordarelBT whatever the result, so a failed startup is not retried on
            // a later run.
            int nStart = tordarelBT.DLBT_Startup(kernel_start_param,
                    "pgnetworks-p2p",
                    bUseNetwork,
                    strTaskPath);
            Debuger.printfError("tordarelBT", "tordarelBT:" + (1 == nStart));
            app.mTordarelBT = tordarelBT;
        }
    }

    /**
     * @dest :设置媒体缓存目录
     */
    @SuppressLint("StaticFieldLeak")
    private final void enabledStreamAndSetDownloadDir() {
        new AsyncTask<Void, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                // The directory name is appended to the cache path as plain text, so any path
                // separator must come from NewFileUtils.dLCacheDir itself.
                File file = new File(getCacheDir() + NewFileUtils.dLCacheDir);
                Log.d("readSDCard", file.getAbsolutePath());
                if (!file.exists()) {
                    try {
                        file.mkdirs();
                        Log.d("readSDCard", file.getAbsolutePath());
                    } catch (Exception e) {
                        Log.e("p2ptrans", e.getMessage());
                        return false;
                    }
                }
                // mkdirs reports failure through its return value, which is ignored, so this
                // second exists check is what detects a directory that could not be created.
                if (!file.exists())
                    return false;
                // Waits one second before each try and gives up after about ten seconds.
                // serverPort is read again on every try, so a port the server thread moved to
                // later is still found. Both testStream and enableStream must succeed, and the
                // same directory is passed for both path arguments.
                for (int i = 0; i < 10; i++) {
                    SystemClock.sleep(1000);
                    if (P2PTrans.testStream(DLString.serverPort))
                        if (P2PTrans.enableStream(DLString.serverPort, file.getPath(), file.getPath(), DLString.strTordarelP2pKey))
                            return true;
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Runs on the main thread. It logs the same text as the server thread, so one
                // start can produce two such log lines.
                if (result)
                    Debuger.printfError("tordarelBT", "DLSERVER start success----");
                else {
                    Debuger.printfError("tordarelBT", "DLSERVER start failed----");
                }
            }
        }.execute();
    }


    /**
     * @desc：通过HTTP DNS解析下载域名
     */
    private void setDlParameter() {
        List<String> hosts = new ArrayList<>();
        hosts.add("dl6t.p2p-alpha.example");
        hosts.add("dl6h.p2p-beta.example");
        hosts.add("testdl6t.p2p-alpha.example ");
        // Nothing here reads a result from the resolution call.
        new ParseDomainUtil().ParseByHttpDnsGoogle(hosts, "---");
    }

    /**
     * 设置网络限制速率
     */
    private void initDlLimit() {
        //获取用户通过设置页设置的网络限制等级
        int dlpeerUserSetting = (int) SpLibraryUtis.get(app, "dlpeerUserSetting", 0);
        //获取默认的用户设置
        String defaultDlpeerSetting = (String) SpLibraryUtis.get(app, "dlpeer", "40,30,15");
        // The default "40,30,15" splits into three entries. A stored "50,20" gives two entries,
        // and an empty string gives one, so both fall back to the defaults.
        List<String> remoteDlList = Arrays.asList(defaultDlpeerSetting.split(","));
        if (null == remoteDlList || remoteDlList.isEmpty() || remoteDlList.size() != 3) {
            List<String> rightFormatDlpeerList = Arrays.asList("40,30,15".split(","));
            parsingData(rightFormatDlpeerList, dlpeerUserSetting);
        } else {
            parsingData(remoteDlList, dlpeerUserSetting);
        }
    }

    /**
     * 解析数据,解析失败时使用默认值
     */
    private void parsingData(List<String> remoteDlList, int dlpeerUserSetting) {
        // Any entry that fails to parse sends the list to the fallback branch, which replaces the
        // values parsed before the bad entry with the defaults 40, 30, 15.
        List<Integer> limitList = new ArrayList<>();
        try {
            for (String s : remoteDlList) {
                limitList.add(Integer.valueOf(s));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            limitList.clear();
            limitList.add(40);
            limitList.add(30);
            limitList.add(15);
        }
        // dlpeerUserSetting is used directly as an index and must be 0, 1 or 2. Any other value
        // throws IndexOutOfBoundsException, which is not caught here. With "40,30,15", a setting
        // of 1 gives 30 connections.
        setNetworkLimit(limitList.get(dlpeerUserSetting));
    }

    /**
     * 设置网络限制
     */
    private void setNetworkLimit(int maxConnections) {
        // When the kernel exists, the total connection cap comes from the chosen level, the
        // half-open cap is fixed at 10, UDP transfer is turned off and DHT is stopped.
        if (app.mTordarelBT != null) {
            app.mTordarelBT.DLBT_SetMaxTotalConnection(maxConnections);
            app.mTordarelBT.DLBT_SetMaxHalfOpenConnection(10);
            app.mTordarelBT.DLBT_EnableUDPTransfer(0);
            app.mTordarelBT.DLBT_DHT_Stop();
        }
    }
}
