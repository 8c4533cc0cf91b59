/*
 * Turns started-service intents into actions inside the app. Each intent carries a "bundle" extra
 * with "type" and "order" strings. The result may be an injected key press for volume or back, a
 * started activity, or a broadcast to the screen currently on top. Many cases depend on
 * isTopActivity, which matches the top activity of the first running task against this package's
 * player, search or home screen. On Android O and later the service runs in the foreground with a
 * low-importance notification. Key injection runs on a background executor, because
 * Instrumentation's sync key methods cannot be called on the main thread.
 */
package com.android.evai.service;

import android.app.ActivityManager;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import cn.tordarel.utils.common.Debuger;

import com.android.ev3.vod.R;
import com.android.evai.model.Model_PlayerResult;
import com.android.evai.model.Model_PressNum;
import com.raltezo.subtitle.runtime.AppTaskExecutor;
import com.google.gson.Gson;
import com.calvemex.android.activity.MineActivity;
import com.calvemex.android.activity.Search_OnlineSpeechActivity;
import com.calvemex.android.iptv.arb.film.Configs;
import com.calvemex.android.iptv.arb.film.MyApplication;

import java.util.List;

public class MonitorService extends Service {
    /**
     * Broadcast action for the search screen, carrying the "keyword" extra.
     */
    public static final String AI_MSG = "etv.ai.msg";
    /**
     * Broadcast action for the search screen, carrying the "num" and "col" extras from a parsed
     * PRESSNUM order.
     */
    public static final String AI_PRESSNUM = "etv.ai.pressnum";
    private Context mContext;
    /**
     * These must be fully qualified class names, because isTopActivity looks for
     * "package/className" inside the top component's string.
     */
    private String searchActivity = "com.calvemex.android.activity.Search_OnlineSpeechActivity";
    private String playerActivity = "com.calvemex.android.player.BaseVideoViewActivity";
    private String homeActivity = "com.calvemex.android.newhome.NewHomeDynaApiActivity";
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service is reached only through start intents.
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // From O on, a notification must name an existing channel, so the channel is created
        // first. Creating a channel again with the same id only updates it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel_01 = new NotificationChannel("channel_001", "name", NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel_01);
            Notification notification = new Notification.Builder(this, "channel_001")
                    .setChannelId("channel_001")
                    .setContentTitle("Notify")
                    .setAutoCancel(true)
                    .setContentText("you have a notify")
                    .setLights(Color.GREEN, 1000, 1000)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .build();
            // startForeground needs a non-zero id.
            startForeground(100, notification);
        }
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        boolean isInForeground = false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only the process whose name exactly equals the package is checked. If no process
            // matches, the result is false.
            if (appProcess.processName.equals(context.getPackageName())) {
                isInForeground = appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                break;
            }
        }
        return isInForeground;
    }

    /**
     * 判断是否在栈顶
     *
     * @param packageName  包名
     * @param activityName 界面名
     * @return 是否在栈顶
     */
    private boolean isTopActivity(String packageName, String activityName) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the one on top. On current Android versions this covers only
        // the calling app's own tasks, which is enough for a check against this package.
        List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(1);
        String cmpNameTemp = null;
        if (null != list) {
            // ComponentName.toString gives a form like "ComponentInfo{pkg/pkg.ui.Foo}", so
            // contains("pkg/pkg.ui.Foo") matches that exact screen.
            cmpNameTemp = list.get(0).topActivity.toString();
        }
        if (null == cmpNameTemp) {
            return false;
        }
        return cmpNameTemp.contains(packageName + "/" + activityName);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String type = "";
        String order = "";
        // A null intent carries no command.
        if (null == intent) {
            return super.onStartCommand(intent, flags, startId);
        }
        // Requires a "bundle" extra with a non-null "type", because switching on a null String
        // throws NullPointerException.
        type = intent.getBundleExtra("bundle").getString("type");
        order = intent.getBundleExtra("bundle").getString("order");

        Debuger.printfError("MonitorService", "type -->" + type + "----order -->" + order);
        switch (type) {
            case "VOICE":
                // Any order other than "big" lowers the volume, including a null order.
                if ("big".equals(order)) {
                    onVoiceAdjust(KeyEvent.KEYCODE_VOLUME_UP);
                } else {
                    onVoiceAdjust(KeyEvent.KEYCODE_VOLUME_DOWN);
                }
                break;
            case "SEARCH":
                //在播放界面时不处理搜索
                if (isTopActivity(mContext.getPackageName(), playerActivity)) {
                    return super.onStartCommand(intent, flags, startId);
                }

                // Stored in the shared static field before branching. The launch branch puts no
                // keyword in its intent, so this field is the only place the keyword is left.
                MyApplication.INTENT_VOD_SEARCH_TAG = order;
                if (!isAppInForeground(mContext)) {
                    //启动应用
                    Intent tempIntent = getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
                    // Starting an activity from a Service context without FLAG_ACTIVITY_NEW_TASK
                    // throws, which is why every activity start here sets it.
                    tempIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(tempIntent);
                } else if (isTopActivity(mContext.getPackageName(), searchActivity)) {
                    //发广播
                    Intent searchIntent = new Intent();
                    searchIntent.setAction(AI_MSG);
                    searchIntent.putExtra("keyword", MyApplication.INTENT_VOD_SEARCH_TAG);
                    sendBroadcast(searchIntent);
                } else {
                    // The search screen opens only for a non-empty keyword and only while
                    // MyApplication.isRun is set. Otherwise the keyword stays stored and nothing
                    // opens.
                    if (!TextUtils.isEmpty(MyApplication.INTENT_VOD_SEARCH_TAG) && MyApplication.isRun) {
                        Intent tempIntent = new Intent(mContext, Search_OnlineSpeechActivity.class);
                        tempIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        tempIntent.putExtra("keyword", MyApplication.INTENT_VOD_SEARCH_TAG);
                        startActivity(tempIntent);
                    }
                }
                break;
            case "ABOUT":
                if (!isTopActivity(mContext.getPackageName(), playerActivity)) {
                    // ABOUT and SERVER both open MineActivity, and neither does anything while the
                    // player is on top. SERVER also sets the "evai_server" flag.
                    Intent tempIntent = new Intent(this, MineActivity.class);
                    tempIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(tempIntent);
                }
                break;
            case "SERVER":
                if (!isTopActivity(mContext.getPackageName(), playerActivity)) {
                    Intent tempIntent = new Intent(this, MineActivity.class);
                    tempIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    tempIntent.putExtra("evai_server", true);
                    startActivity(tempIntent);
                }
                break;
            case "HISTORY":
                System.out.println("---==History");
                // The history broadcast goes out only while the home screen is on top. In any
                // other state the command is dropped.
                if (isTopActivity(mContext.getPackageName(), homeActivity)) {
                    Intent searchIntent = new Intent();
                    searchIntent.setAction(Configs.BroadCast.HISTORY_RECORD_MSG);
                    sendBroadcast(searchIntent);
                }
                break;
            case "CLOSE":
                // Ends the whole process, this service included, so onStartCommand never returns
                // for this command.
                System.exit(0);
                break;
            case "BACK":
                doBack();
                break;
            case "PRESSNUM": //数字键盘
                try {
                    // For this type, order holds JSON. Malformed JSON is caught and logged, and
                    // the broadcast goes out only while the search screen is on top.
                    Model_PressNum result = new Gson().fromJson(order, Model_PressNum.class);
                    if (isTopActivity(mContext.getPackageName(), searchActivity)) {
                        //发广播
                        Intent pressNumIntent = new Intent();
                        pressNumIntent.setAction(AI_PRESSNUM);
                        pressNumIntent.putExtra("num", result.getNum());
                        pressNumIntent.putExtra("col", result.getCol());
                        sendBroadcast(pressNumIntent);
                        Debuger.printfError("MonitorService", "PRESSNUM");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "PLAYERRESULT": //播放
                try {
                    // Same pattern as PRESSNUM, but it needs the player screen on top and sends
                    // "type" and "index" extras.
                    Model_PlayerResult result = new Gson().fromJson(order, Model_PlayerResult.class);
                    if (isTopActivity(mContext.getPackageName(), playerActivity)) {
                        //发广播
                        Intent playerResultIntent = new Intent();
                        playerResultIntent.setAction("etv.ai.playerresult");
                        playerResultIntent.putExtra("type", result.getType());
                        playerResultIntent.putExtra("index", result.getIndex());
                        sendBroadcast(playerResultIntent);
                        Debuger.printfError("MonitorService", "PLAYERRESULT");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        // The default return value, START_STICKY for current target SDKs, lets the system recreate
        // the service after it is killed. That restart can deliver a null intent, which the check
        // at the top handles.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing true also removes the foreground notification.
            stopForeground(true);
        }
        super.onDestroy();
    }

    private void doBack() {
        // Runs off the main thread, because the sync call blocks until the key is handled and
        // cannot run on the main thread. Without the INJECT_EVENTS permission, injected keys reach
        // only this app's windows.
        AppTaskExecutor.getInstance().executeOnDiskIO(new Runnable() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                } catch (Exception e) {
                    // A failed injection is only logged, so a BACK command that cannot be
                    // delivered has no other effect.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 模拟键盘的方法
     * 调节音量
     *
     * @param keyCode 按键码
     */
    private void onVoiceAdjust(final int keyCode) {
        // Same background injection as doBack. keyCode is final so the anonymous Runnable can
        // capture it.
        AppTaskExecutor.getInstance().executeOnDiskIO(new Runnable() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
