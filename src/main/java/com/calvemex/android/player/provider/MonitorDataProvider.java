/*
 * Turns the episode chosen in a ContentInfo into a playable address and hands it to the player
 * through the BaseDataProvider callbacks. handleSourceData stores the DataSource, signals start
 * and stops any live channel on the local play server. changeEpisodes then finds the CliList whose
 * title equals the playing position, attaches signed request headers, picks a URL with getUrl and
 * branches on its form: torrent URLs are downloaded or found in the cache and streamed through
 * P2PTrans, http URLs go straight to the player, and "force" URLs ask the local play server to
 * switch channel. The navigation methods rewrite the playing position on the stored source and
 * re-enter handleSourceData, so handleSourceData must run once before any of them. The torrent
 * path shares the retries counter, the dramaViewInfo record and the data field across asynchronous
 * download, IO and UI callbacks.
 */
package com.calvemex.android.player.provider;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.tordarel.DLBT.DLBT_DOWNLOAD_STATE;
import cn.tordarel.DLBT.DOWNLOADER_INFO;
import cn.tordarel.p2ptrans.P2PTrans;
import cn.tordarel.utils.common.DLString;
import cn.tordarel.utils.common.DLUtils;
import cn.tordarel.utils.common.Debuger;
import cn.tordarel.utils.common.Utils;

