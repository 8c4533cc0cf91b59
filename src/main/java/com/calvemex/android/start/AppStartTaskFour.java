/*
 * Sets up the global player library, toasts and the HTTP layer after tasks Two and Three. The
 * player setup registers two decoder plans and turns on play records, keeping up to 100 records.
 * Those records are stored in the history database through callbacks keyed by the DataSource sid.
 * The HTTP setup sends requests through a new OkHttpClient with three retries. It also reports
 * Gson type mismatches to Bugly without changing how parsing proceeds.
 */
package com.calvemex.android.start;

import android.app.Application;
import android.util.Log;

import com.android.evpadv5.db.DaoUtils.DaoUtils;
import com.android.evpadv5.db.DaoUtils.HistoryManager;
import com.ev.player.model.Model_history;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastUtils;
import com.kk.taurus.exoplayer.ExoMediaPlayer;
import com.kk.taurus.ijkplayer.IjkPlayer;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.config.PlayerLibrary;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.entity.DecoderPlan;
import com.kk.taurus.playerbase.log.PLog;
import com.kk.taurus.playerbase.record.OnRecordCallBack;
import com.kk.taurus.playerbase.record.PlayRecordManager;
import com.calvemex.android.base.http.model.RequestHandler;
import com.calvemex.android.base.http.model.RequestServer;
import cn.tordarel.utils.common.ToastTVStyle;
import com.tencent.bugly.crashreport.CrashReport;
import com.wxy.appstartfaster.executor.TaskExceutorManager;
import com.wxy.appstartfaster.task.AppStartTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

public class AppStartTaskFour extends AppStartTask {

    /**
     * Kept for the lifetime of the task because the record callbacks use it long after run
     * returns, each time they open the history database.
     */
    private Application context;

    public AppStartTaskFour(Application context) {
        this.context = context;
    }

    @Override
    public void run() {
        long sTime = System.currentTimeMillis();
        //初始化播放器
        initPlayer();
        //初始化Toast框架
        initToast();
        //初始化HTTP
        initHttp();
        Log.i("Task:", "AppStartTaskFour执行耗时: " + (System.currentTimeMillis() - sTime));
    }

    @Override
    public boolean isRunOnMainThread() {
        return true;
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
        clss.add(AppStartTaskTwo.class);
        clss.add(AppStartTaskThree.class);
        return clss;
    }

    //播放器
    private void initPlayer() {
        // init player lib global configure.
        // 使用默认的网络状态改变事件生产者。
        PlayerConfig.setUseDefaultNetworkEventProducer(true);

        // Each plan carries a numeric id, a player class name and a display name; the ids here are
        // 2 for ExoPlayer and 1 for IjkPlayer.
        PlayerConfig.addDecoderPlan(new DecoderPlan(2, ExoMediaPlayer.class.getName(), "ExoPlayer"));
        PlayerConfig.addDecoderPlan(new DecoderPlan(1, IjkPlayer.class.getName(), "IjkPlayer"));

        // enable record feature.
        PlayerConfig.playRecord(true);

        // config record feature.
        PlayRecordManager.setRecordConfig(
                new PlayRecordManager.RecordConfig.Builder()
                        .setMaxRecordCount(100)
                        .setOnRecordCallBack(new OnRecordCallBack() {
                            // Looks up the history row by sid. If none exists, a new row is
                            // inserted with position, JSON, sid, playing index and time. Otherwise
                            // the same fields are overwritten and the row is updated. The saved
                            // position is returned unchanged.
                            @Override
                            public int onSaveRecord(DataSource dataSource, int currentPos) {
                                HistoryManager dbinstance = DaoUtils.getHistoryInstance(context);
                                Model_history history = dbinstance.loadBySid(dataSource.getSid());
                                if (history == null) {
                                    history = new Model_history();
                                    history.setPlayPos(currentPos);
                                    history.setJson(dataSource.getJson());
                                    history.setSubcatid(dataSource.getSid());
                                    history.setPlayIndex(dataSource.getPlayingPos());
                                    history.setUpdateTime(System.currentTimeMillis());
                                    dbinstance.insertObject(history);
                                } else {
                                    history.setPlayPos(currentPos);
                                    history.setSubcatid(dataSource.getSid());
                                    history.setJson(dataSource.getJson());
                                    history.setUpdateTime(System.currentTimeMillis());
                                    history.setPlayIndex(dataSource.getPlayingPos());
                                    dbinstance.updateObject(history);
                                }
                                return currentPos;
                            }

                            @Override
                            public int onGetRecord(DataSource dataSource) {
                                // The resume position comes from the DataSource's own start
                                // position, not from the stored history row.
                                return dataSource.getStartPos();
                            }

                            @Override
                            public int onResetRecord(DataSource dataSource) {
                                // Keeps the row but sets its position back to 0 and refreshes its
                                // time. If the sid has no row, nothing happens.
                                HistoryManager dbinstance = DaoUtils.getHistoryInstance(context);
                                Model_history history = dbinstance.loadBySid(dataSource.getSid());
                                if (history != null) {
                                    history.setPlayPos(0);
                                    history.setUpdateTime(System.currentTimeMillis());
                                    dbinstance.updateObject(history);
                                }
                                return 0;
                            }

                            @Override
                            public int onRemoveRecord(DataSource dataSource) {
                                // Deletes only the row for this sid; a sid with no row is ignored.
                                HistoryManager dbinstance = DaoUtils.getHistoryInstance(context);
                                Model_history history = dbinstance.loadBySid(dataSource.getSid());
                                if (history != null) {
                                    dbinstance.deleteObject(history);
                                }
                                return 0;
                            }

                            @Override
                            public void onClearRecord() {
                                HistoryManager dbinstance = DaoUtils.getHistoryInstance(context);
                                // Removes every history row, not only those written by the player.
                                dbinstance.deleteAll(Model_history.class);
                            }
                        })
                        .build());

        // The decoder plans and record settings above are all registered before the library is
        // initialized here.
        PlayerLibrary.init(context);
        PLog.LOG_OPEN = true;
    }

    private void initToast() {
        ToastUtils.init(context);
        // Replaces the default toast look with the TV style built from the same context.
        ToastUtils.initStyle(new ToastTVStyle(context));
    }

    //初始化http
    private void initHttp() {
        // Request logging is off, each request is retried up to three times, and request handling
        // and server settings come from RequestHandler and RequestServer.
        EasyConfig.with(new OkHttpClient.Builder().build())
                // 打印日志
                .setLogEnabled(false)
                // 设置请求处理策略
                .setHandler(new RequestHandler(context))
                // 设置请求服务器配置
                .setServer(new RequestServer())
                // 设置请求重试次数
                .setRetryCount(3)
                .into();

        // The callback only reports the requested type, the field name and the JSON token type
        // that was actually received.
        GsonFactory.setJsonCallback((typeToken, fieldName, jsonToken) -> {
            // 上报到 Bugly 错误列表
            CrashReport.postCatchedException(new IllegalArgumentException("类型解析异常：" + typeToken + "#" + fieldName + "，后台返回的类型为：" + jsonToken));
        });
    }
}
