/*
 * Runs a one-key network check screen: it shows the tracker auth result, peer and share counts for
 * the P2P streams passed in the launching intent, pings the host of the current stream's download
 * connections, and downloads a test file to measure speed. Everything starts from onCreate, which
 * needs a serialized OneKey extra and closes the screen without it. Download progress callbacks
 * add to speedList, recompute the running average and post label updates and a dashboard needle
 * animation to the main thread. The isAnimFinished flag is shared between those callbacks and the
 * animator so that only one needle animation runs at a time.
 */
package com.calvemex.android.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.tordarel.p2ptrans.P2PTrans;
import cn.tordarel.utils.common.Debuger;
import cn.tordarel.utils.common.SuperDownloadManager;

import com.android.ev3.vod.R;
import com.raltezo.subtitle.runtime.AppTaskExecutor;
import com.ev.player.util.DeleteFileUtil;
import com.ev.player.util.NewFileUtils;
import com.hjq.toast.ToastUtils;
import com.veldavia.http.InterfaceConfig;
import com.liulishuo.okdownload.DownloadTask;
import com.calvemex.android.model.OneKey;
import com.zalsator.android.iptv.util.StringUtil;
import com.zalsator.android.view.DashboardView;
import com.xuexiang.rxutil2.rxjava.RxJavaUtils;
import com.xuexiang.rxutil2.rxjava.task.RxAsyncTask;
import com.yc.netlib.ping.PingView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyCruiseActivity extends AppCompatActivity {

    /**
     * Formats every speed shown on screen with two decimals, e.g. 2.5 becomes "2.50".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");

    private DashboardView dbv;
    private TextView average_speed;
    private TextView real_time_speed;
    private TextView tv_auth;
    private PingView mPing;
    private TextView shareUsers;
    private TextView shareFiles;
    private TextView peersNub;
    private TextView playFiles;

    private OneKey oneKey;
    private String TAG = "OneKeyCruiseActivity";
    /**
     * Cleared when a needle animation starts and set again on end or cancel;
     * startShowSpeedAnimator drops readings while it is false.
     */
    private boolean isAnimFinished = true;
    /**
     * Default test URLs, replaced in onCreate by a non-empty download list from OneKey; only the
     * first entry is downloaded.
     */
    private List<String> fileList = Arrays.asList("http://speedtest.example/test/50.pgenc", "http://speedtest.example/test/100.pgenc");
    /**
     * Every progress sample is kept for the whole test so the average covers all of them, zero
     * samples included.
     */
    private List<Float> speedList = new ArrayList<>();
    float averageSpeed = 0f;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_one_key_cruise);
        this.average_speed = findViewById(R.id.average_speed);
        this.real_time_speed = findViewById(R.id.real_time_speed);
        this.tv_auth = findViewById(R.id.tv_auth);
        this.dbv = findViewById(R.id.dbv);
        this.mPing = findViewById(R.id.ping);
        this.shareUsers = findViewById(R.id.shareUsers);
        this.shareFiles = findViewById(R.id.shareFiles);
        this.peersNub = findViewById(R.id.peersNub);
        this.playFiles = findViewById(R.id.playFiles);

        // Without this extra the screen cannot run, so the else branch below shows a toast and
        // finishes before any download starts.
        this.oneKey = (OneKey) getIntent().getSerializableExtra("OneKey");

        if (oneKey != null) {
            List<String> downLoadList = oneKey.getDownLoadList();
            if (downLoadList != null && !downLoadList.isEmpty()) {
                fileList = downLoadList;
            }
            startAuth();
            String currentStreamId = this.oneKey.getCurrentStreamId();
            int port = this.oneKey.getPort();
            // Peers and ping need both a non-blank stream id and a non-zero port; otherwise the
            // peer label keeps its layout text and no ping runs.
            if (!StringUtil.isBlank(currentStreamId) && port != 0) {
                int peers = getPeers(port, currentStreamId);
                peersNub.setText(getString(R.string.number_of_peers, peers));
                startPing(port, currentStreamId);
            }
            List<String> shareStreamIds = this.oneKey.getShareStreamIds();
            // Share users are summed per stream id, so an id listed twice adds its peers twice.
            if (shareStreamIds != null && !shareStreamIds.isEmpty() && port != 0) {
                shareFiles.setText(getString(R.string.number_of_share_files, shareStreamIds.size()));
                int currentShareUsers = 0;
                for (String streamId : shareStreamIds) {
                    currentShareUsers = currentShareUsers + getPeers(port, streamId);
                }
                shareUsers.setText(getString(R.string.number_of_sharing_users, currentShareUsers));
            } else {
                shareFiles.setText(getString(R.string.number_of_share_files, 0));
                shareUsers.setText(getString(R.string.number_of_sharing_users, 0));
            }

        } else {
            ToastUtils.show("参数非法");
            finish();
            return;
        }

        // Reached only when the OneKey extra was present, because the null branch returns first.
        startDownload();
    }



    /**
     * Takes a label such as "2.50Mbps", strips Latin letters, CJK characters and spaces, and
     * parses what is left: "2.50Mbps" becomes 2.5. A parse failure or a zero speed shows nothing.
     */
    private void startShowSpeedAnimator(String str) {
        float speed = 0;
        try {
            speed = Float.parseFloat(str.replaceAll("[a-zA-Z\u4E00-\u9FA5]", "").replaceAll(" ", ""));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Log.e(TAG, "startShowSpeedAnimator error = " + e.getMessage());
            return;
        }
        if (speed == 0) {
            Log.d(TAG, "测试过程中统计的速率为0，不显示");
            return;
        }

        int velocity = getRealVelocity(speed);

        // If the previous 500 ms animation is still running, this reading is dropped rather than
        // queued, so the needle only follows some updates.
        if (isAnimFinished) {
            Log.i(TAG, "velocity = " + velocity);
            // Animates from the dashboard's current velocity to the new one, so each move starts
            // where the last one stopped.
            ObjectAnimator va = ObjectAnimator.ofInt(dbv, "mRealTimeValue", dbv.getVelocity(), velocity);
            va.setDuration(500)
                    .setInterpolator(new LinearInterpolator());
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAnimFinished = false;
                    Log.i(TAG, "onAnimationStart");
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Log.i(TAG, "onAnimationEnd");
                    isAnimFinished = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isAnimFinished = true;
                }
            });
            // Each animated frame writes the value straight into the dashboard as well.
            va.addUpdateListener(valueAnimator -> {
                dbv.setVelocity((Integer) valueAnimator.getAnimatedValue());
            });
            va.start();
        }
    }

    // Maps a speed in Mbps onto the dashboard's non-linear scale.
    private int getRealVelocity(float speed) {
        // Each speed band below is spread over five portions by its divisor (e.g. 20 to 50 Mbps is
        // 30/6 = 5 portions), and the band's start sits on a whole section. With max 100, section
        // 10, portion 5 (10 per section, 2 per portion), 2.5 Mbps gives (0.5/0.6)*2 + 20 = 21.67,
        // returned as 21.
        if (dbv == null) return 0;

        float velocity = 0;

        int max = dbv.getMax();
        int section = dbv.getSection();
        int portion = dbv.getPortion();

        float velocityPerSection = (float) ((max * 1.0) / section);
        float velocityPerPortion = (float) ((velocityPerSection * 1.0) / portion);

        // At 100 or more the value is a fixed 100, not derived from max.
        if (speed >= 100) {
            velocity = 100;
        } else {
            if (speed > 80) {
                velocity = (float) ((speed - 80) / 4.0 * velocityPerPortion + velocityPerSection * 7);
            } else if (speed > 50) {
                velocity = (float) ((speed - 50) / 6.0 * velocityPerPortion + velocityPerSection * 6);
            } else if (speed > 20) {
                velocity = (float) ((speed - 20) / 6.0 * velocityPerPortion + velocityPerSection * 5);
            } else if (speed > 10) {
                velocity = (float) ((speed - 10) / 2.0 * velocityPerPortion + velocityPerSection * 4);
            } else if (speed > 5) {
                velocity = (float) ((speed - 5.0) * velocityPerPortion + velocityPerSection * 3);
            } else if (speed > 2) {
                velocity = (float) ((speed - 2) / 0.6 * velocityPerPortion + velocityPerSection * 2);
            } else if (speed > 1) {
                velocity = (float) ((speed - 1) / 0.2 * velocityPerPortion + velocityPerSection * 1);
            } else if (speed > 0) {
                // Speeds of zero or less match no branch and return 0.
                velocity = (float) (speed / 0.2 * velocityPerPortion);
            }
        }

        Log.d(TAG, "speed = " + speed + " || velocity = " + velocity + " || (int)velocity = " + (int) velocity);

        // Truncated, not rounded, so 21.67 becomes 21.
        return (int) velocity;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void startDownload() {
        // The test file's host is a logical name: it is fetched from its address in the domain config.
        String url = StringUtil.getDomainUrl(fileList.get(0));
        new SuperDownloadManager(getBaseContext()) {
            @Override
            public void onProgress(long fileSize, final long downloadedSize, final float progress, final float speed) {
                Debuger.printfError("SuperDownloadManager", "文件大小-----" + fileSize + "  文件下载进度-----" + progress +
                        "  文件下载速度-----" + speed);
                speedList.add(speed);
                // The raw speed is divided by 1024 for display: 2560 becomes "2.50Mbps", which the
                // animator parses back to 2.5.
                String kb = decimalFormat.format((speed / 1024f)) + "Mbps";

                float sumSpeed = 0;
                if (speedList.size() > 0) {
                    for (Float aFloat : speedList) {
                        sumSpeed += aFloat;
                    }
                }
                if (sumSpeed > 0) {
                    // Average is sum / (count * 1024), in the same unit as the label: samples 1024
                    // and 3072 give 4096 / 2048 = 2.00. A zero sum keeps the previous average.
                    averageSpeed = sumSpeed / (speedList.size() * 1024);
                }

                AppTaskExecutor.mainThread().execute(() -> {
                    real_time_speed.setText(getString(R.string.real_time_speed, kb));
                    average_speed.setText(getString(R.string.average_speed, decimalFormat.format(averageSpeed) + "Mbps"));
                    startShowSpeedAnimator(kb);
                });
            }

            @Override
            public void onFinish(String fileName) {
                // Recomputes the average over every sample so the final label and needle show the
                // whole-test figure.
                float sumSpeed = 0;
                if (speedList.size() > 0) {
                    for (Float aFloat : speedList) {
                        sumSpeed += aFloat;
                    }
                }
                if (sumSpeed > 0) {
                    averageSpeed = sumSpeed / (speedList.size() * 1024);
                }
                AppTaskExecutor.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        real_time_speed.setText(getString(R.string.speed_test_completed));
                        average_speed.setText(getString(R.string.average_speed, decimalFormat.format(averageSpeed) + "Mbps"));
                        // The final needle move is still skipped if an earlier animation is
                        // running.
                        startShowSpeedAnimator(decimalFormat.format(averageSpeed) + "Mbps");
                    }
                });
                Debuger.printfError("SuperDownloadManager", "文件下载完成-----");
                // The test file is only needed for timing, so it is removed once the download
                // ends.
                DeleteFileUtil.deleteFile(fileName);
            }
        }.startDownload(url, getCacheDir().getPath() + NewFileUtils.dLCacheSeedDir, "speedTest.tmp", false);

        File file = new File(getCacheDir().getPath());
        DownloadTask task = new DownloadTask.Builder(fileList.get(0), file)
                /* name */
                .setFilename("peedTest.tmp")
                /* milliseconds */
                .setMinIntervalMillisCallbackProcess(300)
                /* ignore the same task has already completed in the past */
                .setPassIfAlreadyCompleted(true)
                /* set priority  */
                .setPriority(10)
                .build();
    }

    private void startAuth() {
        // A blank callback string is shown the same way as code 200; a string that is not valid
        // JSON or lacks an int "code" leaves the label unchanged.
        String trackerAuthCallBack = P2PTrans.getTrackerAuthCallBack();
        if (!StringUtil.isBlank(trackerAuthCallBack)) {
            try {
                JSONObject object = new JSONObject(trackerAuthCallBack);
                int code = object.getInt("code");
                switch (code) {
                    case 200:
                        tv_auth.setText("app鉴权：鉴权失败");
                        break;
                    case 300:
                        tv_auth.setText("app鉴权：鉴权通过");
                        break;
                    default:
                        tv_auth.setText("app鉴权：鉴权超时");
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            tv_auth.setText("app鉴权：鉴权失败");
        }
    }

    /**
     * Returns the number of peers for the stream, 0 when the list is null or empty.
     */
    private int getPeers(int port, String streamId) {
        List<P2PTrans.Peer> peerList = P2PTrans.getPeersResult(port, streamId).getPeers();
        if (peerList != null && !peerList.isEmpty()) {
            return peerList.size();
        }
        return 0;
    }

    /**
     * Finds a host to ping from the stream's HTTP download connections on an IO thread, then pings
     * it on the UI thread.
     */
    private void startPing(int port, String streamId) {
        if (TextUtils.isEmpty(streamId)) {
            return;
        }

        Debuger.printfError("port", String.valueOf(port) + "----streamId---" + streamId);

        RxJavaUtils.executeAsyncTask(new RxAsyncTask<Context, String>(getBaseContext()) {
            @Override
            @Nullable
            public String doInIOThread(Context context) {
                // Runs in doInIOThread, so the connection query stays off the main thread; the
                // playFiles view is updated through runOnUiThread.
                P2PTrans.DLConnectionsResult httpConnectionsResult =
                        P2PTrans.getHttpConnectionsResult(port, streamId);
                String pingServerAddr = "";
                List<P2PTrans.DLConnection> conns = httpConnectionsResult.getConnections();
                if (conns != null) {
                    int size = conns.size();
                    StringBuffer playUrls=new StringBuffer();
                    for (int i = 0; i < size; i++) {
                        // The last connection with a non-blank host wins, e.g. connections on
                        // hosts a then b ping b.
                        String host = StringUtil.getHost(conns.get(i).getUrl());
                        // URLs are appended without a separator, so several connections show as
                        // one joined string.
                        playUrls.append(conns.get(i).getUrl());
                        if (!StringUtil.isBlank(host)) {
                            pingServerAddr = host;
                        }
                    }
                    runOnUiThread(() -> playFiles.setText(playUrls.toString()));
                } else {
                    Debuger.printfError("connsInfo", "conns:" + httpConnectionsResult.getCode());
                    pingServerAddr = StringUtil.getHost(InterfaceConfig.connectUrl);
                }

                return pingServerAddr;
            }

            @Override
            public void doInUIThread(String pingServerAddr) {
                // Receives the address returned by doInIOThread, so the ping always follows the
                // connection lookup.
                mPing.pingHost(pingServerAddr);
            }
        });
    }


}
