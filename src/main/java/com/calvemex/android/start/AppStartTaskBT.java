/*
 * Brings up a local P2P streaming server and a BT download kernel, applies BT tuning fetched over
 * HTTP, and then samples traffic counters every 30 seconds and reports them in batches. run starts
 * each setup step, and every step finishes on its own thread or callback, so later code checks
 * shared state such as app.mTordarelBT and DLString.serverPort instead of relying on order.
 * Sampling keeps three in-memory tables: mUploadShare is a per-stream scratch record,
 * mUploadShares holds the latest counters per file hash, and mPreUploadShares holds the counters
 * last written to the database, so each saved row is a delta. Every 120 ticks, about an hour,
 * sumCommitShareInfo sums all saved rows into one CommitInfo, scales bytes to MiB, posts the JSON,
 * and deletes the summed rows when the reply has code 0.
 */
package com.calvemex.android.start;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import cn.tordarel.DLBT.DLBT_DOWNLOAD_STATE;
import cn.tordarel.DLBT.DLBT_KERNEL_START_PARAM;
import cn.tordarel.DLBT.DOWNLOADER_INFO;
import cn.tordarel.DLBT.TordarelBT;
import cn.tordarel.DLBT.KERNEL_INFO;
import cn.tordarel.p2ptrans.P2PTrans;
import cn.tordarel.utils.common.DLString;
import cn.tordarel.utils.common.Debuger;
import cn.tordarel.utils.common.Utils;

import com.android.evpadv5.db.DaoUtils.DaoUtils;
import com.android.evpadv5.db.DaoUtils.UploadShareManager;
import com.android.evpadv5.db.DaoUtils.UploadShareRecordManager;
import com.ev.player.model.CommitInfo;
import com.ev.player.model.CommitInfoOfData;
import com.ev.player.model.CommitInfoOfStream;
import com.ev.player.model.DramaViewInfo;
import com.ev.player.model.UpLoadResult;
import com.ev.player.model.UploadShare;
import com.ev.player.model.UploadShareRecord;
import com.ev.player.util.NewFileUtils;
import com.ev.player.util.RxTimerUtil;
import com.ev.player.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.veldavia.http.InterfaceConfig;
import com.veldavia.http.OkHttpTools;
import com.veldavia.http.ParseDomainUtil;
import com.veldavia.http.util.SPUtils;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.model.BTParameter;
import com.calvemex.android.model.IPBean;
import com.orhanobut.logger.Logger;
import com.wxy.appstartfaster.task.AppStartTask;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

/**
 * App启动任务之网络连接
 */
public class AppStartTaskBT extends AppStartTask {
    String TAG = "AppStartTaskBT";


    /**
     * Shared application object: the kernel is published to its mTordarelBT field, and its stream
     * id and stop-all flag steer the sampling loop.
     */
    private MyApplication app;

    public AppStartTaskBT(MyApplication app) {
        this.app = app;
    }


