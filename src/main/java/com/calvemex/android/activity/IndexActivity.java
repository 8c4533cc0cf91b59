/*
 * Runs the splash screen of a video-on-demand client and decides when to open the home screen.
 * Once permissions are granted, a background task checks the network, looks up the public IP and
 * loads an encrypted config that maps service names to play addresses into
 * InterfaceConfig.PLAY_DOMAIN. If that fails it retries through DNS lookups and then falls back to
 * a cached or bundled copy. A filled map triggers an upgrade check and then AuthService, which is
 * given mHandler. The home screen opens only after both the auth success message (6) and the ad
 * dialog's finish or error have arrived.
 */
package com.calvemex.android.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ev3.vod.R;
import com.android.hxl.adlibray.AdManager;
import com.raltezo.subtitle.AESUtil;
import cn.tordarel.utils.common.Debuger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ev.player.util.SpLibraryUtis;
import com.ev.player.util.StringUtil;
import com.forcetech.android.ForceTV;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.veldavia.http.InterfaceConfig;
import com.veldavia.http.OkHttpTools;
import com.veldavia.http.OkhttpReqTools;
import com.veldavia.http.Parameter;
import com.veldavia.http.model.Model_Upgrade;
import com.veldavia.http.util.JsonFileReadUtil;
import com.veldavia.http.util.SPUtils;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.GetRequest;
import com.calvemex.android.base.BaseDialog;
import com.calvemex.android.base.UpdateDialog;
import com.calvemex.android.channel.MultiChannelTools;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.moonplayer.service.AuthService;
import com.calvemex.android.newhome.NewHomeDynaApiActivity;
import com.calvemex.android.newhome.NewHomeStarActivity;
import com.calvemex.android.newhome.model.FirstTitleBean;
import com.zalsator.android.iptv.util.Logger;
import com.zalsator.android.iptv.util.NetworkUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;
import com.xuexiang.rxutil2.rxjava.RxJavaUtils;
import com.xuexiang.rxutil2.rxjava.task.RxIOTask;

import cn.tordarel.utils.common.DbUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler, ad listener and HTTP callbacks are anonymous inner classes that hold this activity, so
 * its views and flags are shared state touched from all of them.
 */
@SuppressLint("HandlerLeak")
public class IndexActivity extends Activity implements View.OnClickListener {
    private View layout;
    private ImageView mImageLoad;
    private TextView vLoadIngTxt;
    private final Logger logger = Logger.getInstance();
    /**
     * Set by handler message 6 when the ad has not finished yet; the ad listener reads it to
     * decide whether it is the last of the two events and must navigate.
     */
    private boolean isSucceed = false;
    /**
     * Set by the ad listener on finish or error; message 6 reads it, so whichever event comes
     * second calls gotoHomeActivity.
     */
    private boolean isFinish = false;
    private AdManager adManager;
    private TextView mCurrent_time;
    private Button mBtnReloadTime;
    private Button mBtnCancelTime;

    public LinearLayout mContainerLoad;
    private LinearLayout mAuthFailedLinearLayOutTime;
    AuthService mAuthService;

    private LinearLayout ll_qrcode_lay;
    private TextView tv_show_code, tv_from_tip;
    private ImageView iv_qrcode;