import com.android.evpadv5.db.DaoUtils.DaoUtils;
import com.ev.player.model.DramaViewInfo;
import com.ev.player.model.SubtitleBean;
import com.ev.player.util.DeviceFun;
import com.ev.player.util.MACUtils;
import com.ev.player.util.MD5;
import com.ev.player.util.MD5Util;
import com.ev.player.util.NewFileUtils;
import com.ev.player.util.StringUtil;
import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;
import com.veldavia.http.InterfaceConfig;
import com.veldavia.http.util.EncryptRule;
import com.veldavia.http.util.SPUtils;
import com.kk.taurus.playerbase.entity.ContentInfo;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.provider.BaseDataProvider;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4;
import com.liulishuo.okdownload.core.listener.assist.Listener4Assist;
import com.calvemex.android.iptv.arb.film.Configs;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.model.ItemDatas;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;
import com.xuexiang.rxutil2.rxjava.RxJavaUtils;
import com.xuexiang.rxutil2.rxjava.task.RxAsyncTask;
import com.xuexiang.rxutil2.rxjava.task.RxIOTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class MonitorDataProvider extends BaseDataProvider {
    private static String TAG = "MonitorDataProvider";
    /**
     * Created by showDownloadInfo; cancel stops it and sets it back to null, so null means no
     * polling task is scheduled.
     */
    private Timer timer;
    /**
     * The DataSource last passed to handleSourceData. playNext, playLastEpisode, switchEpisode,
     * destroy, changeEpisodes (for the headers) and the torrent start path all read it, so each of
     * them needs handleSourceData to have run first.
     */
    private DataSource data;
    /**
     * Filled by forceTvToHttp from the "force" URL and kept as fields because the asynchronous
     * success callback reads channelId after forceTvToHttp has returned.
     */
    String channelId = "";
    String streamIp = "";
    /**
     * Replaced each time changeEpisodes finds a matching episode; the torrent paths later add the
     * stream id and file hash to it and write it to the database.
     */
    private DramaViewInfo dramaViewInfo;
    /**
     * Local play server on the loopback interface; the stop_all_chan and switch_chan commands and
     * the final live channel URL are all built on this base.
     */
    private String PLAY_SERVER = "http://127.0.0.1:9906/";
    /**
     * Retry budget for torrent downloads, shared by every playTorrent call on this provider: it
     * drops by one per failed attempt and is set back to 3 once a downloaded torrent is found and
     * started.
     */
    int retries = 3;
    private boolean hasFinish = false;


    /**
     * contentInfo and context are only set here. The context is used later for the package name,
     * the cache directory, torrent file lookups, preferences and the database.
     */
    public MonitorDataProvider(ContentInfo contentInfo,Context context) {
        this.contentInfo = contentInfo;
        this.context=context;
    }

    public void setHasFinish(boolean hasFinish) {
        this.hasFinish = hasFinish;
    }

    /**
     * Fire-and-forget GET to the local play server. The callback overrides nothing, so success and
     * failure are both ignored, and playback goes on when no play server answers.
     */
    private void stopForceChannel() {
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.get(PLAY_SERVER + "api?func=stop_all_chan", new AjaxCallBack<Object>() {

        });
    }

    @Override
    public void handleSourceData(DataSource dataSource) {
        this.data = dataSource;
        onProviderDataStart();
        stopForceChannel();
        changeEpisodes(dataSource.getPlayingPos(), dataSource);
    }

    //切换播放
    public boolean playNext() {
        // The current index is found by matching playingPos against each title, first match
        // winning. Example: titles [E1, E2, E3] with E2 playing gives index 1, so E3 starts at
        // position 0 and true is returned; with E3 playing, or a title not in the list, it returns
        // false.
        String playingPos = data.getPlayingPos();
        List<ContentInfo.CliList> cliListList = data.getCliListList();
        if (null != cliListList && !cliListList.isEmpty()) {
            // A one-item list is treated as having nothing to move to, so false is returned.
            if (data.getCliListList().size() > 1) {
                int currentPos = -1;
                int size = cliListList.size();
                for (int index = 0; index < size; index++) {
                    String title = cliListList.get(index).getTitle();
                    if (playingPos.equals(title)) {
                        currentPos = index;
                        break;
                    }
                }
                if (-1 != currentPos) {
                    if (currentPos != size - 1) {
                        ContentInfo.CliList cliList = cliListList.get(++currentPos);
                        data.setPlayingPos(cliList.getTitle());
                        // The next episode starts from the beginning instead of inheriting the
                        // resume position of the episode that was playing.
                        data.setStartPos(0);
                        handleSourceData(data);
                        return true;
                    }
                }
            }
        }
        return false;
    }
    public boolean playLastEpisode() {
        // Mirror of playNext that steps back one title. Example: titles [E1, E2, E3] with E2
        // playing starts E1 at position 0; with E1 playing, index 0 means there is nothing before
        // it and false is returned.
        String playingPos = data.getPlayingPos();
        List<ContentInfo.CliList> cliListList = data.getCliListList();
        if (null != cliListList && !cliListList.isEmpty()) {
            if (data.getCliListList().size() > 1) {
                int currentPos = -1;
                int size = cliListList.size();
                for (int index = 0; index < size; index++) {
                    String title = cliListList.get(index).getTitle();
                    if (playingPos.equals(title)) {
                        currentPos = index;
                        break;
                    }
                }
                if (-1 != currentPos) {
                    if (currentPos != 0) {
                        ContentInfo.CliList cliList = cliListList.get(--currentPos);
                        data.setPlayingPos(cliList.getTitle());
                        data.setStartPos(0);
                        handleSourceData(data);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean switchEpisode(int playClarity) {
        // Selects by list index rather than by title. With three episodes, indexes 0 to 2 are
        // played and -1 or 3 return false; a one-item list returns false even for index 0.
        List<ContentInfo.CliList> cliListList = data.getCliListList();
        if (null != cliListList && !cliListList.isEmpty()) {
            if (data.getCliListList().size() > 1) {
                int size = cliListList.size();
                if (playClarity < 0 || playClarity >= size) {
                    return false;
                }
                ContentInfo.CliList cliList = cliListList.get(playClarity);
                data.setPlayingPos(cliList.getTitle());
                data.setStartPos(0);
                handleSourceData(data);
                return true;
            }
        }
        return false;
    }

    private void forceTvToHttp(String u, DataSource dataSource) {
        Logger.d("Play %s", "force");
        // The stream id and downloader handle are cleared because this is a live channel, not a
        // P2P stream, so destroy will not try to switch a stream to upload-only.
        dataSource.setStreamId(null);
        dataSource.sethDownloader(0);
        String[] site = u.split("://");
        String[] spit = site[1].split("/");
        if (spit.length > 0) {
            streamIp = spit[0];
        }
        if (spit.length > 1) {
            channelId = spit[1];
        }
        String mac = MACUtils.getMac2();
        // An MD5 digest of getMac() followed by the CPU id; it is sent in the userid parameter
        // with the getMac2() value.
        String key = MD5Util.getStringMD5_32(MACUtils.getMac() + DeviceFun.GetCpuId(context));
        FinalHttp finalHttp = new FinalHttp();
        // The switch_chan command names the channel and the upstream server; the userid value
        // packs an empty user, the MAC and the key, each introduced by a "$" marker.
        String url = PLAY_SERVER + "cmd.xml?cmd=switch_chan&id=" + channelId + "&server=" + streamIp + "&userid=$user=$mac=" + mac + "$key=" + key;
        finalHttp.get(url, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                StringBuilder stringBuilder = new StringBuilder(PLAY_SERVER);
                String url = stringBuilder.append(channelId).toString();
                dataSource.setData(url);
                Debuger.printfError("StringBuilder", t.toString());
                Logger.e("Test play %s", "丢原力地址给播放器");
                onProviderMediaDataSuccess(dataSource);
            }

            // A failed switch, or no play server, reaches the player as an error.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                onProviderError(-2, null);
            }
        });
    }

    @Override
    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    @Override
    public void destroy() {
        String streamId = data.getStreamId();
        RxJavaUtils.doInIOThread(new RxIOTask<Object>(null) {
            @Override
            public Void doInIOThread(Object obj) {
                if (!StringUtil.isBlank(streamId)) {
                    boolean ret = P2PTrans.isSetOnlyUpload(DLString.serverPort, streamId, true);
                    Debuger.printfError("setOnlyUpload streamId :" + streamId);
                    Debuger.printfError("setOnlyUpload result :" + ret);
                    stopForceChannel();
                }
                return null;
            }
        });

        cancel();
    }

    /**
     * playEpiFile is the episode title to play. When contentInfo or its Data is null the method
     * returns without any success or error callback after the headers are set, so the player only
     * ever receives the earlier start signal.
     */
    public void changeEpisodes(String playEpiFile, DataSource dataSource) {
        String httpUrl = null;
        ContentInfo.CliList cliList = null;
        List<ContentInfo.SubTitle> subtitle = null;
        if (contentInfo != null) {
            // utc is the server's clock: the local clock less the offset OkHttpTools measured
            // (local - server). ss and ks are derived from it, so the headers are rebuilt on every
            // call and stored on the source for the player's requests.
            String utc = String.valueOf(System.currentTimeMillis() - InterfaceConfig.timeDifference);
            HashMap<String, String> headers = new HashMap<>();
            // The hostmain value depends on the application's package name: one package sends
            // "six" and every other package sends "ev".
            headers.put("mac", InterfaceConfig.PARAM.MAC_LAN);
            headers.put("utc", utc);

            if (context.getApplicationContext().getPackageName().equals("com.yby.vod.v6.venus")) {
                headers.put("hostmain", "six");
            } else {
                headers.put("hostmain", "ev");
            }

            // EncryptRule derives a pair from the utc string; its first and second members are
            // sent as the ss and ks headers.
            Pair<Integer, String> encrypKey = EncryptRule.getEncrypKey(utc);
            headers.put("ss", String.valueOf(encrypKey.first));
            headers.put("ks", String.valueOf(encrypKey.second));
            // Headers go on the field, not on the dataSource parameter; they are the same object
            // when the call comes through handleSourceData.
            this.data.setExtra(headers);
            // From here to the end of the method, data means this local ContentInfo.Data and not
            // the DataSource field.
            ContentInfo.Data data = contentInfo.getData();
            if (data != null) {
                List<ContentInfo.CliList> cliListList = data.getList();
                if (cliListList != null && !cliListList.isEmpty()) {
                    //匹配分集标题
                    for (ContentInfo.CliList list : cliListList) {
                        // Exact title match, first match wins. No match is reported as error -1,
                        // which callers can tell apart from the -2 used when no URL can be found.
                        if (list.getTitle().equals(playEpiFile)) {
                            cliList = list;
                            break;
                        }
                    }
                    if (cliList == null) {
                        onProviderError(-1, null);
                        return;
                    }
                    // A fresh record for each episode: the season is always "0", the video id
                    // comes from the content, and the name and episode come from setDramaViewInfo.
                    dramaViewInfo = new DramaViewInfo();
                    dramaViewInfo.setSeason("0");
                    dramaViewInfo.setVideoid(String.valueOf(data.getVideoid()));
                    setDramaViewInfo(dataSource, dramaViewInfo);
                    // The full episode list is stored on the source so that playNext,
                    // playLastEpisode and switchEpisode can move through it later.
                    dataSource.setCliListList(cliListList);
                    // Besides returning the URL, getUrl may change the source's play clarity and
                    // other URL, the episode's http source and the global isMulHttp flag, all of
                    // which the dispatch below relies on.
                    httpUrl = getUrl(cliList, dataSource);
                    if (StringUtil.isBlank(httpUrl)) {
                        onProviderError(-2, null);
                        return;
                    }
                    subtitle = data.getSubtitle();
                    //解析字幕播放
                    if (subtitle != null && !subtitle.isEmpty()) {
                        dataSource.setPublishid(cliList.getPublishid());
                    } else {
                        dataSource.setPublishid(null);
                    }

                    Debuger.printfError("now_httpUrl", httpUrl);
                    Logger.d("Play %s", httpUrl);
                    Logger.e("Test play %s", "解析业务");
                    setAutoLoadSubtitles(dataSource);
                    // The ".torrent" suffix is checked first, so an http URL ending in ".torrent"
                    // takes the P2P path. The "http" prefix also covers https. A URL matching none
                    // of the three forms gets no provider callback.
                    if (httpUrl.endsWith(".torrent")) {
                        if (InterfaceConfig.isEnablePlayParseDomain) {
                            String uMain = Uri.parse(httpUrl).getHost();
                            String tIp = InterfaceConfig.PLAY_DOMAIN.get(uMain);
                            if (!TextUtils.isEmpty(tIp)) {
                                httpUrl = httpUrl.replace(uMain, tIp);
                            }
                            String httpsUMain = cliList.getHttpsource() == null ? null : Uri.parse(cliList.getHttpsource()).getHost();
                            String httpsTIp = InterfaceConfig.PLAY_DOMAIN.get(httpsUMain);
                            // The episode's http source is rewritten only when a mapping exists
                            // and the source ends with ".pgenc"; other sources keep their host.
                            if (!TextUtils.isEmpty(httpsTIp) && cliList.getHttpsource().endsWith(".pgenc")) {
                                cliList.setHttpsource(cliList.getHttpsource().replace(httpsUMain, httpsTIp));
                            }
                            playDl(httpUrl, dataSource, cliList);
                        } else {
                            playDl(httpUrl, dataSource, cliList);
                        }
                    } else if (httpUrl.startsWith("http")) {
                        if (InterfaceConfig.isEnablePlayParseDomain) {
                            // For plain http, hosts are swapped only for .ts, .mkv, .mp4 and .flv
                            // files and only when the mapped value passes isIp; any other URL,
                            // such as a playlist, keeps its original host.
                            if (httpUrl.endsWith(".ts") || httpUrl.endsWith(".mkv") || httpUrl.endsWith(".mp4") || httpUrl.endsWith(".flv")) {
                                String pUMain = Uri.parse(httpUrl).getHost();
                                String pTIp = InterfaceConfig.PLAY_DOMAIN.get(pUMain);
                                if (!TextUtils.isEmpty(pTIp) && isIp(pTIp)) {
                                    String pUrl = httpUrl.replace(pUMain, pTIp);
                                    playHttp(pUrl, dataSource);
                                } else {
                                    playHttp(httpUrl, dataSource);
                                }
                            } else {
                                playHttp(httpUrl, dataSource);
                            }
                        } else {
                            playHttp(httpUrl, dataSource);
                        }
                    } else if (httpUrl.startsWith("force")) {
                        //切换频道-直播
                        Debuger.printfError(httpUrl);
                        // The play type is set before the switch request because forceTvToHttp
                        // reports back only from its asynchronous callback.
                        dataSource.setPlayType("force");
                        forceTvToHttp(httpUrl, dataSource);
                    }

                } else {
                    // An empty episode list is reported to the player as -2 and sent to the crash
                    // reporter with a message.
                    onProviderError(-2, null);
                    upbugly("没有返回播放地址，播放list为空");
                }
            }

        }

    }

    private void playDl(String httpUrl, DataSource dataSource, ContentInfo.CliList cliList) {
        Debuger.printfError("---==dlurl=" + httpUrl);
        // The success and error callbacks in the torrent path come later from the download
        // listener and the asynchronous stream task; if the URL is blank, playTorrent returns at
        // once and no callback follows.
        playTorrent(httpUrl, dataSource, cliList);

        dataSource.setPlayType("DL");
    }

    /**
     * The stream id and downloader handle are cleared so P2P state from a previous episode is not
     * carried over, and destroy skips the upload-only switch for this source.
     */
    private void playHttp(String httpUrl, DataSource dataSource) {
        Debuger.printfError("---==httpurl=" + httpUrl);
        dataSource.setData(httpUrl);
        dataSource.sethDownloader(0);
        dataSource.setStreamId(null);
        dataSource.setPlayType("http");
        Logger.e("Test play %s", "丢http地址给播放器" + httpUrl);
        onProviderMediaDataSuccess(dataSource);
        MyApplication.getInstance().printStart();
    }

    /** * @param ip 待校验的IP 地址 */
    private boolean isIp(String ip) {
        if (!TextUtils.isEmpty(ip)) {
            if (ip.length() < 7 || ip.length() > 15) {
                return false;
            }
            String[] arrMatch = ip.split("\\.");
            if (arrMatch == null || 4 != arrMatch.length) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    //如果字幕为空，不加字幕，否者加载字幕
    private void setAutoLoadSubtitles(DataSource dataSource) {
        // The device locale is built as "language_COUNTRY", for example "en_US". For an Arabic
        // locale, the first subtitle whose country starts with "ar" is taken; otherwise the
        // country must equal the locale exactly.
        if (!StringUtil.isBlank(dataSource.getPublishid())) {
            String language = "";
            // From Android N the first entry of the LocaleList is used; older releases read the
            // single configuration locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList locales = MyApplication.getInstance().getResources().getConfiguration().getLocales();
                Locale locale = locales.get(0);
                language = locale.getLanguage() + "_" + locale.getCountry();
            } else {
                Locale locale = MyApplication.getInstance().getResources().getConfiguration().locale;
                language = locale.getLanguage() + "_" + locale.getCountry();
            }
            Debuger.printfError("DefaultSubtitleEngine", language);
            boolean isSubtitle = true;
            List<SubtitleBean> subtitles = ItemDatas.getSubtitles(MyApplication.getInstance());
            for (int i = 0, size = subtitles.size(); i < size; i++) {
                SubtitleBean bean = subtitles.get(i);
                if (language.startsWith("ar")) {
                    if (bean.getCountry().startsWith("ar")) {
                        isSubtitle = false;
                        dataSource.setAutoPlaySubtitleCountry(bean.getCountry());
                        dataSource.setAutoPlaySubtitleShowName(new Pair<Integer, String>(i, bean.getTitle()));
                        break;
                    }
                }else {
                    if (bean.getCountry().equals(language)) {
                        isSubtitle = false;
                        dataSource.setAutoPlaySubtitleCountry(bean.getCountry());
                        dataSource.setAutoPlaySubtitleShowName(new Pair<Integer, String>(i, bean.getTitle()));
                        break;
                    }
                }
            }
            // With no match, the entry at index 1 is used, so the subtitle list must have at least
            // two entries. Example: locale fr_FR against countries [zh_CN, en_US] finds no match
            // and selects en_US at index 1.
            if (isSubtitle) {
                SubtitleBean bean = subtitles.get(1);
                dataSource.setAutoPlaySubtitleCountry(bean.getCountry());
                dataSource.setAutoPlaySubtitleShowName(new Pair<Integer, String>(1, bean.getTitle()));
            }
        }
    }

    //根据URL去解析文件获取结果
    private void playTorrent(String massUrl, DataSource dataSource, ContentInfo.CliList cliList) {
        if (StringUtil.isBlank(massUrl)) {
            return;
        }
        // The cache file name is the MD5 of "tfile|" plus the URL, with ".torrent" added; getUrl
        // computes the same name when it checks free space, so both refer to the same file.
        String fileMd5 = MD5.md5("tfile|" + massUrl) + ".torrent";
        Debuger.printfError("SuperDownloadManager", fileMd5);
        //查询shareSeed文件夹中有没有此属子文件
        String filePath = NewFileUtils.getFilePath(context, fileMd5);
        //如果存在，开启线程
        if (!StringUtil.isBlank(filePath)) {
            Debuger.printfError("SuperDownloadManager", "种子存在");
            startPlayTorrent(filePath, dataSource, cliList);
        } else {
            Debuger.printfError("SuperDownloadManager", "去下载");
            // The torrent is downloaded into the app cache under the seed folder, named fileMd5 so
            // the lookup after completion can find it by that same name.
            String regionDiskPath = context.getCacheDir().getPath() + NewFileUtils.dLCacheSeedDir;
            File f = new File(regionDiskPath);
            if (!f.exists()) {
                try {
                    //按照指定的路径创建文件夹
                    f.mkdirs();
                    Log.d("readSDCard", f.getAbsolutePath());
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }

            // Progress callbacks come at most every 300 ms, a file that is already complete is not
            // fetched again, and the task runs with priority 10. Only taskEnd does any work; the
            // other listener methods are empty.
            new DownloadTask.Builder(massUrl, f)
                    .setFilename(fileMd5)
                    .setMinIntervalMillisCallbackProcess(300)
                    .setPassIfAlreadyCompleted(true)
                    .setPriority(10)
                    .build().enqueue(new DownloadListener4() {
                @Override
                public void taskStart(@NonNull DownloadTask task) {

                }

                @Override
                public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

                }

                @Override
                public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

                }

                @Override
                public void infoReady(DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4Assist.Listener4Model model) {

                }

                @Override
                public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset) {
                }

                @Override
                public void progress(DownloadTask task, long currentOffset) {

                }

                @Override
                public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info) {

                }

                @Override
                public void taskEnd(DownloadTask task, EndCause cause, @Nullable Exception realCause, @NonNull Listener4Assist.Listener4Model model) {
                    try {
                        Debuger.printfError("Test play", cause.toString());
                        // A completed download is looked up again by name. If found, playback
                        // starts and the retry budget goes back to 3; if not, the download is
                        // repeated while retries remain.
                        if (cause == EndCause.COMPLETED) {
                            Debuger.printfError("streamUrl", ".......");
                            String filePath = NewFileUtils.getFilePath(context, fileMd5);
                            if (!StringUtil.isBlank(filePath)) {
                                startPlayTorrent(filePath, dataSource, cliList);
                                retries = 3;
                            } else {
                                if (retries > 0) {
                                    Debuger.printfError("Test play", "url is null");
                                    retries--;
                                    playTorrent(massUrl, dataSource, cliList);
                                }
                            }
                        } else if (cause == EndCause.ERROR && retries > 0) {
                            retries--;
                            if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                                try {
                                    //子线程使用sleep
                                    Thread.sleep(1000);
                                    retryPlayTorrent(massUrl, dataSource, cliList);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        retryPlayTorrent(massUrl, dataSource, cliList);
                                    }
                                }, 1000);
                            }
                        } else if (cause == EndCause.ERROR && retries == 0) {
                            ToastUtils.show("资源缺失切换资源中");
                            Throwable ex = new Throwable("种子下载失败" + (realCause == null ? "" : realCause.getMessage()) + ",u=" + massUrl);
                            CrashReport.postCatchedException(ex);
                            String otherUrl = dataSource.getOtherUrl();
                            if (!StringUtil.isEmpty(otherUrl)) {
                                if (otherUrl.endsWith(".torrent")) {
                                    onProviderError(-2, null);
                                    upbugly("other:" + otherUrl + "," + "url=" + massUrl);
                                } else if (otherUrl.startsWith("http")) {
                                    dataSource.setData(otherUrl);
                                    onProviderMediaDataSuccess(dataSource);
                                } else if (otherUrl.startsWith("force")) {
                                    forceTvToHttp(otherUrl, dataSource);
                                    Debuger.printfError("now_httpUrl", otherUrl);
                                }
                            } else {
                                onProviderError(-2, null);
                                upbugly("重试3次下载失败" + massUrl);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Throwable ex = new Throwable(e);
                        CrashReport.postCatchedException(ex);
                    }
                }
            });


        }


    }

    //尝试切网址，重新解析
    private void retryPlayTorrent(String massUrl, DataSource dataSource, ContentInfo.CliList cliList) {
        String uMain = Uri.parse(massUrl).getHost();
        String tIp = InterfaceConfig.PLAY_DOMAIN.get(uMain);
        Debuger.printfError("---==  uMain=" + uMain + ",tIp=" + tIp);
        if (!TextUtils.isEmpty(tIp)) {
            massUrl = massUrl.replace(uMain, tIp);
        }
        String httpsUMain = cliList.getHttpsource() == null ? null : Uri.parse(cliList.getHttpsource()).getHost();
        String httpsTIp = InterfaceConfig.PLAY_DOMAIN.get(httpsUMain);
        if (!TextUtils.isEmpty(httpsTIp)) {
            cliList.setHttpsource(cliList.getHttpsource().replace(httpsUMain, httpsTIp));
        }
        playTorrent(massUrl, dataSource, cliList);
    }

    /**
     * The P2PTrans play path is stored on the source before the stream starts. On an IO thread the
     * task stops all streams, starts one for the torrent file, checks disk space, sets trackers
     * and http sources; on the UI thread a true result reports success and false falls back to the
     * http play path. Sharing of the torrent starts after either outcome.
     */
    private void startPlayTorrent(String tfile, DataSource dataSource, ContentInfo.CliList cliList) {
        Debuger.printfError("startPlayTorrent", tfile);
        String httpsource = cliList.getHttpsource();
        // isMulHttp is set by getUrl from the chosen candidate; when it is false, or the source is
        // blank, the two-argument P2PTrans variants without an http source are used.
        String finalP2sp = !InterfaceConfig.isMulHttp ? "" : httpsource;
        Debuger.printfError(TAG, "p2p 地址 " + finalP2sp);
        String url = !StringUtil.isBlank(finalP2sp) ? P2PTrans.getTorrentPlayPath(DLString.serverPort, tfile, finalP2sp) : P2PTrans.getTorrentPlayPath(DLString.serverPort, tfile);
        dataSource.setData(url);
        RxJavaUtils.executeAsyncTask(new RxAsyncTask<String, Boolean>(url) {

            @Override
            public Boolean doInIOThread(String s) {
                // Every stream on the service is stopped first, so only this torrent streams, and
                // the stop is recorded on the application object.
                String ret = P2PTrans.stopAllStream(DLString.serverPort);
                MyApplication.getInstance().setStopAllStream(true);
                Debuger.printfError("stopStream", ret);
                P2PTrans.StartStreamResult startResult =  !StringUtil.isBlank(finalP2sp) ? P2PTrans.startStream(tfile, "tfile", DLString.serverPort, finalP2sp) : P2PTrans.startStream(tfile, "tfile", DLString.serverPort);
                // A null result or any non-zero code counts as failure; returning false sends the
                // UI step to the http fallback.
                if (startResult == null || startResult.getCode() != 0) {
                    Debuger.printfError("DL startStream", "启动任务失败");
                    ToastUtils.show("启动任务失败");
                    return false;
                } else {
                    Debuger.printfError("DL startStream", "启动任务成功");
                    String mDlStreamId = startResult.getStream().getId();
                    Debuger.printfError("mDlStreamId", mDlStreamId);
                    P2PTrans.StartStreamResult streamInfo = P2PTrans.getStreamInfo(DLString.serverPort, mDlStreamId);
                    if (streamInfo != null && streamInfo.getCode() == 0) {
                        P2PTrans.StreamInfo streamInfo1 = streamInfo.getStream();
                        String handle = streamInfo1.getHandle();
                        long totalBytes = streamInfo1.getTotalBytes();
                        DLUtils dlUtils = new DLUtils();
                        // When checkNeedSize reports too little room for the file, the new stream
                        // is stopped by id, the http stream is stopped too, and false sends
                        // playback to the http fallback.
                        boolean haveSize = dlUtils.checkNeedSize(tfile, totalBytes);
                        if (haveSize) {
                            dataSource.setStreamId(mDlStreamId);
                            MyApplication.getInstance().setmStreamId(mDlStreamId);
                            String fileSize = Utils.getDisplayFileSize(totalBytes);
                            Debuger.printfLog("handle:" + (TextUtils.isEmpty(handle) ? 0 : handle) + "文件大小: " + fileSize);
                            // The handle string from the stream info is parsed as a number; an
                            // empty handle becomes 0.
                            long dHandle = TextUtils.isEmpty(handle) ? 0 : Long.parseLong(handle);
                            dataSource.sethDownloader(dHandle);
                            // A fixed tracker host in the episode's tracker list is replaced by
                            // its PLAY_DOMAIN mapping; when no mapping exists the list is used
                            // unchanged and the gap is reported to the crash reporter.
                            String trackerAddress = cliList.getTracker();
                            if (!StringUtil.isBlank(trackerAddress)) {
                                String uMain = "dlt.6868nbtc.com";
                                String tIp = InterfaceConfig.PLAY_DOMAIN.get(uMain);
                                if (!TextUtils.isEmpty(tIp)) {
                                    trackerAddress = trackerAddress.replace(uMain, tIp);
                                } else {
                                    Throwable ex = new Throwable("track域名映射为空,m=" + InterfaceConfig.PARAM.MAC_LAN);
                                    CrashReport.postCatchedException(ex);
                                }
                                // Existing trackers are removed before the new ones are added, so
                                // trackers from an earlier torrent on this handle do not remain. A
                                // "|"-separated list such as "a|b" adds a and then b; the final
                                // list is also saved in preferences under the torrent file path.
                                MyApplication.getInstance().mTordarelBT.DLBT_DownloaderRemoveAllTracker(dHandle);
                                if (trackerAddress.contains("|")) {
                                    String[] trackerUrlArr = trackerAddress.split("\\|");
                                    for (int i = 0; i < trackerUrlArr.length; i++) {
                                        MyApplication.getInstance().mTordarelBT.DLBT_DownloaderAddTracker(dHandle, trackerUrlArr[i], 2);
                                        Debuger.printfError("trackerUrl", trackerUrlArr[i] + "");
                                    }
                                } else {
                                    Debuger.printfError("trackerUrl", trackerAddress + "");
                                    MyApplication.getInstance().mTordarelBT.DLBT_DownloaderAddTracker(dHandle, trackerAddress, 2);
                                }
                                SPUtils.put(context, tfile, trackerAddress);
                            }
                            // The info hash is read and the record saved on a separate thread, so
                            // the IO task returns without waiting on the downloader info or the
                            // database write.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        DOWNLOADER_INFO dlInfo = MyApplication.getInstance().mTordarelBT.DLBT_GetDownloaderInfo(dHandle);
                                        setDramaViewInfoHashAndStreamId(dramaViewInfo, mDlStreamId, dlInfo.infoHash);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }).start();

                            // When the episode has an http source, changeConns replaces the
                            // stream's http connections with two sessions to that source.
                            String httpSource = cliList.getHttpsource();
                            if (!StringUtil.isBlank(httpSource)) {
                                changeConns(DLString.serverPort, mDlStreamId, httpSource, dHandle);
                            }
                            // Reads the stream id through the data field, which was just set on
                            // dataSource; the two are the same object when the flow began in
                            // handleSourceData.
                            setConns(DLString.serverPort, data.getStreamId());
                            return true;
                        } else {
                            P2PTrans.stopStreamByStreamId(DLString.serverPort, mDlStreamId);
                            String stopStream = P2PTrans.stopHttpStream(DLString.serverPort);
                            Debuger.printfError("jiji" + stopStream);
                            return false;
                        }

                    } else {
                        String error = "111";
                        if (streamInfo != null) {
                            error = streamInfo.getCode() + " " + streamInfo.getMessage();
                        }
                        ToastUtils.show("get video info failed " + error);
                        return false;
                    }
                }
            }

            @Override
            public void doInUIThread(Boolean aBoolean) {
                // False covers every failure above: start failed, no stream info, or not enough
                // space; playback then goes through the http play path instead of P2P.
                if (!aBoolean) {
                    startPlayTorrentByHttp(tfile, dataSource, cliList);
                } else {
                    P2PTrans.StartStreamResult streamInfo = P2PTrans.getStreamInfo(DLString.serverPort, dataSource.getStreamId());
                    Logger.e("Test play %s", "丢Dl地址给播放器");
                    if (streamInfo != null) {
                        P2PTrans.StreamInfo streamInfo1 = streamInfo.getStream();
                        if (streamInfo1 != null) {
                            DLBT_DOWNLOAD_STATE state = DLBT_DOWNLOAD_STATE.fromInteger(streamInfo1.getBtStatus());
                            Logger.e("Test play %s %s", "Dl任务状态", String.valueOf(state));
                        }

                    }

                    onProviderMediaDataSuccess(dataSource);
                    MyApplication.getInstance().printStart();
                }
                // Sharing of the torrent file starts on its own thread whether P2P or http
                // playback was chosen.
                new Thread(() -> new DLUtils().startShare(context, tfile)).start();
            }
        });
    }

    /**
     * Any running timer is cancelled before a new one is made, so at most one polling task exists.
     * The task first runs after 1 s and then every 20 s, and cancels itself once the source has no
     * stream id.
     */
    private void showDownloadInfo() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (StringUtil.isBlank(data.getStreamId())) {
                    timer.cancel();
                }
            }
        }, 1000, 20000);
    }

    /**
     * 格式化"正在播放" 视频下载状态
     *
     * @param port
     * @param streamId
     * @param debugPrintf
     */
    private void printfStreamInfo(int port, String streamId, boolean debugPrintf) {
        // Builds one status line for a stream: the BitTorrent state becomes a label, then sizes,
        // speeds, connection counts and error details are added. With debugPrintf set, a non-zero
        // error code is also sent to the crash reporter.
        P2PTrans.StartStreamResult res = P2PTrans.getStreamInfo(port, streamId);
        Debuger.printfError("priv", "priv-----" + res.getStream().getPriv());
        Logger.d("任务状态 %s", "priv-----" + res.getStream().getPriv());
        if (res != null) {
            P2PTrans.StreamInfo streamInfo = res.getStream();
            if (streamInfo != null) {
                DLBT_DOWNLOAD_STATE state = DLBT_DOWNLOAD_STATE.fromInteger(streamInfo.getBtStatus());
                String playTitle = "";

                playTitle += "当前状态：";

                switch (state) {
                    case BTDS_QUEUED: {
                        playTitle += "初始化";
                    }
                    break;
                    case BTDS_CHECKING_FILES: {
                        playTitle += "检查文件";
                    }
                    break;
                    case BTDS_DOWNLOADING_TORRENT: {
                        playTitle += "获取种子";
                    }
                    break;
                    case BTDS_DOWNLOADING: {
                        playTitle += "下载中";
                    }
                    break;
                    case BTDS_PAUSED: {
                        playTitle += "暂停";
                    }
                    break;
                    case BTDS_FINISHED: {
                        playTitle += "下载完成";
                    }
                    break;
                    case BTDS_SEEDING: {
                        playTitle += "供种中";
                    }
                    break;
                    case BTDS_ALLOCATING: {
                        playTitle += "分配存储空间";
                    }
                    break;
                    case BTDS_ERROR: {
                        playTitle += "遇到错误：";
                    }
                    break;
                }
                String fileName = streamInfo.getSelectedFilePath();
                if (!TextUtils.isEmpty(fileName)) {
                    // Trims the selected file path so the log shows it from the last occurrence of
                    // the cache folder name onward.
                    int index = fileName.lastIndexOf(NewFileUtils.dLCacheDir);
                    fileName = fileName.substring(index);
                }
                String totalBytes = Utils.getDisplayFileSize(streamInfo.getDownloadedBytes());
                String videoSize = Utils.getDisplayFileSize(streamInfo.getTotalBytes());
                String downloadSpeed = Utils.getDisplayFileSize(streamInfo.getDownloadSpeed());
                String uploadSpeed = Utils.getDisplayFileSize(streamInfo.getUploadSpeed());
                // Locale.CHINA fixes number formatting, so the line looks the same on every device
                // locale.
                String streamInfoStr = String.format(Locale.CHINA, "%s %s %s 已经下载：%s，总大小: %s, 当前进度：%d，剩余时间：%ds，下载速度：%s， 上传速度：%s，下载连接数：%d，总连接数：%d，peer数量：%d，seed数量：%d, 错误信息: %d %s", playTitle, streamId,
                        fileName, totalBytes, videoSize, streamInfo.getPercent(), streamInfo.getSecondsRemain(), downloadSpeed, uploadSpeed,
                        streamInfo.getDownConnectionCount(), streamInfo.getConnectionCount(), streamInfo.getTotalCurrentPeerCount(), streamInfo.getTotalCurrentSeedCount(), streamInfo.getErrorCode(), streamInfo.getErrorInfo());
                Logger.d("任务状态 %s", streamInfoStr);
                if (debugPrintf) {
                    if (streamInfo.getErrorCode() != 0) {
                        Throwable ex = new Throwable("get video ErrorCode:" + streamInfo.getErrorCode() + "ErrorInfo: " + streamInfo.getErrorInfo());
                        CrashReport.postCatchedException(ex);
                    }
                }
                Debuger.printfError("streamInfo", streamInfoStr);
                Debuger.printfError("port", port + "----streamId1---" + streamId);
                printfPeers(port, streamId);
                printfConns(port, streamId);
                printfTracker(port, streamId);
            }
        }
    }


    private void printfPeers(int port, String streamId) {
        // Only peers that have downloaded or uploaded something are logged. Their IPs are grouped
        // by connection type 0, 1 or 2 into "|"-joined strings, for example "p1|p2" for two type-0
        // peers.
        P2PTrans.PeersResult peersResult = P2PTrans.getPeersResult(port, streamId);
        List<P2PTrans.Peer> peers = peersResult.getPeers();
        if (peers == null) {
            Debuger.printfError("peersInfo", "peers:" + peersResult.getCode());
            return;
        }
        int size = peers.size();
        Debuger.printfError("peersInfo", "peers:count." + size);
        Logger.d("peersInfo %s", "peers:count." + size);
        String ip0 = "";
        String ip1 = "";
        String ip2 = "";
        for (int i = 0; i < peers.size(); i++) {
            P2PTrans.Peer peer = peers.get(i);
            if (peer != null) {
                if (0 < peer.getDownloadedBytes() || 0 < peer.getUploadedBytes()) {
                    switch (peer.getConnectionType()) {
                        case 0: {
                            if (TextUtils.isEmpty(ip0)) {
                                ip0 = peer.getIp();
                            } else {
                                ip0 += "|" + peer.getIp();
                            }
                        }
                        break;
                        case 1: {
                            if (TextUtils.isEmpty(ip1)) {
                                ip1 = peer.getIp();
                            } else {
                                ip1 += "|" + peer.getIp();
                            }
                        }
                        break;
                        case 2: {
                            if (TextUtils.isEmpty(ip2)) {
                                ip2 = peer.getIp();
                            } else {
                                ip2 += "|" + peer.getIp();
                            }
                        }
                        break;
                    }
                    printfPeer(peers.get(i), i);
                }
            }
        }
    }


    private void printfPeer(P2PTrans.Peer peer, int i) {
        // Formats one peer with its list index, connection type, human-readable byte counts and
        // speeds, limits, IP and client name.
        String peerInfo = String.format(Locale.CHINA, "%d %s 已下载：%s，已上传: %s, 下载速度：%s， 上传速度：%s，下载限速：%d，上传限速：%d，IP：%s，客户端：%s", i,
                P2PTrans.Peer.formatConnectionType(peer.getConnectionType()),
                Utils.getDisplayFileSize(peer.getDownloadedBytes()),
                Utils.getDisplayFileSize(peer.getUploadedBytes()),
                Utils.getDisplayFileSize(peer.getDownloadSpeed()),
                Utils.getDisplayFileSize(peer.getUploadSpeed()),
                peer.getDownloadLimit(),
                peer.getUploadLimit(),
                peer.getIp(),
                peer.getClient());
        Debuger.printfError("peersInfo", "peers:" + peerInfo);
        Logger.d("peersInfo %s", "peers:" + peerInfo);
    }

    /**
     * Logs each http connection URL of the stream; a blank stream id or a null connection list
     * logs at most the result code.
     */
    private void printfConns(int port, String streamId) {
        if (TextUtils.isEmpty(streamId)) {
            return;
        }
        P2PTrans.DLConnectionsResult connectionsResult = P2PTrans.getHttpConnectionsResult(port, streamId);
        List<P2PTrans.DLConnection> connectionList = connectionsResult.getConnections();
        if (connectionList == null) {
            Debuger.printfError("connsInfo", "conns:" + connectionsResult.getCode());
            return;
        }

        int size = connectionList.size();
        for (int i = 0; i < size; i++) {
            Debuger.printfError("connsInfo", "conns:" + i + ": " + connectionList.get(i).getUrl());
        }
    }

    /**
     * Removes every current http connection from the downloader, limits each http source to two
     * sessions and then adds the new source twice, so the stream ends up with two connections to
     * it. A blank stream id leaves everything unchanged.
     */
    private void changeConns(int port, String streamId, String newHttpSourceUrl, long dHandle) {
        if (TextUtils.isEmpty(streamId)) {
            return;
        }
        P2PTrans.DLConnectionsResult connectionsResult = P2PTrans.getHttpConnectionsResult(port, streamId);
        List<P2PTrans.DLConnection> connectionList = connectionsResult.getConnections();
        if (connectionList != null) {
            int size = connectionList.size();
            for (int i = 0; i < size; i++) {
                String connUrl = connectionList.get(i).getUrl();
                MyApplication.getInstance().mTordarelBT.DLBT_DownloaderRemoveHttpDownload(dHandle, connUrl);
                Debuger.printfError("connsInfo", "remove conns:" + i + ": " + connectionList.get(i).getUrl());
            }
        }
        MyApplication.getInstance().mTordarelBT.DLBT_DownloaderSetMaxSessionPerHttp(dHandle, 2);
        for (int i = 0; i < 2; i++) {
            MyApplication.getInstance().mTordarelBT.DLBT_DownloaderAddHttpDownload(dHandle, newHttpSourceUrl);
        }

    }

    /**
     * Logs each tracker URL of the stream, or only the result code when the tracker list is null.
     */
    private void printfTracker(int port, String streamId) {
        P2PTrans.DLTrackersResult dlTrackersResult = P2PTrans.getTrackersResult(port, streamId);
        List<P2PTrans.DLTracker> dlTrackerList = dlTrackersResult.getTrackers();
        if (dlTrackerList == null) {
            Debuger.printfError("trackersInfo", "trackers:" + dlTrackersResult.getCode());
            return;
        }

        int size = dlTrackerList.size();
        for (int i = 0; i < size; i++) {
            Debuger.printfError("trackersInfo", "trackers:" + i + ": " + dlTrackerList.get(i).getUrl());
        }
    }

    /**
     * Stores the stream's first http connection URL in the global InterfaceConfig.connectUrl, but
     * only while that value is blank. Once it is set, later streams and episodes do not replace
     * it.
     */
    private void setConns(int port, String streamId) {
        if (TextUtils.isEmpty(streamId)) {
            return;
        }
        P2PTrans.DLConnectionsResult connectionsResult = P2PTrans.getHttpConnectionsResult(port, streamId);
        List<P2PTrans.DLConnection> connectionList = connectionsResult.getConnections();
        if (connectionList != null) {
            int size = connectionList.size();
            for (int i = 0; i < size; i++) {
                if (StringUtil.isBlank(InterfaceConfig.connectUrl)) {
                    InterfaceConfig.connectUrl = connectionList.get(i).getUrl();
                }
            }
        }

    }

    /**
     * System and native heap figures are shifted right by 10 to get kilobytes, for example
     * 2,097,152 bytes >> 10 is 2048k. The Debug.MemoryInfo fields are already in kilobytes, and
     * the Runtime figures are logged in bytes.
     */
    public void printMemoryInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        android.util.Log.i(TAG, "系统剩余内存:" + (memoryInfo.availMem >> 10) + "k");
        android.util.Log.i(TAG, "系统是否处于低内存运行：" + memoryInfo.lowMemory);
        android.util.Log.i(TAG, "当系统剩余内存低于" + (memoryInfo.threshold >> 10) + "时就看成低内存运行");
        android.util.Log.i(TAG, "NativeHeapSizeTotal:" + (Debug.getNativeHeapSize() >> 10));
        android.util.Log.i(TAG, "NativeAllocatedHeapSize:" + (Debug.getNativeHeapAllocatedSize() >> 10));
        android.util.Log.i(TAG, "NativeAllocatedFree:" + (Debug.getNativeHeapFreeSize() >> 10));
        Debug.MemoryInfo outinfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(outinfo);
        android.util.Log.i(TAG, "memoryInfo.dalvikPrivateDirty:" + outinfo.dalvikPrivateDirty);
        android.util.Log.i(TAG, "memoryInfo.dalvikPss:" + outinfo.dalvikPss);
        android.util.Log.i(TAG, "memoryInfo.dalvikSharedDirty:" + outinfo.dalvikSharedDirty);
        android.util.Log.i(TAG, "memoryInfo.nativePrivateDirty:" + outinfo.nativePrivateDirty);
        android.util.Log.i(TAG, "memoryInfo.nativePss:" + outinfo.nativePss);
        android.util.Log.i(TAG, "memoryInfo.nativeSharedDirty:" + outinfo.nativeSharedDirty);
        android.util.Log.i(TAG, "memoryInfo.otherPrivateDirty:" + outinfo.otherPrivateDirty);
        android.util.Log.i(TAG, "memoryInfo.otherPss:" + outinfo.otherPss);
        android.util.Log.i(TAG, "memoryInfo.otherSharedDirty:" + outinfo.otherSharedDirty);
        android.util.Log.i(TAG, "memoryInfo.dumpsys:" + dumpMemoryInfo());
        android.util.Log.i(TAG, "APP能分配的最大内存:" + Runtime.getRuntime().maxMemory());  //最大内存分配堆
        long total = Runtime.getRuntime().totalMemory();
        long free = Runtime.getRuntime().freeMemory();
        android.util.Log.i(TAG, "当前分配的总内存:" + total);
        android.util.Log.i(TAG, "剩余内存:" + free);


    }


    /**
     * Runs dumpsys meminfo for a fixed package through su, so it only gives output where su is
     * available. It reads the whole output before returning, so it blocks the calling thread. An
     * IOException returns an empty string.
     */
    public String dumpMemoryInfo() {
        String cmd = "su -c dumpsys meminfo com.yby.vod.v6.star";
        try {
            Process process = Runtime.getRuntime().exec(cmd);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 4096);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * otherurl is a JSON list of quality variants; if it is blank or fails to parse, dlurl is
     * used, falling back to url, and url is also saved as the other URL. Example: three variants
     * with playClarity 1 checks indexes 1 and 2. A torrent at 1 without enough space is marked
     * unplayable, and an http URL at 2 is chosen, with playClarity set to 2.
     */
    private String getUrl(ContentInfo.CliList cliList, DataSource dataSource) {
        String url = null;
        List<ContentInfo.OtherUrl> otherList = null;
        try {
            String other = StringUtil.trimStringN(cliList.getOtherurl(), "\\\"");
            Debuger.printfError("other", other);
            if (!StringUtil.isBlank(other)) {
                otherList = GsonFactory.getSingletonGson().fromJson(other, new TypeToken<List<ContentInfo.OtherUrl>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Debuger.printfError("other", e.getMessage());
        }
        if (otherList != null && !otherList.isEmpty()) {
            int playClarity = dataSource.getPlayClarity();
            int size = otherList.size();

            // A saved clarity beyond the list, for example 5 with three variants, falls back to
            // dlurl or url as if no variants existed.
            if (playClarity > size - 1) {
                url = cliList.getDlurl();
                dataSource.setOtherUrl(cliList.getUrl());
                if (StringUtil.isBlank(url)) {
                    url = cliList.getUrl();
                }
            } else {
                // 循环和可配置的默认清晰度一致的地址和比默认清晰度低的地址，找出来播放
                for (int i = playClarity; i < size; i++) {
                    ContentInfo.OtherUrl otherVideo = otherList.get(i);
                    String videoUrl = otherVideo.getUrl();
                    if (!StringUtil.isBlank(videoUrl)) {
                        // Uses contains, not the endsWith check in changeEpisodes, so a URL with
                        // ".torrent" anywhere in it gets the space check.
                        if (videoUrl.contains(".torrent")) {
                            String fileMd5 = MD5.md5("tfile|" + otherVideo.getUrl()) + ".torrent";
                            if (StringUtil.isBlank(fileMd5)) {
                                fileMd5 = "fileMd5";
                            }
                            DLUtils dlUtils = new DLUtils();
                            boolean haveSize = dlUtils.checkNeedSize(fileMd5, otherVideo.getSize());
                            if (!haveSize) {
                                // A skipped torrent clears the episode's http source, so a later
                                // non-torrent choice does not keep a source from another variant.
                                cliList.setHttpsource(null);
                                otherVideo.setCanPlay(false);
                                continue;
                            } else {
                                dataSource.setPlayClarity(i);
                                cliList.setHttpsource(otherVideo.getP2sp());
                                // isMulHttp is a global flag set only when a torrent candidate is
                                // chosen; choosing an http candidate leaves it unchanged.
                                InterfaceConfig.isMulHttp = otherVideo.isOpenhttp();
                                url = videoUrl;
                                break;
                            }
                        } else {
                            dataSource.setPlayClarity(i);
                            url = videoUrl;
                            break;
                        }
                    }
                }
            }
        } else {
            url = cliList.getDlurl();
            dataSource.setOtherUrl(cliList.getUrl());
            if (StringUtil.isBlank(url)) {
                url = cliList.getUrl();
            }
        }
        Debuger.printfError("url-->" + url);
        return url;
    }

    /**
     * Receives the torrent file path from startPlayTorrent. The MD5 of the http source becomes the
     * stream id and is also saved as the record's file hash, so destroy later acts on this hash as
     * the stream id.
     */
    private void startPlayTorrentByHttp(String urlMd5, DataSource dataSource, ContentInfo.CliList cliList) {
        String url = P2PTrans.getTorrentPlayHttpPath(DLString.serverPort, urlMd5, cliList.getHttpsource());
        String hash = MD5.md5(cliList.getHttpsource());
        dataSource.setStreamId(hash);
        MyApplication.getInstance().setmStreamId(hash);
        setDramaViewInfoHashAndStreamId(dramaViewInfo, hash, hash);
        Debuger.printfError("url-->" + url);
        dataSource.setData(url);
        onProviderMediaDataSuccess(dataSource);
    }


    /**
     * 填充播放记录的名称和集数
     *
     * @param dataVideo
     */
    private void setDramaViewInfo(DataSource dataVideo, DramaViewInfo dramaViewInfo) {
        // The name comes from the title. The episode is the playing position, or "0" when that
        // position equals the title or is "play". Example: title "Movie" with position "E05" gives
        // episode "E05"; position "Movie" gives "0". With a blank title the URL becomes the name;
        // if both are blank the record is left unchanged.
        if (dataVideo == null) {
            return;
        }
        String videoName = dataVideo.getTitle();
        if (!TextUtils.isEmpty(videoName)) {
            dramaViewInfo.setVideoName(videoName);
            String episode = dataVideo.getPlayingPos();
            if (!videoName.equals(episode) && !"play".equals(episode)) {
                dramaViewInfo.setEpisode(episode);
            } else {
                dramaViewInfo.setEpisode("0");
            }
        } else {
            String url = dataVideo.getData();
            if (!TextUtils.isEmpty(url)) {
                dramaViewInfo.setVideoName(url);
                dramaViewInfo.setEpisode("0");
            }
        }

    }


    /**
     * 更新hash  到数据库
     *
     * @param dramaViewInfo
     * @param streamId
     * @param hash
     */
    private void setDramaViewInfoHashAndStreamId(DramaViewInfo dramaViewInfo, String streamId, String hash) {
        // insertOrReplace means later calls for the same record overwrite earlier ones. It is
        // called both from a worker thread and from the http fallback, which runs in the UI step.
        dramaViewInfo.setFileHash(hash);
        dramaViewInfo.setStreamId(streamId);
        DaoUtils.getDramaViewInfoManager(context.getApplicationContext()).insertOrReplace(dramaViewInfo);
        Debuger.printfError(TAG, "插数据库  插入数据为-----" + dramaViewInfo.toString());
    }

    /**
     * Set only in the constructor; changeEpisodes checks contentInfo for null, but context is used
     * without a check.
     */
    private ContentInfo contentInfo;
    private Context context;

    private void upbugly(String msg) {
        // Wraps the message with the MAC, the saved network IP (a default placeholder when none is
        // stored), the formatted local time and the package name into a Throwable for the crash
        // reporter; any exception while building it is only printed.
        try {
            SimpleDateFormat sdf =new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());
            String defaultValue = "未知";
            String ip = (String) SPUtils.get(context, DLString.networkIP, defaultValue);
            Throwable ex = new Throwable("详情"+"M"+ " v=20220401" + ",m=" + InterfaceConfig.PARAM.MAC_LAN + ",ip=" + ip+",t="+sdf.format(date) + ",u=" + msg+",p="+Configs.PKG_NAME);
            CrashReport.postCatchedException(ex);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