    /**
     * Each step hands its work to another thread, an AsyncTask or an HTTP callback, so run returns
     * before the server, the kernel or the BT parameters are ready.
     */
    @Override
    public void run() {
        //初始化DolitBT
        initDLStream();
        startDLServer();
        enabledStreamAndSetDownloadDir();
        parseBTParameter();

        // An exception thrown synchronously here is only logged; if it comes from the first
        // sumCommitShareInfo in pollingTask, interval is never registered and no sampling happens.
        try {
            parseNetIP();
            pollingTask();//定时上传数据
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*************************************************************** DL */


    /**
     * 设置StrictMode并初始化DolitBT库
     */
    private void initDLStream() {
        // The policy applies only to the thread running this task (isRunOnMainThread is false),
        // and violations are logged rather than fatal.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);
        //TordarelBT库
        initTordarelBT();
    }

    /**
     * 启动DL服务，端口被占用时递增重试
     */
    private final void startDLServer() {
        // 启动DL服务
        new Thread(() -> {
            // Tries at most 10 ports, starting at DLString.serverPort and adding one after each
            // non-zero result; for example, if the ports P and P+1 fail, the server runs on P+2
            // and serverPort is left at P+2 for every later reader.
            int i = 0;
            for (; i < 10; ++i) {
                int result = P2PTrans.run("", DLString.serverPort, false);
                if (result != 0) {
                    ++DLString.serverPort;
                } else {
                    break;
                }
            }
            // i reaches 10 only when all ten attempts failed, and then serverPort has been raised
            // ten times past its start value.
            if (i == 10) {
                Debuger.printfError("tordarelBT", "DLSERVER start failed----");
            } else {
                Debuger.printfError("tordarelBT", "DLSERVER start success----");
                // Set only on success; other code can read this static flag to learn that the
                // server came up.
                DLString.isDLStartSuccess = true;
            }
        }).start();
    }

    /**
     * 初始化
     *
     * @param tracker
     */
    private void setDlParameter(String tracker) {
        // Passes the three fixed host names and the tracker URL to ParseDomainUtil; every path
        // through parseBTParameter calls this with either a validated server tracker or dtracker.
        List<String> urls = new ArrayList<>();
        urls.add("dl-a.example");
        urls.add("dl-b.example");
        urls.add("tracker.example");
        ParseDomainUtil parseDomainUtil = new ParseDomainUtil();
        parseDomainUtil.ParseByHttpDnsGoogle(urls, tracker);
    }

    /**
     * 开启流媒体 并 设置缓存下载文件路径
     */
    @SuppressLint("StaticFieldLeak")
    private final void enabledStreamAndSetDownloadDir() {
        // Runs in the background and waits for startDLServer's thread: it polls the server up to
        // 10 times, one second apart, so it gives up after about 10 seconds.
        new AsyncTask<Void, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                //检查文件夹是否存在
                File dir = new File(app.getCacheDir() + NewFileUtils.dLCacheDir);
                Log.d("readSDCard", dir.getAbsolutePath());
                if (!dir.exists()) {
                    try {
                        dir.mkdirs();
                        Log.d("readSDCard", dir.getAbsolutePath());
                    } catch (Exception e) {
                        Log.e("p2ptrans", e.getMessage());
                        return false;
                    }
                }
                if (!dir.exists()) return false;
                for (int i = 0; i < 10; ++i) {
                    // The sleep comes before each check, so the first probe happens after one
                    // second, giving the server thread time to bind.
                    SystemClock.sleep(1000);
                    // serverPort is read again on every pass, so a port change made by
                    // startDLServer's retry loop in the meantime is picked up.
                    if (P2PTrans.testStream(DLString.serverPort)) {
                        String strDir = dir.getPath();
                        //开启流媒体服务
                        if (P2PTrans.enableStream(DLString.serverPort, strDir,
                                strDir, DLString.strTordarelP2pKey)) {
                            return true;
                        }
                    }
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                if (success) {
                    // onPostExecute runs on the main thread and only logs; nothing else depends on
                    // the result.
                    Debuger.printfError("tordarelBT", "DLSERVER start success----");
                } else {
                    Debuger.printfError("tordarelBT", "DLSERVER start failed----");
                }
            }
        }.execute();
    }

    /**
     * 设置BT相关参数
     */
    private void initDlLimit(@Nullable BTParameter.DlcnfDTO dlcnfDTO) {
        // Does nothing while app.mTordarelBT is null. Zero or negative connection and speed limits
        // leave the kernel settings untouched. For dht and udp, 0 turns the feature off and any
        // other value turns it on.
        if (app.mTordarelBT != null) {
            if (dlcnfDTO.getMaxtotalconn() > 0) {
                app.mTordarelBT.DLBT_SetMaxTotalConnection(dlcnfDTO.getMaxtotalconn());
            }

            if (dlcnfDTO.getMaxhalfopenconn() > 0) {
                app.mTordarelBT.DLBT_SetMaxHalfOpenConnection(dlcnfDTO.getMaxhalfopenconn());
            }
            if (dlcnfDTO.getDht() == 0) {
                app.mTordarelBT.DLBT_DHT_Stop();
            } else {
                // DHT runs on the port that startDLServer settled on, narrowed to short as the
                // kernel call takes it.
                app.mTordarelBT.DLBT_DHT_Start((short) DLString.serverPort);
            }

            // Any non-zero udp value, not only 1, turns UDP transfer on.
            if (dlcnfDTO.getUdp() == 0) {
                app.mTordarelBT.DLBT_EnableUDPTransfer(0);
            } else {
                app.mTordarelBT.DLBT_EnableUDPTransfer(1);
            }

            if (dlcnfDTO.getDlspeed() > 0) {
                app.mTordarelBT.DLBT_SetDownloadSpeedLimit(dlcnfDTO.getDlspeed());
            }
            if (dlcnfDTO.getUpspeed() > 0) {
                app.mTordarelBT.DLBT_SetUploadSpeedLimit(dlcnfDTO.getUpspeed());
            }

        }
    }

    /**
     * Creates and starts the kernel on a separate thread, so callers never block on it. The kernel
     * is stored in app.mTordarelBT only after both InitAPIKey and DLBT_Startup have run.
     */
    public void initTordarelBT() {
        new Thread(() -> {
            TordarelBT tordarelBT = new TordarelBT(app);
            int ret = tordarelBT.InitAPIKey(DLString.strTordarelParseKey1, DLString.strTordarelP2pKey);
            Debuger.printfLog("ret:" + ret);
            // -4 means a key error, and any other non-zero value is a general failure. In both
            // cases app.mTordarelBT stays unset, so initDlLimit applies nothing.
            if (ret == -4) {
                Debuger.printfError("p2ptrans", "InitAPIKey Error, please check your apk key!");
                return;
            } else if (ret == 0) {
            } else {
                Debuger.printfError("p2ptrans", "InitAPIKey failed, please check your env!");
                return;
            }
            DLBT_KERNEL_START_PARAM param = new DLBT_KERNEL_START_PARAM();

            // The start parameters give the kernel the port range 9010 to 9020 and set bVODMode to
            // 1.
            param.startPort = 9010;
            param.endPort = 9020;
            param.bVODMode = 1;

            String DLBT_KEY = "YOUR_DLBT_KEY";
            // TordarelBT的标识符
            String id = "YOUR_DLBT_ID";
            int iRet = tordarelBT.DLBT_Startup(param, DLBT_KEY, false, id);
            // The log treats an iRet of 1 as success, but the kernel is published below whatever
            // DLBT_Startup returned.
            Debuger.printfError("tordarelBT", "tordarelBT:" + (1 == iRet));
            // Until this assignment, saveKernel returns false and initDlLimit does nothing,
            // because both check this field for null.
            app.mTordarelBT = tordarelBT;
        }).start();
    }

    /******************************************************* NET */

    private String ipNetApi = InterfaceConfig.INTERFACE_API.GETIP;
    /**
     * Fallback tracker, used when the server sends a blank tracker or one not starting with
     * "http", when parsing fails, or when the request fails.
     */
    private String dtracker = "http://tracker.example";

    /**
     * Fetches the device's public IP once at startup and stores it in SharedPreferences under
     * DLString.networkIP; nothing is stored unless the reply parses and has a location.
     */
    public void parseNetIP() {
        OkHttpUtils.get(ipNetApi).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    IPBean ipBean = gson.fromJson(s, IPBean.class);
                    Debuger.printfError("ParseNetIP", ipBean.toString());
                    if (ipBean != null && ipBean.getLocation() != null) {
                        SPUtils.put(app, DLString.networkIP, ipBean.getIp());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * 解析BT params 接口
     */
    public void parseBTParameter() {
        // The current time in milliseconds is passed as both of doPost's string arguments.
        String requestTime = String.valueOf(System.currentTimeMillis());
        OkHttpTools.doPost(InterfaceConfig.HOST_MAIN_DL, InterfaceConfig.INTERFACE_API.BT_PARAMETER_API, requestTime, requestTime, new OkHttpTools.HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    Gson gson = new Gson();
                    BTParameter btParameter = gson.fromJson(s, BTParameter.class);
                    if (btParameter != null) {
                        // The raw JSON is kept under the "BTParameter" key so it can be read back
                        // later without a request.
                        SPUtils.put(app, "BTParameter", s);
                        String tracker = btParameter.getTracker();
                        if (StringUtil.isBlank(tracker) || !tracker.startsWith("http")) {
                            tracker = dtracker;
                        }
                        setDlParameter(tracker);
                        // A user choice stored under "default_plan_speed" wins; -1 means no
                        // choice, so the server's defaultspeedindex is used, e.g. plan -1 with
                        // defaultspeedindex 2 selects 2.
                        int plan = (int) SPUtils.get(app, "default_plan_speed", -1);
                        int selectPlay = plan;
                        if (plan == -1) {
                            selectPlay = btParameter.getDefaultspeedindex();
                        }
                        List<BTParameter.DlcnfDTO> dlcnf = btParameter.getDlcnf();
                        BTParameter.DlcnfDTO dlcnfDTO = null;
                        if (dlcnf != null && !dlcnf.isEmpty()) {
                            // There is no break, so if several entries share the selected
                            // speedindex, the last one in the list is used.
                            for (BTParameter.DlcnfDTO btDlcnfDTO : dlcnf) {
                                int speedindex = btDlcnfDTO.getSpeedindex();
                                if (speedindex == selectPlay) {
                                    dlcnfDTO = btDlcnfDTO;
                                }
                            }
                        }
                        // The same fallback DlcnfDTO(256, 30, 1, 1) is used when no entry matches,
                        // when parsing throws and when the request fails.
                        if (dlcnfDTO == null) {
                            dlcnfDTO = new BTParameter.DlcnfDTO(256, 30, 1, 1);
                        }
                        initDlLimit(dlcnfDTO);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BTParameter.DlcnfDTO dlcnfDTO = new BTParameter.DlcnfDTO(256, 30, 1, 1);
                    initDlLimit(dlcnfDTO);
                    setDlParameter(dtracker);
                }
            }

            @Override
            public void onFailure(String err) {
                // A failed request gets the same defaults and the fallback tracker as a bad reply,
                // so limits and tracker are always applied once.
                BTParameter.DlcnfDTO dlcnfDTO = new BTParameter.DlcnfDTO(256, 30, 1, 1);
                initDlLimit(dlcnfDTO);
                setDlParameter(dtracker);
            }
        });
    }


    /********************************************************* 数据统计以及上传*/

    /***
     * 定时任务
     * @param time 毫秒
     * @param next 下一步事件
     */
    private void interval(long time, RxTimerUtil.IRxNext next) {
        // Observable.interval emits 0, 1, 2, ... one period apart, with the first value after a
        // full period, and observeOn moves doNext to the io scheduler. The Disposable is not kept,
        // so nothing here ever stops the ticks.
        Observable.interval(time, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull Long number) {
                if (next != null) {
                    next.doNext(number);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Caps how many distinct IPs getIPs joins into one string; also the initial capacity of
     * mIPMap.
     */
    private final int IP_MAX = 20;

    /**
     * 初始化参数
     */
    private void initParams() {
        // Each table has three slots that are matched by file hash, so at most three different
        // hashes are tracked at once; a fourth finds no free slot in addUploadDL and is left out.
        // Lists are created only when null, so a repeat call keeps their data.
        if (mUploadShares == null) {
            mUploadShares = new ArrayList<>(3);
            mUploadShares.add(new UploadShare());
            mUploadShares.add(new UploadShare());
            mUploadShares.add(new UploadShare());
        }
        if (mPreUploadShares == null) {
            mPreUploadShares = new ArrayList<>(3);
            mPreUploadShares.add(new UploadShare());
            mPreUploadShares.add(new UploadShare());
            mPreUploadShares.add(new UploadShare());
        }

        if (mUploadShare == null) {
            mUploadShare = new UploadShare();
        }
        Debuger.printfError("initParams:" + mUploadShares.size() + " " + mPreUploadShares.size());
    }

    /***
     * 定时统计并上传数据
     */
    private void pollingTask() {
        // initParams must run first, because printfStreams, saveUploadShare and cleanData index
        // these lists without null checks.
        initParams();

        // The first report is built at once from rows left by earlier runs, before any tick.
        sumCommitShareInfo();
        // Tick n fires about (n + 1) × 30 s after subscribing, so tick 0 comes at 30 s and the
        // first timed submission, tick 120, at about 3630 s.
        interval(30000, next -> {//每隔30秒运行一次
            Debuger.printfError(TAG, String.valueOf(next));
            // When the app requests stop-all, this tick samples and saves as usual, then clears
            // all tables; the flag is reset so the clearing happens once per request.
            if (app.isStopAllStream()) {//停止所有
                Debuger.printfError(TAG, "isStopAllStream");
                printDL_INFO(false, true);
                app.setStopAllStream(false);
            } else {
                printDL_INFO(false, false);
            }
            // The next != 0 check keeps tick 0 from submitting, since 0 % 120 is 0, right after
            // the report pollingTask already sent.
            if (next != 0) {
                if (next % SUBMISSION_INTERVAL == 0) {
                    sumCommitShareInfo();
                }
            }
        });
    }

    /**
     * 1,048,576 bytes: the minimum growth that triggers a database row, and the divisor that turns
     * byte sums into whole MiB for the report.
     */
    private final long SHARE_1M = 1024 * 1024;
    /**
     * Latest kernel snapshot and the one last written to the database; saveKernel computes deltas
     * against the saved one.
     */
    private KERNEL_INFO mKERNEL_INFO;
    private KERNEL_INFO mPreKERNEL_INFO;
    private List<UploadShare> mUploadShares;
    private CommitInfo mCommitInfo;
    private UploadShare mUploadShare;
    private List<UploadShare> mPreUploadShares;
    /**
     * Highest row id summed into the latest report; the upload callback deletes rows up to this
     * id.
     */
    private long mUploadId;

    /**
     * Per-tick working values written by printfPeers and printDOWNLOADER_INFO and copied into
     * mUploadShare for each stream.
     */
    private String mP2spIP;
    private String mPeersIP;
    private String mUdpIP;

    private long mP2sp;
    private long mPeersTotalDownloadedByte;
    private long mPeersTotalUploadedByte;
    private long mUdpTotalDownloadedByte;
    private long mUdpTotalUploadedByte;
    private long mVideoTotalPayloadBytesDown;
    private long mVideoTotalUploadedByte;
    private long mTotalServerPayloadBytes;
    private int mVideoStatus;
    private String mFileHash;

    /**
     * Counted in 30-second ticks, so 120 means one report per hour.
     */
    private int SUBMISSION_INTERVAL = 120;//统计标准倍数

    /**
     * 重置统计字段并统计当前所有流
     *
     * @param isPlay
     * @param isStop 为true时统计后清空缓存数据
     */
    private void printDL_INFO(boolean isPlay, boolean isStop) {
        // The working fields are reset once per tick, before all streams are sampled, not between
        // streams.
        mP2spIP = "";
        mPeersIP = "";
        mUdpIP = "";

        mP2sp = 0;
        mPeersTotalDownloadedByte = 0;
        mPeersTotalUploadedByte = 0;

        mUdpTotalDownloadedByte = 0;
        mUdpTotalUploadedByte = 0;
        mVideoTotalPayloadBytesDown = 0;//流视频加载下载总视频流
        mVideoTotalUploadedByte = 0;//视频上传
        mTotalServerPayloadBytes = 0;
        mVideoStatus = 0;
        mFileHash = "";
        printfStreams(DLString.serverPort);
        // Clearing comes after printfStreams, so the last deltas have been saved before the tables
        // are emptied.
        if (isStop) cleanData();
    }

    /**
     * Applies UploadShare.cleanData(true, true) to the scratch record and to every slot of both
     * tables.
     */
    private void cleanData() {
        if (mUploadShare != null)
            mUploadShare.cleanData(true, true);
        if (mUploadShares != null) {
            int size = mUploadShares.size();
            for (int j = 0; j < size; j++) {
                UploadShare uploadShare = mUploadShares.get(j);
                uploadShare.cleanData(true, true);
            }
        }
        if (mPreUploadShares != null) {
            int size1 = mPreUploadShares.size();
            for (int j = 0; j < size1; j++) {
                UploadShare uploadShare = mPreUploadShares.get(j);
                uploadShare.cleanData(true, true);
            }
        }
    }

    /**
     * Samples all streams on the given port and updates mUploadShares. saveKernel runs first and
     * can end the tick early, so stream rows are only considered on ticks where kernel traffic
     * grew by more than 1 MiB since the last saved snapshot.
     */
    private void printfStreams(int port) {
        P2PTrans.StreamsResult streamsResult = P2PTrans.getStreams(port);
        // Returns before saveUploadShare, so a tick with little kernel traffic writes no stream
        // rows either; smaller growth builds up until it passes 1 MiB.
        if (!saveKernel()) {
            return;
        }
        // By now saveKernel has already inserted its kernel row, so an empty or failed stream
        // query still leaves that row.
        if (streamsResult == null || streamsResult.getCode() != 0) {
            return;
        }
        List<P2PTrans.StreamInfo> streams = streamsResult.getStreams();
        if (streams != null && streams.size() > 0) {
            int size = streams.size();
            // Loaded once per tick and looked up by stream id to attach title, video id, season
            // and episode.
            Map<String, DramaViewInfo> mapInfo = DaoUtils.getDramaViewInfoManager(app).getAllDramaViewInfo();
            UploadShare uploadShare = null;
            boolean isFound = false;
            for (int i = 0; i < size; i++) {
                P2PTrans.StreamInfo stream = streams.get(i);
                setUpLoadOnly(stream);
                String selectedFilePath = stream.getSelectedFilePath();
                String name = "";
                if (!TextUtils.isEmpty(selectedFilePath)) {
                    // Example: "/cache/a/b.mp4" gives "/b.mp4", because the substring starts at
                    // the last slash.
                    int lastIndexOf = selectedFilePath.lastIndexOf("/");
                    name = selectedFilePath.substring(lastIndexOf);
                }
                mVideoStatus = stream.getBtStatus();
                DramaViewInfo dramaViewInfo = mapInfo.get(stream.getId());
                printfPeers(port, stream.getId(), true);
                try {
                    String handle = stream.getHandle();
                    long lHandle = 0;
                    // A handle of 0, or one that is not a number, skips the downloader query, so
                    // mFileHash and the video counters keep whatever was last set in this tick.
                    if (!TextUtils.isEmpty(handle)) {
                        lHandle = Long.parseLong(handle);
                    }
                    if (0 != lHandle) {//获取hash 以及流视频服务器下载量
                        printDOWNLOADER_INFO(lHandle, true);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Defaults for streams with no DramaViewInfo; videoid "0" and season "1" keep the
                // Integer.valueOf calls below parseable.
                String videoName = "未知";
                String videoid = "0", season = "1", episode = "未知";
                if (dramaViewInfo != null) {
                    videoName = dramaViewInfo.getVideoName();
                    videoid = dramaViewInfo.getVideoid();
                    season = dramaViewInfo.getSeason();
                    episode = dramaViewInfo.getEpisode();
                }
                // mUploadShare is a scratch record that each stream in the loop overwrites.
                mUploadShare.setStreamId(stream.getId());
                mUploadShare.setVideoStatus(mVideoStatus);
                mUploadShare.setVideoName(TextUtils.isEmpty(videoName) ? "" : videoName);
                mUploadShare.setVideoTotalDownloadedByte(mVideoTotalPayloadBytesDown);
                mUploadShare.setVideoTotalUploadedByte(mVideoTotalUploadedByte);

                mUploadShare.setPeersTotalDownloadedByte(mPeersTotalDownloadedByte);
                mUploadShare.setPeersTotalUploadedByte(mPeersTotalUploadedByte);
                mUploadShare.setPeersIp(mPeersIP);

                mUploadShare.setP2sp(mTotalServerPayloadBytes);
                mUploadShare.setP2spIp(mP2spIP);

                mUploadShare.setUdpTotalDownloadedByte(mUdpTotalDownloadedByte);
                mUploadShare.setUdpTotalUploadedByte(mUdpTotalUploadedByte);
                mUploadShare.setUdpIp(mUdpIP);

                mUploadShare.setFileHash(mFileHash);
                mUploadShare.setVideoid(Integer.valueOf(videoid));
                mUploadShare.setSeason(Integer.valueOf(season));
                mUploadShare.setEpisode(episode);
                int size1 = mUploadShares.size();
                isFound = false;
                // Looks for a slot already tracking this hash; its counters are replaced with this
                // tick's values (not added), a non-empty name replaces the old one, and IP lists
                // are merged through getIPs.
                for (int j = 0; j < size1; j++) {
                    uploadShare = mUploadShares.get(j);
                    if (mFileHash.equals(uploadShare.getFileHash())) {
                        uploadShare.setVideoTotalDownloadedByte(mUploadShare.getVideoTotalDownloadedByte());
                        uploadShare.setVideoTotalUploadedByte(mUploadShare.getVideoTotalUploadedByte());
                        uploadShare.setP2sp(mUploadShare.getP2sp());
                        uploadShare.setVideoStatus(mVideoStatus);
                        if (!TextUtils.isEmpty(mUploadShare.getVideoName())) {
                            uploadShare.setVideoName(mUploadShare.getVideoName());
                        }
                        uploadShare.setP2spIp(getIPs(uploadShare.getP2spIp(), mUploadShare.getP2spIp()));

                        uploadShare.setPeersTotalDownloadedByte(mUploadShare.getPeersTotalDownloadedByte());
                        uploadShare.setPeersTotalUploadedByte(mUploadShare.getPeersTotalUploadedByte());
                        uploadShare.setPeersIp(getIPs(uploadShare.getPeersIp(), mUploadShare.getPeersIp()));

                        uploadShare.setUdpTotalDownloadedByte(mUploadShare.getUdpTotalDownloadedByte());
                        uploadShare.setUdpTotalUploadedByte(mUploadShare.getUdpTotalUploadedByte());
                        uploadShare.setUdpIp(getIPs(uploadShare.getUdpIp(), mUploadShare.getUdpIp()));

                        isFound = true;
                        break;
                    }
                }
                // A found slot is passed back in and matched by hash, which is the same slot; an
                // unknown hash is copied from the scratch record into the first slot with an empty
                // hash.
                if (isFound) {
                    addUploadDL(uploadShare, true);
                } else {
                    addUploadDL(mUploadShare, false);
                }
            }
        }
        // Runs once after every stream, turning the updated slots into delta rows.
        saveUploadShare();
    }

    /**
     * Returns true only when a kernel row was written. The delta is taken against the last saved
     * snapshot, and the first call compares against nothing and uses the absolute totals.
     */
    private boolean saveKernel() {
        // No kernel yet (its start failed or has not finished): nothing to save on this tick.
        if (MyApplication.getInstance().mTordarelBT == null) return false;
        mKERNEL_INFO = MyApplication.getInstance().mTordarelBT.DLBT_GetKernelInfo();
        long totalDownloadedByteCount = mKERNEL_INFO.totalDownloadedByteCount;
        long totalUploadedByteCount = mKERNEL_INFO.totalUploadedByteCount;
        if (mPreKERNEL_INFO != null) {
            totalDownloadedByteCount -= mPreKERNEL_INFO.totalDownloadedByteCount;
            totalUploadedByteCount -= mPreKERNEL_INFO.totalUploadedByteCount;
        }
        Debuger.printfError("Kernel:" + Utils.getDisplayFileSize(totalDownloadedByteCount) + " " + Utils.getDisplayFileSize(totalUploadedByteCount));
        // Example: 10 MiB saved before and 10.8 MiB now gives 0.8 MiB, so nothing is written; at
        // 11.2 MiB the 1.2 MiB delta is saved. Either direction alone can trigger the save.
        if (totalDownloadedByteCount > SHARE_1M || totalUploadedByteCount > SHARE_1M) {
            // No file hash is set on this row; sumCommitShareInfo treats rows with an empty hash
            // as kernel rows.
            UploadShare uploadShare = new UploadShare();
            uploadShare.setDhtStarted(mKERNEL_INFO.dhtStarted ? 1 : 0);
            uploadShare.setTotalDownloadConnectionCount(mKERNEL_INFO.totalDownloadConnectionCount);
            uploadShare.setDownloadCount(mKERNEL_INFO.downloadCount);
            uploadShare.setTotalDownloadSpeed(mKERNEL_INFO.totalDownloadSpeed);
            uploadShare.setTotalUploadSpeed(mKERNEL_INFO.totalUploadSpeed);
            uploadShare.setTotalDownloadedByteCount(totalDownloadedByteCount);
            uploadShare.setTotalUploadedByteCount(totalUploadedByteCount);
            uploadShare.setPeersNum(mKERNEL_INFO.peersNum);

            uploadShare.setDhtConnectedNodeNum(mKERNEL_INFO.dhtConnectedNodeNum);
            uploadShare.setDhtCachedNodeNum(mKERNEL_INFO.dhtCachedNodeNum);
            uploadShare.setDhtTorrentNum(mKERNEL_INFO.dhtTorrentNum);
            DaoUtils.getUploadShareManager(app).insertObject(uploadShare);

            // The snapshot moves forward only on a save, so growth below the threshold is not
            // lost.
            mPreKERNEL_INFO = mKERNEL_INFO;
        } else {
            Debuger.printfError(TAG, "dont save kernel");
            return false;
        }
        return true;
    }

    /**
     * For every stream other than the one whose id app holds, a stream in the downloading or
     * paused state is passed to P2PTrans.isSetOnlyUpload with true; the result is only logged.
     * This repeats every sampled tick.
     */
    private void setUpLoadOnly(P2PTrans.StreamInfo stream) {
        if (stream != null && stream.getId() != null) {
            DLBT_DOWNLOAD_STATE downloadInfo = DLBT_DOWNLOAD_STATE.fromInteger(stream.getBtStatus());
            if (!stream.getId().equals(app.getmStreamId())) {
                switch (downloadInfo) {
                    case BTDS_DOWNLOADING:
                    case BTDS_PAUSED:
                        boolean setOnlyUpload = P2PTrans.isSetOnlyUpload(DLString.serverPort, stream.getId(), true);
                        Debuger.printfError("isSetOnlyUpload----" + setOnlyUpload);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Slot rule: with isFileHash true, the first slot whose hash equals the record's; with false,
     * the first slot with an empty hash. If no slot qualifies, nothing changes. With true, the
     * record's hash must not be null.
     */
    private void addUploadDL(UploadShare uploadShare, boolean isFileHash) {
        int size1 = mUploadShares.size();
        String fileHash = uploadShare.getFileHash();
        for (int j = 0; j < size1; j++) {
            UploadShare uploadShare1 = mUploadShares.get(j);
            if (isFileHash ? !fileHash.equals(uploadShare1.getFileHash()) : !TextUtils.isEmpty(uploadShare1.getFileHash()))
                continue;
            uploadShare1.setStreamId(uploadShare.getStreamId());
            uploadShare1.setVideoStatus(uploadShare.getVideoStatus());
            uploadShare1.setVideoName(uploadShare.getVideoName());
            uploadShare1.setVideoTotalDownloadedByte(uploadShare.getVideoTotalDownloadedByte());
            uploadShare1.setVideoTotalUploadedByte(uploadShare.getVideoTotalUploadedByte());
            uploadShare1.setPeersTotalDownloadedByte(uploadShare.getPeersTotalDownloadedByte());
            uploadShare1.setPeersTotalUploadedByte(uploadShare.getPeersTotalUploadedByte());
            uploadShare1.setPeersIp(uploadShare.getPeersIp());
            uploadShare1.setP2sp(uploadShare.getP2sp());
            uploadShare1.setP2spIp(uploadShare.getP2spIp());
            uploadShare1.setUdpTotalDownloadedByte(uploadShare.getUdpTotalDownloadedByte());
            uploadShare1.setUdpTotalUploadedByte(uploadShare.getUdpTotalUploadedByte());
            uploadShare1.setUdpIp(uploadShare.getUdpIp());
            uploadShare1.setFileHash(uploadShare.getFileHash());
            uploadShare1.setVideoid(uploadShare.getVideoid());
            uploadShare1.setSeason(uploadShare.getSeason());
            uploadShare1.setEpisode(uploadShare.getEpisode());
            break;
        }
    }

    /**
     * For each tracked hash, subtracts the counters last saved for that hash, or uses the full
     * values if none were saved, and writes a row when the video counters grew by more than 1 MiB.
     * Example: 5 MiB now against 4.5 MiB saved writes nothing; at 6 MiB a 1.5 MiB row is written
     * and 6 MiB becomes the new base.
     */
    private void saveUploadShare() {
        int size = mUploadShares.size();
        for (int i = 0; i < size; i++) {
            UploadShare uploadShare = mUploadShares.get(i);
            if (TextUtils.isEmpty(uploadShare.getFileHash())) {
                continue;
            }
            UploadShare deltaShare = new UploadShare();
            int size1 = mPreUploadShares.size();
            boolean isFound = false;
            for (int j = 0; j < size1; j++) {
                UploadShare preUploadShare = mPreUploadShares.get(j);
                Debuger.printfError(i + ":" + j + " " + preUploadShare.toString());
                // The identity and IP fields are copied inside this loop. deltaShare gets them
                // only because mPreUploadShares is never empty; initParams gives it three slots.
                deltaShare.setStreamId(uploadShare.getStreamId());
                deltaShare.setVideoStatus(uploadShare.getVideoStatus());
                deltaShare.setVideoName(uploadShare.getVideoName());

                deltaShare.setPeersIp(uploadShare.getPeersIp());
                deltaShare.setP2spIp(uploadShare.getP2spIp());
                deltaShare.setUdpIp(uploadShare.getUdpIp());

                deltaShare.setFileHash(uploadShare.getFileHash());
                deltaShare.setVideoid(uploadShare.getVideoid());
                deltaShare.setSeason(uploadShare.getSeason());
                deltaShare.setEpisode(uploadShare.getEpisode());
                // Only the counters wait for a matching previous slot; the identity fields were
                // already copied above.
                if (!uploadShare.getFileHash().equals(preUploadShare.getFileHash())) {
                    Debuger.printfError("saveUploadDL:" + "no found:" + i + " " + j + " ");
                    continue;
                } else {
                    isFound = true;
                }
                deltaShare.setVideoTotalDownloadedByte(uploadShare.getVideoTotalDownloadedByte() - preUploadShare.getVideoTotalDownloadedByte());
                deltaShare.setVideoTotalUploadedByte(uploadShare.getVideoTotalUploadedByte() - preUploadShare.getVideoTotalUploadedByte());

                deltaShare.setPeersTotalDownloadedByte(uploadShare.getPeersTotalDownloadedByte() - preUploadShare.getPeersTotalDownloadedByte());
                deltaShare.setPeersTotalUploadedByte(uploadShare.getPeersTotalUploadedByte() - preUploadShare.getPeersTotalUploadedByte());

                deltaShare.setP2sp(uploadShare.getP2sp() - preUploadShare.getP2sp());

                deltaShare.setUdpTotalDownloadedByte(uploadShare.getUdpTotalDownloadedByte() - preUploadShare.getUdpTotalDownloadedByte());
                deltaShare.setUdpTotalUploadedByte(uploadShare.getUdpTotalUploadedByte() - preUploadShare.getUdpTotalUploadedByte());
                Debuger.printfError("saveUploadDL:" + "found:" + i + " " + j + " ");

                break;
            }
            // A hash never saved before reports its whole totals as the first delta.
            if (!isFound) {
                deltaShare.setVideoTotalDownloadedByte(uploadShare.getVideoTotalDownloadedByte());
                deltaShare.setVideoTotalUploadedByte(uploadShare.getVideoTotalUploadedByte());

                deltaShare.setPeersTotalDownloadedByte(uploadShare.getPeersTotalDownloadedByte());
                deltaShare.setPeersTotalUploadedByte(uploadShare.getPeersTotalUploadedByte());

                deltaShare.setP2sp(uploadShare.getP2sp());

                deltaShare.setUdpTotalDownloadedByte(uploadShare.getUdpTotalDownloadedByte());
                deltaShare.setUdpTotalUploadedByte(uploadShare.getUdpTotalUploadedByte());
            }
            Debuger.printfError("saveUploadDL_OK+:" + i + " " + deltaShare.toString());
            String p2spIp = deltaShare.getP2spIp();
            if (!TextUtils.isEmpty(p2spIp)) {
                deltaShare.setP2spIp(p2spIp);
            }
            String peersIp = deltaShare.getPeersIp();
            if (!TextUtils.isEmpty(peersIp)) {
                deltaShare.setPeersIp(peersIp);
            }
            String uDPIp = deltaShare.getUdpIp();
            if (!TextUtils.isEmpty(uDPIp)) {
                deltaShare.setUdpIp(uDPIp);
            }
            long peer = deltaShare.getVideoTotalDownloadedByte();
            long upload = deltaShare.getVideoTotalUploadedByte();
            Debuger.printfError("saveUploadDL peer:" + i + ": " + Utils.getDisplayFileSize(peer) + " " + Utils.getDisplayFileSize(upload));
            // Only the video counters gate the save; the peer, UDP and p2sp deltas are stored with
            // the row but never trigger it.
            if (peer > SHARE_1M || upload > SHARE_1M) {
                DaoUtils.getUploadShareManager(app).insertObject(deltaShare);

                // The previous slot gets the current totals, not the delta, so the next delta is
                // measured from this save; a new hash takes the first empty previous slot.
                addPreUploadDL(uploadShare, isFound);
                Debuger.printfError(TAG, "saveUploadDL_OK-:" + i + " " + deltaShare.toString());
            } else {
                Debuger.printfError("dont save peer");
            }
        }
    }

    /**
     * Same slot rule as addUploadDL, applied to mPreUploadShares; it also copies the kernel-level
     * fields.
     */
    private void addPreUploadDL(UploadShare uploadShare, boolean isFileHash) {
        int size1 = mPreUploadShares.size();
        String fileHash = uploadShare.getFileHash();
        for (int j = 0; j < size1; j++) {
            UploadShare uploadShare1 = mPreUploadShares.get(j);
            if (isFileHash ? !fileHash.equals(uploadShare1.getFileHash()) : !TextUtils.isEmpty(uploadShare1.getFileHash()))
                continue;
            uploadShare1.setDhtStarted(uploadShare.getDhtStarted());
            uploadShare1.setTotalDownloadConnectionCount(uploadShare.getTotalDownloadConnectionCount());
            uploadShare1.setDownloadCount(uploadShare.getDownloadCount());
            uploadShare1.setTotalDownloadSpeed(uploadShare.getTotalDownloadSpeed());
            uploadShare1.setTotalUploadSpeed(uploadShare.getTotalUploadSpeed());
            uploadShare1.setTotalDownloadedByteCount(uploadShare.getTotalDownloadedByteCount());
            uploadShare1.setTotalUploadedByteCount(uploadShare.getTotalUploadedByteCount());
            uploadShare1.setPeersNum(uploadShare.getPeersNum());
            uploadShare1.setDhtConnectedNodeNum(uploadShare.getDhtConnectedNodeNum());
            uploadShare1.setDhtCachedNodeNum(uploadShare.getDhtCachedNodeNum());
            uploadShare1.setDhtTorrentNum(uploadShare.getDhtTorrentNum());
            uploadShare1.setStreamId(uploadShare.getStreamId());
            uploadShare1.setVideoStatus(uploadShare.getVideoStatus());
            uploadShare1.setVideoName(uploadShare.getVideoName());
            uploadShare1.setVideoTotalDownloadedByte(uploadShare.getVideoTotalDownloadedByte());
            uploadShare1.setVideoTotalUploadedByte(uploadShare.getVideoTotalUploadedByte());
            uploadShare1.setPeersTotalDownloadedByte(uploadShare.getPeersTotalDownloadedByte());
            uploadShare1.setPeersTotalUploadedByte(uploadShare.getPeersTotalUploadedByte());
            uploadShare1.setPeersIp(uploadShare.getPeersIp());
            uploadShare1.setP2sp(uploadShare.getP2sp());
            uploadShare1.setP2spIp(uploadShare.getP2spIp());
            uploadShare1.setUdpTotalDownloadedByte(uploadShare.getUdpTotalDownloadedByte());
            uploadShare1.setUdpTotalUploadedByte(uploadShare.getUdpTotalUploadedByte());
            uploadShare1.setUdpIp(uploadShare.getUdpIp());
            uploadShare1.setFileHash(uploadShare.getFileHash());
            uploadShare1.setVideoid(uploadShare.getVideoid());
            uploadShare1.setSeason(uploadShare.getSeason());
            uploadShare1.setEpisode(uploadShare.getEpisode());
            Debuger.printfError("addPreUploadDL_OK:" + j + " " + mPreUploadShares.get(j).toString());
            break;
        }
    }

    /**
     * Scratch map shared by all getIPs calls; it is cleared at the start of each call.
     */
    private HashMap<String, String> mIPMap;

    /**
     * Returns the union of two "|"-separated IP lists, without duplicates or empty parts, capped
     * at IP_MAX entries. Order follows HashMap iteration, not input order. Example: "a|b" and
     * "b|c" give a, b and c joined in map order; two empty inputs give "".
     */
    private String getIPs(String s1, String s2) {
        if (TextUtils.isEmpty(s1) && TextUtils.isEmpty(s2)) {
            return "";
        }
        if (mIPMap == null) {
            mIPMap = new HashMap<>(IP_MAX);
        }
        mIPMap.clear();
        String ips = "";
        if (!TextUtils.isEmpty(s1)) {
            String[] spls = s1.split("\\|");
            for (int k = 0; k < spls.length; k++) {
                String ip = spls[k];
                if (!TextUtils.isEmpty(ip)) {
                    mIPMap.put(ip, ip);
                }
            }
        }
        if (!TextUtils.isEmpty(s2)) {
            String[] spls = s2.split("\\|");
            for (int k = 0; k < spls.length; k++) {
                String ip = spls[k];
                if (!TextUtils.isEmpty(ip)) {
                    mIPMap.put(ip, ip);
                }
            }
        }
        int i = 0;
        // The counter stops the join after 20 keys; when there are more distinct IPs, which ones
        // are kept depends on map order.
        for (Iterator<Map.Entry<String, String>> iterator = mIPMap.entrySet().iterator(); iterator.hasNext() && (i < IP_MAX); i++) {
            Map.Entry<String, String> next = iterator.next();
            String key = next.getKey();
            if (TextUtils.isEmpty(ips)) {
                ips = key;
            } else {
                ips = ips + "|" + key;
            }
        }
        return ips;
    }

    /**
     * Sums peer traffic for one stream by connection type: 0 counts as peers with both directions,
     * 1 as p2sp with download only, 2 as UDP with both directions; other types are ignored. IP
     * strings may repeat here, since getIPs removes duplicates later.
     */
    private void printfPeers(int port, String id, boolean store) {
        P2PTrans.PeersResult res = P2PTrans.getPeersResult(port, id);
        List<P2PTrans.Peer> peers = res.getPeers();
        if (peers != null) {
            int sizePeers = peers.size();
            Debuger.printfError("peers:count." + sizePeers);
            String p2spIps = "";
            String peersIps = "";
            String udpIps = "";
            int connectionType;
            String client;
            String ip;
            long peersDownloadedBytes = 0;
            long peersUploadedBytes = 0;
            long p2spDownloadedBytes = 0;
            long udpDownloadedBytes = 0;
            long udpUploadedBytes = 0;
            for (int i = 0; i < sizePeers; i++) {
                P2PTrans.Peer peer = peers.get(i);
                if (peer != null) {
                    ip = peer.getIp();
                    client = peer.getClient();
                    long totalDownloadedBytes = peer.getDownloadedBytes();
                    long totalUploadedBytes = peer.getUploadedBytes();
                    // Peers that have moved no bytes in either direction are skipped, so their IPs
                    // are not listed.
                    if (0 == totalDownloadedBytes && 0 == totalUploadedBytes) continue;
                    connectionType = peer.getConnectionType();
                    switch (connectionType) {
                        case 0:
                            peersDownloadedBytes += totalDownloadedBytes;
                            peersUploadedBytes += totalUploadedBytes;
                            peersIps = TextUtils.isEmpty(peersIps) ? ip : peersIps + "|" + ip;
                            break;
                        case 1:
                            p2spDownloadedBytes += totalDownloadedBytes;
                            p2spIps = TextUtils.isEmpty(p2spIps) ? ip : p2spIps + "|" + ip;
                            break;
                        case 2:
                            udpDownloadedBytes += totalDownloadedBytes;
                            udpUploadedBytes += totalUploadedBytes;
                            udpIps = TextUtils.isEmpty(udpIps) ? ip : udpIps + "|" + ip;
                            break;
                    }
                }
            }
            // With store false, nothing is stored. When getPeers returns null, the fields keep
            // their previous values.
            if (store) {
                mPeersTotalUploadedByte = peersUploadedBytes;
                mPeersTotalDownloadedByte = peersDownloadedBytes;
                mPeersIP = peersIps;

                mP2sp = p2spDownloadedBytes;
                mP2spIP = p2spIps;

                mUdpTotalUploadedByte = udpUploadedBytes;
                mUdpTotalDownloadedByte = udpDownloadedBytes;
                mUdpIP = udpIps;
            }
        } else {
            Debuger.printfError("peers:" + res.getCode());
        }
    }

    private void printDOWNLOADER_INFO(long handle, boolean store) {
        // Reads the kernel from MyApplication.getInstance(); within a tick this runs only after
        // saveKernel has found that kernel non-null.
        DOWNLOADER_INFO downloaderInfo = MyApplication.getInstance().mTordarelBT.DLBT_GetDownloaderInfo(handle);
        if (downloaderInfo != null && store) {
            mFileHash = downloaderInfo.infoHash;
            mVideoTotalPayloadBytesDown = downloaderInfo.totalPayloadBytesDown;
            mVideoTotalUploadedByte = downloaderInfo.totalUploadedBytes;
            mTotalServerPayloadBytes = downloaderInfo.totalServerPayloadBytes;
        }
    }

    /**
     * Builds one report from every saved row. Kernel-level fields come from the first empty-hash
     * row that QueryAll returns; total byte counts are summed over all rows; stream rows are
     * grouped by file hash with their counters summed and IPs merged. With no rows, mCommitInfo
     * becomes null and nothing is sent.
     */
    private void sumCommitShareInfo() {
        List<UploadShare> shareList = DaoUtils.getUploadShareManager(app).QueryAll(UploadShare.class);
        if (shareList != null) {
            int size = shareList.size();
            if (size > 0) {
                mCommitInfo = new CommitInfo();
                CommitInfoOfData commitInfoOfData = new CommitInfoOfData();
                mCommitInfo.setData(commitInfoOfData);
                commitInfoOfData.setStreams(new ArrayList<>());
            } else {
                mCommitInfo = null;
            }
            mUploadId = 0;
            boolean isFirst = false;
            CommitInfoOfStream commitInfoOfStream = null;
            for (int i = 0; i < size; i++) {
                UploadShare uploadShare = shareList.get(i);
                // Tracks the highest id among all rows read, so the delete after a successful
                // upload covers exactly these rows plus none saved later.
                if (uploadShare.getId() > mUploadId) {
                    mUploadId = uploadShare.getId();
                }
                if (!isFirst) {
                    if (TextUtils.isEmpty(uploadShare.getFileHash())) {
                        isFirst = true;

                        mCommitInfo.setDhtStarted(uploadShare.getDhtStarted());
                        mCommitInfo.setTotalDownloadConnectionCount(uploadShare.getTotalDownloadConnectionCount());
                        mCommitInfo.setDownloadCount(uploadShare.getDownloadCount());
                        mCommitInfo.setTotalDownloadSpeed(uploadShare.getTotalDownloadSpeed());
                        mCommitInfo.setTotalUploadSpeed(uploadShare.getTotalUploadSpeed());
                        mCommitInfo.setPeersNum(uploadShare.getPeersNum());
                        mCommitInfo.setDhtConnectedNodeNum(uploadShare.getDhtConnectedNodeNum());
                        mCommitInfo.setDhtCachedNodeNum(uploadShare.getDhtCachedNodeNum());
                        mCommitInfo.setDhtTorrentNum(uploadShare.getDhtTorrentNum());
                    }
                }
                // The totals are summed before the empty-hash check, so kernel and stream rows
                // both add to them.
                mCommitInfo.setTotalDownloadedByteCount(uploadShare.getTotalDownloadedByteCount() + mCommitInfo.getTotalDownloadedByteCount());
                mCommitInfo.setTotalUploadedByteCount(uploadShare.getTotalUploadedByteCount() + mCommitInfo.getTotalUploadedByteCount());
                if (TextUtils.isEmpty(uploadShare.getFileHash())) {
                    continue;
                }

                boolean isHas = false;
                int sizeStreams;
                List<CommitInfoOfStream> streams = mCommitInfo.getData().getStreams();
                sizeStreams = streams.size();
                for (int j = 0; j < sizeStreams; j++) {
                    commitInfoOfStream = streams.get(j);
                    if (!TextUtils.isEmpty(commitInfoOfStream.getFileHash())) {
                        if (commitInfoOfStream.getFileHash().equals(uploadShare.getFileHash())) {
                            isHas = true;
                            break;
                        }
                    }
                }
                // A new hash gets a new stream entry; a repeated hash reuses the entry found
                // above, so its counters add up.
                if (!isHas) {
                    commitInfoOfStream = new CommitInfoOfStream();
                    streams.add(commitInfoOfStream);
                }
                String videoName = uploadShare.getVideoName();
                String storedVideoName = commitInfoOfStream.getVideoName();

                commitInfoOfStream.setStreamId(uploadShare.getStreamId());
                commitInfoOfStream.setFileHash(uploadShare.getFileHash());
                commitInfoOfStream.setVideoid(uploadShare.getVideoid());
                commitInfoOfStream.setSeason(uploadShare.getSeason());
                commitInfoOfStream.setEpisode(uploadShare.getEpisode());


                commitInfoOfStream.setVideoStatus(uploadShare.getVideoStatus());
                // The first non-empty name seen for a hash is kept; identity fields such as stream
                // id take the last row's values.
                if (TextUtils.isEmpty(storedVideoName)) {
                    commitInfoOfStream.setVideoName(TextUtils.isEmpty(videoName) ? "" : videoName);
                }
                commitInfoOfStream.setVideoTotalDownloadedByte(commitInfoOfStream.getVideoTotalDownloadedByte() + uploadShare.getVideoTotalDownloadedByte());
                commitInfoOfStream.setVideoTotalUploadedByte(commitInfoOfStream.getVideoTotalUploadedByte() + uploadShare.getVideoTotalUploadedByte());

                commitInfoOfStream.setPeersTotalDownloadedByte(commitInfoOfStream.getPeersTotalDownloadedByte() + uploadShare.getPeersTotalDownloadedByte());
                commitInfoOfStream.setPeersTotalUploadedByte(commitInfoOfStream.getPeersTotalUploadedByte() + uploadShare.getPeersTotalUploadedByte());
                String peersIp = uploadShare.getPeersIp();
                commitInfoOfStream.setPeersIp(getIPs(commitInfoOfStream.getPeersIp(), peersIp));

                commitInfoOfStream.setP2sp(commitInfoOfStream.getP2sp() + uploadShare.getP2sp());
                String p2spIp = uploadShare.getP2spIp();
                commitInfoOfStream.setP2spIp(getIPs(commitInfoOfStream.getP2spIp(), p2spIp));

                commitInfoOfStream.setUdpTotalDownloadedByte(commitInfoOfStream.getUdpTotalDownloadedByte() + uploadShare.getUdpTotalDownloadedByte());
                commitInfoOfStream.setUdpTotalUploadedByte(commitInfoOfStream.getUdpTotalUploadedByte() + uploadShare.getUdpTotalUploadedByte());
                String udpIp = uploadShare.getUdpIp();
                commitInfoOfStream.setUdpIp(getIPs(commitInfoOfStream.getUdpIp(), udpIp));
            }
            if (mCommitInfo != null) {
                Gson gson = GsonFactory.getSingletonGson();
                // This first log shows the raw byte sums before scaling.
                String json = gson.toJson(mCommitInfo);
                Debuger.printfError(mUploadId + "+++" + json);


                // Integer division: 3,500,000 bytes becomes 3, and any value below 1,048,576 bytes
                // becomes 0.
                mCommitInfo.setTotalDownloadedByteCount(mCommitInfo.getTotalDownloadedByteCount() / SHARE_1M);
                mCommitInfo.setTotalUploadedByteCount(mCommitInfo.getTotalUploadedByteCount() / SHARE_1M);
                CommitInfoOfData data = mCommitInfo.getData();
                List<CommitInfoOfStream> streams = data.getStreams();
                int sizeStreams = streams.size();
                for (int j = 0; j < sizeStreams; j++) {
                    CommitInfoOfStream commitInfoOfStream1 = streams.get(j);
                    commitInfoOfStream1.setVideoTotalDownloadedByte(commitInfoOfStream1.getVideoTotalDownloadedByte() / SHARE_1M);
                    commitInfoOfStream1.setVideoTotalUploadedByte(commitInfoOfStream1.getVideoTotalUploadedByte() / SHARE_1M);

                    commitInfoOfStream1.setPeersTotalDownloadedByte(commitInfoOfStream1.getPeersTotalDownloadedByte() / SHARE_1M);
                    commitInfoOfStream1.setPeersTotalUploadedByte(commitInfoOfStream1.getPeersTotalUploadedByte() / SHARE_1M);

                    commitInfoOfStream1.setUdpTotalDownloadedByte(commitInfoOfStream1.getUdpTotalDownloadedByte() / SHARE_1M);
                    commitInfoOfStream1.setUdpTotalUploadedByte(commitInfoOfStream1.getUdpTotalUploadedByte() / SHARE_1M);

                    commitInfoOfStream1.setP2sp(commitInfoOfStream1.getP2sp() / SHARE_1M);
                }
                UploadShareRecordManager uploadShareRecordManager = DaoUtils.getUploadShareRecordManager(app);
                List<UploadShareRecord> records = uploadShareRecordManager.QueryAll(UploadShareRecord.class);
                if (records != null && !records.isEmpty()) {
                    // Removes each stream that equals one built from a stored UploadShareRecord,
                    // so a stream already recorded is left out of later reports.
                    for (UploadShareRecord shareRecord : records) {//将不上传的去除
                        if (streams != null && !streams.isEmpty()) {
                            streams.remove(new CommitInfoOfStream(shareRecord));
                        }
                    }
                }
                List<CommitInfoOfStream> streams2uploadStreams = data.getStreams();
                if (streams2uploadStreams != null && !streams2uploadStreams.isEmpty()) {
                    // Remaining streams are recorded before the upload result is known, so they
                    // are left out of later reports even if this upload fails.
                    uploadShareRecordManager.insertOrUpdate(streams2uploadStreams);//将要上传的数据添加至记录表中
                }

                String commitJson = gson.toJson(mCommitInfo);
                Debuger.printfError(mUploadId + "---" + commitJson);
                commitShareJson(commitJson);
            }
        }
    }

    /**
     * 提交数据
     *
     * @param commitInfoJson
     */
    private void commitShareJson(String commitInfoJson) {
        // Posts the report; on code 0 the summed rows are deleted. Any other code or a failure
        // keeps the rows, so they are summed again in the next report.
        Logger.e("上传数据---" + commitInfoJson);
        Debuger.printfError(TAG, commitInfoJson);
        OkHttpTools.doPost(InterfaceConfig.HOST_UPLOADTRAFFIC,
                "/movieTraffic/uploadtraffic/uploadapktraffic?",
                commitInfoJson, String.valueOf(System.currentTimeMillis()), new OkHttpTools.HttpCallBack() {
                    @Override
                    public void onSuccess(String value) {
                        try {
                            Debuger.printfError(TAG, value);
                            // A TypeToken gives Gson the UpLoadResult type for parsing.
                            Type type = new TypeToken<UpLoadResult>() {
                            }.getType();
                            UpLoadResult upLoadResult = GsonFactory.getSingletonGson().fromJson(value, type);
                            if (upLoadResult != null) {
                                if (upLoadResult.getCode() == 0) {
                                    Logger.e("上传数据成功删除本地  db  记录 id 为" + mUploadId);
                                    UploadShareManager uploadShareManager = DaoUtils.getUploadShareManager(app);
                                    // Every row up to mUploadId, kernel and stream rows alike,
                                    // was summed into this report and is deleted; rows saved
                                    // since stay. mUploadId is a field, so it must still hold the
                                    // value from the sumCommitShareInfo call that built this JSON.
                                    List<UploadShare> shareList = uploadShareManager.QueryAll(UploadShare.class);
                                    List<Long> deleteList = new ArrayList<>();
                                    for (UploadShare uploadShare : shareList) {
                                        if (uploadShare.getId() <= mUploadId) deleteList.add(uploadShare.getId());
                                    }
                                    uploadShareManager.deleteByIds(deleteList);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String err) {
                        Debuger.printfError("commitShareJson", err);
                        Logger.e("上传数据失败  失败原因" + err);
                    }
                });

    }


    @Override
    public List<Class<? extends AppStartTask>> getDependsTaskList() {
        // No dependencies, so the startup framework can run this task without waiting for other
        // tasks.
        return null;
    }

    @Override
    public boolean isRunOnMainThread() {
        // false keeps run off the main thread, which the blocking database reads and the sleeps
        // inside it rely on.
        return false;
    }

}