    /**
     * The ForceTV client starts on its own thread at once, without waiting for the permission
     * result. The rest of startup runs only once the user grants all four requested permissions.
     */
    @Override
    @SuppressLint("CheckResult")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debuger.printfError("Start IndexActivity", System.currentTimeMillis() + "");
        new Thread() {
            @Override
            public void run() {
                ForceTV forceTV = new ForceTV();
                forceTV.initForceClient();
            }
        }.start();
        setContentView(R.layout.welcome_activity);
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.GET_TASKS)
                .subscribe(granted -> {
                    Debuger.printfError("Start RxPermissions", System.currentTimeMillis() + "");
                    if (granted) {
                        // JNI init, the network check and the JSON cleanup run off the main
                        // thread; goTo then runs right away on the calling thread, so the views
                        // and the ad start while the network work is still in progress.
                        RxJavaUtils.doInIOThread(new RxIOTask<Object>(null) {
                            @Override
                            public Void doInIOThread(Object param) {
                                MyApplication.initJniApi();
                                checkNetwork();
                                new DbUtil(IndexActivity.this).DelJsonTxt();
                                return null;
                            }
                        });
                        goTo();
                    } else {
                        // On refusal nothing further is started: the tip text shows the permission
                        // message and a caught exception is sent to the crash reporter.
                        tv_from_tip = findViewById(R.id.tv_from_tip);
                        tv_from_tip.setTextSize(24);
                        tv_from_tip.setText(getResources().getString(R.string.str_from_authority));
                        CrashReport.postCatchedException(new Throwable("用户拒绝了权限----"));
                    }
                });

    }


    /**
     * initView must come first, because openAd, the animation start and the handler cases all use
     * the views it looks up.
     */
    private void goTo() {
        initView();
        // For this one package the QR image address and Glide options are replaced before any
        // handler message can load them.
        if (getApplicationContext().getPackageName()
                .equals("com.android.ev3.jia.vod.super")) {
            imgUrl = "http://media.example/ad/banner_b.jpeg";
            mOptions = new RequestOptions()
                    .placeholder(R.drawable.exit_qrcode)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.exit_qrcode_f).fitCenter();
        }
        openAd();
        ((AnimationDrawable)(mImageLoad.getDrawable())).start();

        Debuger.printfError("Start IndexActivity", System.currentTimeMillis() + "");
        // The sid and id extras of the launching intent are copied into static MyApplication
        // fields so later screens can read them; they are null when the extras are absent.
        MyApplication.INTENT_VOD_SID = getIntent().getStringExtra("sid");
        MyApplication.INTENT_VOD_ID = getIntent().getStringExtra("id");
    }
    /**
     * The ad dialog is built with a countdown, cannot be closed by the user and reports its end
     * through onAdManagerListener, which is one half of the navigation handshake.
     */
    private void openAd() {
        adManager = new AdManager(this, 1);
        adManager.setOverScreen(false)
                .setWindowShow(false)
                .setCountDown(true)
                .setOnAdManagerListener(onAdManagerListener)
                .setDialogCloseable(false)
                .showAdDialog(-1);
    }
    /**
     * Looks up every view the handler and the click listener use, fills the clock text with the
     * current local time and registers this activity as the listener for the two time-panel
     * buttons.
     */
    private void initView() {
        vLoadIngTxt = (TextView) findViewById(R.id.tv_load);
        vLoadIngTxt.setText("Init...");
        layout = findViewById(R.id.layout);
        MultiChannelTools.setStartBg(this, layout);
        mImageLoad = (ImageView) findViewById(R.id.welcome_image);
        mImageLoad.setImageResource(R.drawable.load_animation);
        mContainerLoad = (LinearLayout) findViewById(R.id.load_container);
        mAuthFailedLinearLayOutTime = (LinearLayout) findViewById(R.id.auth_failed_time);
        mCurrent_time = (TextView) findViewById(R.id.current_time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        mCurrent_time.setText(simpleDateFormat.format(new Date(System
                .currentTimeMillis())));
        mBtnReloadTime = (Button) findViewById(R.id.reload_time);
        mBtnCancelTime = (Button) findViewById(R.id.cancel_time);
        mBtnReloadTime.setOnClickListener(this);
        mBtnCancelTime.setOnClickListener(this);
        tv_show_code = findViewById(R.id.tv_show_code);
        ll_qrcode_lay = findViewById(R.id.ll_qrcode_lay);
        tv_from_tip = findViewById(R.id.tv_from_tip);
        iv_qrcode = findViewById(R.id.iv_qrcode);
    }

    /**
     * Overrides the context method so it deletes by absolute path, not in app-private storage; it
     * returns false when the path is missing or is a directory.
     */
    @Override
    public boolean deleteFile(String fileName) {
        File file = new File(fileName);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Called on the IO thread. With no connection it only posts a toast message and the chain
     * stops there; otherwise the IP lookup starts on a new thread.
     */
    final void checkNetwork() {
        logger.i("network connect");
        if (!NetworkUtil.isConnectingToInternet(this)) {
            mHandler.sendEmptyMessage(2097921);
        } else {
            new Thread() {
                @Override
                public void run() {
                    getIp();
                }
            }.start();
        }
    }

    AdManager.OnAdManagerListener onAdManagerListener = new AdManager.OnAdManagerListener() {
        @Override
        public void initialize() {
            Debuger.printfError("AdManager","initialize");
        }

        @Override
        public void start() {
            Debuger.printfError("AdManager","start");
        }

        // Both finsh and error end the ad the same way, so a failed ad never blocks navigation
        // once auth has succeeded.
        @Override
        public void finsh() {
            Debuger.printfError("AdManager","finsh");
            isFinish = true;
            if(isSucceed){
                gotoHomeActivity();
            }
        }

        @Override
        public void error(boolean isfinish) {
            Debuger.printfError("AdManager","error");
            isFinish = true;
            if(isSucceed){
                gotoHomeActivity();
            }
        }
    };

    /**
     * The handler is created with the activity, on the main thread, so its messages are handled on
     * the main thread even when posted from IO or network threads.
     */
    final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // -1 is posted once PLAY_DOMAIN has entries; it updates the text and then posts
                // 2097922, which starts the upgrade check.
                case -1:
                    vLoadIngTxt.setText("Loading...");
                    mHandler.sendEmptyMessage(2097922);
                    break;
                case -201:
                    vLoadIngTxt.setText("doGoogle...");
                    break;
                case 2097961:
                    Toast.makeText(IndexActivity.this, "Pass002", Toast.LENGTH_LONG).show();
                    break;
                case 2097960:
                    Toast.makeText(IndexActivity.this, "Pass003", Toast.LENGTH_LONG).show();
                    break;
                case 2097922:
                    doUpGrade();
                    break;
                case 3146513:
                    Toast.makeText(IndexActivity.this,
                            getResources().getString(R.string.cache_new), Toast.LENGTH_LONG).show();
                    break;
                case 2097921:
                    Toast.makeText(IndexActivity.this, "NETWORK_NOT_CONNECT", Toast.LENGTH_LONG).show();
                    break;
                case 24:
                    Toast.makeText(IndexActivity.this, getString(R.string.network_exception), Toast.LENGTH_LONG).show();
                    break;
                // Saves the product model only when it is non-empty, then either navigates (ad
                // already over) or records success so the ad listener navigates later.
                case 6:
                    if (!TextUtils.isEmpty(MyApplication.ProductModel)) {
                        SPUtils.put(IndexActivity.this, "model", MyApplication.ProductModel);
                    }
                    if (isFinish) {
                        gotoHomeActivity();
                    } else {
                        isSucceed = true;
                    }
                    break;
                // Swaps the loading area for the QR layout and shows msg.obj as text;
                // String.valueOf prints "null" if no object was attached.
                case 22:
                case 23:
                    mContainerLoad.setVisibility(View.GONE);
                    ll_qrcode_lay.setVisibility(View.VISIBLE);
                    // The image host is a logical name: it is fetched from its address in the domain config.
                    Glide.with(getBaseContext()).load(com.zalsator.android.iptv.util.StringUtil.getDomainUrl(imgUrl)).apply(mOptions).into(iv_qrcode);
                    tv_show_code.setVisibility(View.VISIBLE);
                    tv_from_tip.setVisibility(View.GONE);
                    tv_show_code.setText(String.valueOf(msg.obj));
                    break;
                case 25:
                    switchSSLUi();
                    break;
                default:
                    break;
            }
        }

        ;
    };


    /**
     * firstPressedTime and backTime drive the double-back exit in the upgrade dialog's key
     * listener.
     */
    long firstPressedTime;
    /**
     * SharedPreferences key under which the last valid category-list JSON from the server is
     * stored.
     */
    private final String saveKey = "home_first_list";

    /**
     * When the stored authFlag is true, the home screen opens at once with a built-in category
     * list and no network request; otherwise start uses the cached or server list.
     */
    private void gotoHomeActivity() {
        if ((boolean) SpLibraryUtis.get(getBaseContext(), "authFlag",false)){
            skipActivity("{\"code\":0,\"data\":[{\"name\":\"4K\",\"id\":31,\"isclass\":0},{\"name\":\"电影\",\"id\":14,\"isclass\":1},{\"name\":\"电视剧\",\"id\":13,\"isclass\":1},{\"name\":\"综艺\",\"id\":15,\"isclass\":1},{\"name\":\"动漫\",\"id\":25,\"isclass\":1},{\"name\":\"少儿\",\"id\":16,\"isclass\":1},{\"name\":\"体育\",\"id\":17,\"isclass\":1}],\"msg\":\"success\"}");
        }else {
            start();
        }

    }

    /**
     * Three package names open the dynamic-API home screen and all others open the star home
     * screen; both get the category JSON in "list_guide", and the splash is finished so back does
     * not return to it.
     */
    private void skipActivity(String json){
        Intent intent ;
        String pkName = getPackageName();
        if (pkName.equals("com.yby.vod.v6.venus")
                ||pkName.equals("com.yby.vod.v6.chaoneng")
                ||pkName.equals("com.yby.vod.v6.shark")){
            intent = new Intent(this, NewHomeDynaApiActivity.class);
        }else{
            intent = new Intent(this, NewHomeStarActivity.class);
        }
        intent.putExtra("list_guide",json);
        startActivity(intent);
        finish();
    }

    int backTime = 0;

    /**
     * The process is terminated after the normal back handling, so pressing back on the splash
     * screen ends the whole app, not just this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.exit(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(adManager!=null){
            adManager.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(adManager!=null){
            adManager.onResume();
        }
    }

    /**
     * The reload button opens the system date settings and cancel closes the splash. Both buttons
     * sit in the panel shown by switchSSLUi.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reload_time) {
            Intent intent = new Intent();
            intent.setAction("android.settings.DATE_SETTINGS");
            startActivity(intent);
        } else if (v.getId() == R.id.cancel_time) {
            finish();
        }
    }

    /**
     * Hides the loading area with INVISIBLE, so it keeps its space in the layout, shows the time
     * panel and moves focus to the date-settings button for remote-control use.
     */
    private void switchSSLUi() {
        mContainerLoad.setVisibility(View.INVISIBLE);
        mAuthFailedLinearLayOutTime.setVisibility(View.VISIBLE);
        mBtnReloadTime.requestFocus();
    }

    /**
     * Only request code 1000 with RESULT_OK and a true "result" extra restarts the splash setup
     * through goTo; every other result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle bundle;
        if (requestCode != 1000) {
            return;
        }
        if (resultCode == RESULT_OK) {
            bundle = data.getExtras();
            if (bundle.getBoolean("result", false)) {
                goTo();
            }
        }
    }

    /**
     * With a cached list whose code is 0 and whose data is non-null, it navigates at once and
     * still refreshes the cache in the background. An empty cache waits for the server and
     * navigates on its reply. A cached list that fails the check only triggers a refresh, with no
     * navigation.
     */
    private void start() {
        try {
            String json = (String)SPUtils.get(getBaseContext(),saveKey,"");
            if (TextUtils.isEmpty(json)) {
                getFirstListFromServer(true);
            }else {
                FirstTitleBean firstTitleBean = new Gson().fromJson(json, new TypeToken<FirstTitleBean>() {}.getType());
                if (firstTitleBean.getCode() == 0 && firstTitleBean.getData() != null) {
                    skipActivity(json);
                }
                getFirstListFromServer(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * isStart decides whether a valid reply also navigates or only replaces the cached list;
     * replies with a non-zero code or null data are neither stored nor used.
     */
    private void getFirstListFromServer(boolean isStart) {
        String parameter = Parameter.getFirstTitleParameter();
        OkHttpTools.doPost(InterfaceConfig.HOST_MAIN, InterfaceConfig.INTERFACE_API.FIRST_TITLE_API, parameter, String.valueOf(System.currentTimeMillis()), new OkHttpTools.HttpCallBack() {

            @Override
            public void onSuccess(String json) {
                try {
                    FirstTitleBean firstTitleBean = new Gson().fromJson(json, new TypeToken<FirstTitleBean>() {}.getType());
                    if (firstTitleBean.getCode() == 0 && firstTitleBean.getData() != null) {
                        SPUtils.put(getBaseContext(),saveKey,json);
                        if (isStart) skipActivity(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String strMsg) {
                ToastUtils.show(strMsg);
            }
        });
    }

    /**
     * Both failure paths and the no-update path go straight to AuthService. When an update is
     * offered, AuthService starts only from the dialog's close button, so a forced update leaves
     * auth waiting.
     */
    private void doUpGrade() {
        OkhttpReqTools.getAppUpgrade(new OkhttpReqTools.HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                InterfaceConfig.Sysout("getAppUpgrade===" + json);
                try {
                    Gson gson = new Gson();
                    Model_Upgrade mUpgrade = gson.fromJson(json, new TypeToken<Model_Upgrade>() {
                    }.getType());
                    Model_Upgrade.Data data = mUpgrade.getData();
                    if (data != null && data.isIsupdate()) {
                        // An upgrade code of 1 marks the update as forced; any other code lets the
                        // dialog offer it as optional.
                        boolean forceUpdate = data.getCode() == 1;
                        runOnUiThread(() -> {
                            String updateLog = StringUtil.isBlank(data.getComment()) ? "A new version was detected and whether it needs to be updated"
                                    : data.getComment();
                            new UpdateDialog.Builder(IndexActivity.this)
                                    // 版本名
                                    .setVersionName("V" + data.getVersion())
                                    // 是否强制更新
                                    .setForceUpdate(forceUpdate)
                                    // 更新日志
                                    .setUpdateLog(updateLog)
                                    // 下载地址
                                    .setDownloadUrl(data.getUrl())
                                    // 升级包文件 md5
                                    .setFileMd5(data.getMd5())
                                    .setOnClickListener(R.id.tv_update_close, (dialog, view) -> {
                                        mAuthService = new AuthService(mHandler, IndexActivity.this);
                                        mAuthService.getAuthFromNet();
                                    })
                                    .setOnKeyListener(new BaseDialog.OnKeyListener() {
                                        @Override
                                        public boolean onKey(BaseDialog dialog, KeyEvent event) {
                                            // Only the first key-down of a back press counts.
                                            // Worked case: a press at t=0 sets backTime to 1 and
                                            // shows the toast, a second at t=1500 ms makes it 2
                                            // and finishes, and one at t=2500 ms instead would
                                            // reset it to 1.
                                            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                                                    && event.getAction() != KeyEvent.ACTION_UP) {
                                                if ((System.currentTimeMillis() - firstPressedTime) < 2000) {
                                                    backTime++;
                                                } else {
                                                    backTime = 1;
                                                }
                                                firstPressedTime = System.currentTimeMillis();
                                                if (backTime == 2) {
                                                    finish();
                                                } else {
                                                    ToastUtils.show(getResources().getString(R.string.press_again_to_exit));
                                                }
                                            }
                                            // Returning false leaves the key event to the dialog's
                                            // normal handling after the count is updated.
                                            return false;
                                        }
                                    })
                                    .show();
                        });
                    } else {
                        mAuthService = new AuthService(mHandler, IndexActivity.this);
                        mAuthService.getAuthFromNet();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String strMsg) {
                InterfaceConfig.Sysout("getAppUpgrade failed strMsg ---- " + strMsg);
                mAuthService = new AuthService(mHandler, IndexActivity.this);
                mAuthService.getAuthFromNet();
            }
        });
    }

    /**
     * Counts DNS lookups; starting at 1 with a limit of 3 allows two lookups before the cached
     * config is used.
     */
    private int mRetry = 1;
    /**
     * Memory and disk caching are both off, so the QR image is downloaded again each time it is
     * shown.
     */
    private RequestOptions mOptions = new RequestOptions()
            .placeholder(R.drawable.exit_qrcode)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .error(R.drawable.exit_qrcode).fitCenter();
    String imgUrl = "http://media.example/qr/code_a.jpg";

    // Loads the encrypted play-domain config, optionally through a resolved IP with the original host header
    public void parseDomain(String txt) {
        String domain = Uri.parse(InterfaceConfig.HOST_DOMA_IP).getHost();
        String _url = InterfaceConfig.HOST_DOMA_IP;
        if (!TextUtils.isEmpty(txt))
            _url = InterfaceConfig.HOST_DOMA_IP.replace(domain, txt);
        GetRequest request = OkHttpUtils.get(_url);
        request.headers("host", domain)
                .headers("X-Forwarded-For", InterfaceConfig.REAL_IP)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            String juts = AESUtil.decrypt(s, "AES_KEY_16_BYTES");
                            JSONArray jsonArray = new JSONArray(juts);
                            // The still-encrypted body is saved, and only after it has decrypted
                            // into a JSON array, so readCacheJson can later decrypt the same text.
                            SPUtils.put(IndexActivity.this, "domain", s);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject root = jsonArray.getJSONObject(i);
                                String serCode = root.optString("name");
                                JSONArray array = root.optJSONArray("data");

                                JSONObject jsonObject;
                                String ip;
                                // Each service name maps to one address: the only entry, or one
                                // picked at random when there are several, which spreads clients
                                // over the listed servers.
                                if (array.length() == 1) {
                                    jsonObject = new JSONObject(array.get(0).toString());
                                } else {
                                    int ranInt = new Random().nextInt(array.length());
                                    jsonObject = new JSONObject(array.get(ranInt).toString());
                                }
                                ip = jsonObject.optString("ip");
                                InterfaceConfig.PLAY_DOMAIN.put(serCode, ip);
                            }
                            // Entries already in the static map from an earlier run also count, so
                            // the map can be non-empty even if this response added nothing.
                            if (InterfaceConfig.PLAY_DOMAIN != null && InterfaceConfig.PLAY_DOMAIN.size() > 0) {
                                mHandler.sendEmptyMessage(-1);

                            } else {
                                doGoogleParse(domain);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                            CrashReport.postCatchedException(new Throwable("js解析异常" + e.getMessage() + ",m=" + InterfaceConfig.PARAM.MAC_LAN));
                            doGoogleParse(domain);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        CrashReport.postCatchedException(new Throwable("配置文件访问失败" + (e == null ? "e=null" : e.getMessage()) + ",m=" + InterfaceConfig.PARAM.MAC_LAN + ",h=" + domain));
                        doGoogleParse(domain);
                    }
                });

    }

    /**
     * Last fallback after the DNS lookups: it decrypts the saved config, or the bundled asset
     * "parsed.so" when nothing is saved, and fills PLAY_DOMAIN the same way parseDomain does.
     */
    private void readCacheJson() {
        try {
            CrashReport.postCatchedException(new Throwable("开启DNS失败取本地json,m=" + InterfaceConfig.PARAM.MAC_LAN));

            String u_domain = (String) SPUtils.get(this, "domain", "");
            // If cache_ttl was never stored, the default 0 puts the expiry in the past, so the
            // warning toast is always shown in that case.
            long l = (long) SPUtils.get(this, "cache_ttl", 0L);
            if (System.currentTimeMillis() > (l + 24 * 60 * 60 * 1000L)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(IndexActivity.this, "The cache has expired, it is recommended to exit and re-enter to avoid affecting use.", Toast.LENGTH_LONG).show();
                    }
                });
            }

            String juts = AESUtil.decrypt(TextUtils.isEmpty(u_domain) ? JsonFileReadUtil.getJson(this, "parsed.so") : u_domain, "AES_KEY_16_BYTES");
            JSONArray jsonArray = new JSONArray(juts);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject root = jsonArray.getJSONObject(i);
                String serCode = root.optString("name");

                JSONArray array = root.optJSONArray("data");

                JSONObject jsonObject;
                String ip;
                if (array.length() == 1) {
                    jsonObject = new JSONObject(array.get(0).toString());
                } else {
                    int ranInt = new Random().nextInt(array.length());
                    jsonObject = new JSONObject(array.get(ranInt).toString());
                }
                ip = jsonObject.optString("ip");
                InterfaceConfig.PLAY_DOMAIN.put(serCode, ip);
            }
            if (InterfaceConfig.PLAY_DOMAIN != null && InterfaceConfig.PLAY_DOMAIN.size() > 0) {
                mHandler.sendEmptyMessage(-1);
            } else {
                ToastUtils.show("GET LOC_JSON FAILED...");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("GET LOC_JSON EXCEPTION...");
        }

    }

    // Resolves the config host via Google DNS; after repeated failures falls back to the cached config
    private void doGoogleParse(String domain) {
        // The status text changes first, including when the retry limit sends control to the
        // cache.
        mHandler.sendEmptyMessage(-201);
        if (mRetry >= 3) {
            readCacheJson();
            return;
        }
        // The random stbnum value makes every lookup URL different.
        String _url = InterfaceConfig.INTERFACE_API.DNS_RESOLVE + domain + "&stbnum=" + new Random().nextDouble() * 90000.00 + "10000";
        OkHttpUtils.get(_url)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // The counter grows before parsing, so a malformed answer still uses
                            // up one of the attempts before the retry.
                            mRetry++;
                            JSONObject result = new JSONObject(s);

                            JSONArray jsonArray = result.optJSONArray("Answer");
                            JSONObject jsonObject;
                            // One answer record is picked at random when there are several, and
                            // its data field becomes the address parseDomain requests instead of
                            // the host.
                            if (jsonArray.length() == 1) {
                                jsonObject = new JSONObject(jsonArray.get(0).toString());
                            } else {
                                int ranInt = new Random().nextInt(jsonArray.length());
                                jsonObject = new JSONObject(jsonArray.get(ranInt).toString());
                            }
                            String url = jsonObject.optString("data");
                            parseDomain(url);
                        } catch (Exception e) {
                            e.printStackTrace();
                            System.out.println("---==goodns exception");
                            CrashReport.postCatchedException(new Throwable("google api解析exception" + e.getMessage() + ",m=" + InterfaceConfig.PARAM.MAC_LAN));
                            doGoogleParse(domain);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        mRetry++;
                        doGoogleParse(domain);
                        System.out.println("---==goodns onerror");
                        CrashReport.postCatchedException(new Throwable("google api解析失败" + (e == null ? "e=null" : e.getMessage()) + ",m=" + InterfaceConfig.PARAM.MAC_LAN));
                    }
                });

    }

    /**
     * Whether the lookup succeeds, fails or returns bad JSON, parseDomain("") always follows, so
     * the config request is never skipped.
     */
    private void getIp() {
        OkHttpUtils.get(InterfaceConfig.INTERFACE_API.GETIP)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject root = new JSONObject(s);
                            String ipInfo = root.getString("query");
                            if (!TextUtils.isEmpty(ipInfo) && ipInfo.length() <= 15) {
                                InterfaceConfig.REAL_IP = ipInfo;
                            }
                            parseDomain("");
                        } catch (Exception e) {
                            e.printStackTrace();
                            parseDomain("");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        parseDomain("");
                    }
                });
    }

}
