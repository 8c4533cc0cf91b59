/*
 * Runs the home screen of a remote-driven video app: a single row of category tabs on top, with
 * either the local history and favourites list or a recommendation fragment below it. Selecting a
 * tab goes through onItemSelected. Tabs 0 and 1 read the local database, and every other tab goes
 * through a 500 ms debounced message to getListData, which shows cached or bundled JSON and
 * refreshes it from the server once per category. Clicking a tab whose isclass is 1 opens
 * NewSecondStarActivity, fetching and decrypting its list first when Main_model.Second_Info has
 * none. Timer and network threads report back only through mHandler on the main thread.
 */
package com.calvemex.android.newhome;

import android.annotation.SuppressLint;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.tordarel.p2ptrans.P2PTrans;
import cn.tordarel.utils.common.DLString;
import cn.tordarel.utils.common.Debuger;
import cn.leo.messenger.MagicMessenger;

import com.android.ev3.vod.R;
import com.android.evpadv5.db.DaoUtils.DaoUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ev.player.model.Model_history;
import com.ev.player.model.VodProgram;
import com.ev.player.util.DeleteFileUtil;
import com.ev.player.util.NewFileUtils;
import com.ev.player.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;
import com.veldavia.http.InterfaceConfig;
import com.veldavia.http.model.Model_Upgrade;
import com.veldavia.http.util.InstallUtil;
import com.veldavia.http.util.JsonFileReadUtil;
import com.veldavia.http.util.SPUtils;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.calvemex.android.activity.MineActivity;
import com.calvemex.android.activity.Search_OnlineSpeechActivity;
import com.calvemex.android.broadcast.MsgBroadcastReceiver;
import com.calvemex.android.iptv.arb.film.Configs;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.model.Main_model;
import com.calvemex.android.model.Second_info_Model;
import com.calvemex.android.model.Second_list_Model;
import com.calvemex.android.moonplayer.service.AESUtils;
import com.calvemex.android.moonplayer.service.MD5Utils;
import com.calvemex.android.newhome.adapter.RecyclerAdapter;
import com.calvemex.android.newhome.adapter.TypeAdapter2;
import com.calvemex.android.newhome.fragment.VLayoutFragment;
import com.calvemex.android.newhome.model.FirstTitleBean;
import com.calvemex.android.newhome.model.GridTypeBean;
import com.calvemex.android.newhome.model.ItemEntryBean;
import com.calvemex.android.newhome.model.ItemLeftDataBean;
import com.calvemex.android.newhome.model.SecondModelBean;
import com.calvemex.android.newhome.widget.ExtendRecyclerView;
import com.calvemex.android.player.BaseVideoViewActivity;
import com.calvemex.android.start.AppStartTaskBT;
import com.zalsator.android.iptv.util.AppUtils;
import com.wxy.appstartfaster.dispatcher.AppStartTaskDispatcher;
import com.xuexiang.rxutil2.rxjava.RxJavaUtils;
import com.xuexiang.rxutil2.rxjava.task.RxIOTask;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements the callbacks that the history adapter, the recommendation fragment and the history
 * recycler use to hand focus and errors back, so focus always returns to the tab row through this
 * activity.
 */
public class NewHomeStarActivity extends FragmentActivity implements View.OnClickListener, RecyclerAdapter.onLongClickListener, VLayoutFragment.OnActivityCallBack, ExtendRecyclerView.OnFirstKeyUpListener {

    private TextView vData;
    private TextView vTime;
    private LinearLayout vTipLay;
    private LinearLayout vHisLayout;
    private ExtendRecyclerView vHisRecycler;

    private RecyclerAdapter mDataAdapter;
    private ImageView vLoadingAnim;
    private ImageView vEmptyIcon;
    private TextView vEmptyTxt;
    private LinearLayout vEmptyLay;
    private TextView vClearHistory;
    // 滚动分类列表
    private ArrayList<GridTypeBean> mList = new ArrayList<>();
    /**
     * Tabs are added in initData in this order: history, favourites, recommend, then the server
     * categories. A grid child index, an mList index, a vTipTxts index and mPosition all name the
     * same tab, so these must stay in step when tabs change.
     */
    private TypeAdapter2 mAdapter;
    private GridView vTypeGrid;
    private VLayoutFragment mRecyclerFragment;
    // 滚动条目View
    private View vLastView;

    // 判断滚动条目是否更新过内容
    private Map<Integer, Boolean> mUpdateFlag = new HashMap<>();
    private LinearLayout vSearch;
    private LinearLayout vMine;
    /**
     * Name of the last clicked tab whose isclass is 1; getListFromServer sends it as msg.obj with
     * SECOND_LIST_SUCCESS.
     */
    private String currentName;
    public LinearLayout vTopLay;
    private LinearLayout vBottomBackLay;
    // 表示新手指导文字界面的集合
    private TextView[] vTipTxts;
    /**
     * Stays true until the synthetic centre key sent 300 ms into initData has been handled, so
     * that press cannot reload the current tab; after that, real clicks on tabs with isclass 0
     * load their content.
     */
    private boolean mFlag = true;

    /**
     * These are the what codes for mHandler. Each must be distinct, MSG_CODE_DELAY_REFRESH_LIST
     * further down included, because handleMessage dispatches on this value alone.
     */
    private final int HANDLER_START_TIME = 1;
    private final int ADTV_FAILED = 0x08;
    private final int UPDATE_TYPE = 0x0A;
    private final int LIST_EXCEPTION_TYPE = 0x0B;
    private final int LIST_ERROR_TYPE = 0x0C;

    /**
     * Both success codes reach the same branch, which opens the second screen for the category id
     * carried in arg1.
     */
    private final int SECOND_LIST_SERVER_SUCCESS = 0x0D;
    private final int SECOND_LIST_SUCCESS = 0x0F;
    private final int SECOND_LIST_FAIL = 0x10;
    private final int SECOND_LIST_EXCEPTION = 0x11;

    /**
     * Sent whenever the loader should be hidden without an error: after content is shown, and when
     * a second-screen list comes back empty.
     */
    private final int LIST_NULL = 0x12;
    /**
     * Digits typed so far on the remote toward the hidden codes in setNumber; it is reset to empty
     * once a code matches.
     */
    private String numStr = "";

    private String TAG = "decoder";
    private TextView tvAbout, tvSearch;
    private String ipNetApi = "https://api.myip.la/en?json";

    private MsgBroadcastReceiver mMsgReceiver;

    /**
     * Bundled JSON for three categories. When isIndonesia is set, getListData reads each one from
     * assets once and reuses it on later selections.
     */
    private String mAnimaJson;
    private String mMovieJson;
    private String mRecomJson;
    private MyApplication app;

    /**
     * Image shown in the exit popup; onCreate swaps this URL and mOptions1 for one specific
     * package name.
     */
    String imgUrl = "http://cs.qrhost.example/qr6/qr6_2.jpg";
    /**
     * Both the memory cache and the disk cache are off, so the popup image is fetched anew each
     * time showExit runs. The placeholder and error drawable cover loading and failure.
     */
    private RequestOptions mOptions1 = new RequestOptions().placeholder(R.drawable.exit_qrcode).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
            .error(R.drawable.exit_qrcode).fitCenter();
    /**
     * Package name read in initViews; showExit compares it again, so initViews must have run
     * before the popup is shown.
     */
    private String pkg;
    /**
     * Set only for one package name. It switches getListData from the shared-preferences cache to
     * bundled asset JSON for three categories.
     */
    private boolean isIndonesia;

    /**
     * Holds a language_country code such as zh_CN, or plain en for any locale not listed in
     * initViews. It becomes part of every cache key and list file name, so changing the mapping
     * changes which files are requested.
     */
    private String mSystemLanguage;
    private Locale mLocale;

    /**
     * Order matters here. initViews must run before initData, because initData fills the grid and
     * tip row found by initViews and reads the tab background that initViews chose.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressLint("CheckResult")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_home);

        // Logs whether onCreate is running on the main looper's thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Debuger.printfError("StrictMode", "主线程");
        } else {
            Debuger.printfError("StrictMode", "子线程");
        }

        initViews();

        // For one package name, the exit popup gets a different image and error drawable. This
        // runs after initViews and before the popup can ever be shown.
        if (getApplicationContext().getPackageName().equals("com.android.ev3.jia.vod.super")) {
            imgUrl = "http://evolist.adhost.example/ad/228.jpeg";
            mOptions1 = new RequestOptions().placeholder(R.drawable.exit_qrcode).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.exit_qrcode_f).fitCenter();
        }

        // Both receivers are registered before any work that could send an update or install
        // broadcast, and onDestroy unregisters them.
        registerMyReceiver();
        // A pending program left in the application object is looked up and played at once, but
        // only when both its id and its sid are set; intentAdTV clears them after starting
        // playback.
        String vodSid = MyApplication.INTENT_VOD_SID;
        String vodID = MyApplication.INTENT_VOD_ID;
        if (!TextUtils.isEmpty(vodSid) && !TextUtils.isEmpty(vodID)) {
            intentAdTV(vodID, vodSid);
        }

        MyApplication.isRun = true;

        // A pending voice-search keyword opens the search screen on top of the home screen before
        // the tabs are built.
        if (!TextUtils.isEmpty(MyApplication.INTENT_VOD_SEARCH_TAG)) {
            Intent speechIntent = new Intent(this, Search_OnlineSpeechActivity.class);
            speechIntent.putExtra("keyword", MyApplication.INTENT_VOD_SEARCH_TAG);

            startActivity(speechIntent);
            MyApplication.INTENT_VOD_SEARCH_TAG = null; // the pending keyword is used once
        }

        initData();

        /*
        启动器的TASK初始化
         */
        AppStartTaskDispatcher.getInstance()
                .setContext(this)
                .setShowLog(true)
                .setAllTaskWaitTimeOut(1000)
                .addAppStartTask(new AppStartTaskBT(MyApplication.getInstance()))
                .start()
                .await();

        // Runs after the start tasks have been awaited. It applies the playback kernel that
        // setNumber stored, so a choice made in an earlier session takes effect before anything
        // plays.
        initPlayerKernel();
    }

    @Override
    protected void onResume() {
        System.gc();
        super.onResume();
    }

    /**
     * Maps the stored default_plan_id onto PlayerConfig. The values 0, 1 and 2 are used as they
     * are, and any other value, or a missing one, falls back to 1. setNumber writes the same key:
     * 1144 stores 0, 1122 stores 1 and 1133 stores 2. A failed read is caught, so start-up
     * continues with whatever plan PlayerConfig already holds.
     */
    private void initPlayerKernel() {
        try {
            int defaultPlanId = (int) SPUtils.get(getBaseContext(), "default_plan_id", 1);
            switch (defaultPlanId) {
                case 0:
                    PlayerConfig.setDefaultPlanId(0);
                    break;

                case 1:
                    PlayerConfig.setDefaultPlanId(1);
                    break;

                case 2:
                    PlayerConfig.setDefaultPlanId(2);
                    break;

                default:
                    PlayerConfig.setDefaultPlanId(1);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 测试搜索 界面
     */
    private void testSearch() {
        // Opens the search screen with a fixed keyword. onKeyDown calls it for the 7 key and
        // consumes that key, so 7 never reaches setNumber.
        Intent intent = new Intent(getBaseContext(), Search_OnlineSpeechActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("keyword", "午夜的柳枝");//指定搜索关键字
        startActivity(intent);
    }

    /**
     * Reads the locale, binds the views, applies per-package branding and focus effects, then adds
     * the recommendation fragment. It must run before initData, which reads mBorderRes,
     * vTypeItemBg and the views bound here.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initViews() {
        // 获取系统语言
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {    // 7.0以上获取方式
            // On API 24 and later the first entry of the locale list is used; older releases
            // expose only a single locale.
            mLocale = this.getResources().getConfiguration().getLocales().get(0);
            mSystemLanguage = mLocale.getLanguage() + "_" + mLocale.getCountry();
        } else {     // 7.0以下获取系统语言方式
            mLocale = getResources().getConfiguration().locale;
            mSystemLanguage = mLocale.getLanguage() + "_" + mLocale.getCountry();
        }
        // 只支持以下语言，其余使用英文
        switch (mSystemLanguage) {
            case "zh_CN": // 简体中文
            case "zh_HK": //香港正体
            case "ja_JP": // 日文
            case "ko_KR": // 韩文
            case "in_ID": // 印尼
            case "ms_MY": // 马来西亚
            case "vi_VN": // 越南
            case "fil_PH": // 菲律宾
            case "zh_TW": // 繁体
            case "th_TH": // 泰语
            case "hi_IN": // 印度语
            case "ta_IN": // 印度语
            case "te_IN": // 印度语
                break;
            // Example: en_US and fr_FR both become en, while zh_CN keeps its code. Files for
            // unlisted locales are therefore always requested in the en variant.
            default:
                mSystemLanguage = "en";
                break;
        }
        Debuger.printfError("当前系统语言 ---- " + mSystemLanguage);


        vTipLay = (LinearLayout) findViewById(R.id.ll_tip);
        vTopLay = (LinearLayout) findViewById(R.id.ll_top_lay);
        // Shared through InterfaceConfig so that code outside this activity can reach the top bar.
        InterfaceConfig.vTopLay = vTopLay;

        // Back-to-top bar that dispatchKeyEvent shows whenever InterfaceConfig.isTop is false.
        vBottomBackLay = (LinearLayout) findViewById(R.id.ll_bottom_back);

        vHisLayout = (LinearLayout) findViewById(R.id.ll_his_lay);
        vHisRecycler = (ExtendRecyclerView) findViewById(R.id.recycler);
        // The grid has six columns; onItemFocus depends on this when it treats the last six
        // positions as the end of the list.
        GridLayoutManager manager = new GridLayoutManager(this, 6);
        vHisRecycler.setLayoutManager(manager);
        // With no item animator, rows redraw in place when the list is rebuilt or cleared.
        vHisRecycler.setItemAnimator(null);
        // onFirstKeyUp then returns focus from this list to the tab row.
        vHisRecycler.setFirstUpListener(this);

        vClearHistory = (TextView) findViewById(R.id.clear_history);
        vClearHistory.setOnClickListener(this);

        vEmptyLay = (LinearLayout) findViewById(R.id.ll_empty_lay);
        vEmptyIcon = (ImageView) findViewById(R.id.iv_empty_icon);
        vEmptyTxt = (TextView) findViewById(R.id.tv_empty_tip);

        vLoadingAnim = (ImageView) findViewById(R.id.loading_anim);
        // The layout must give this view an AnimationDrawable background, or the cast fails. The
        // animation keeps running, and later code only toggles the view's visibility.
        AnimationDrawable drawable = (AnimationDrawable) vLoadingAnim.getBackground();
        drawable.start();

        vSearch = (LinearLayout) findViewById(R.id.ll_search);
        vMine = (LinearLayout) findViewById(R.id.ll_me);
        vTypeGrid = (GridView) findViewById(R.id.type_list);
        tvAbout = findViewById(R.id.tvAbout);
        tvSearch = findViewById(R.id.tvSearch);

        // Branding depends on the package name. Each branch sets button backgrounds, the focus
        // border passed to adapters (mBorderRes) and the selected-tab background (vTypeItemBg).
        // These assignments override the field initialisers, which already ran when the activity
        // was constructed.
        try {
            pkg = getPackageName();
            if (pkg.equals("com.yby.vod.v6.indonesia")) {
                isIndonesia = true;
                // This variant hides the search button but keeps its space, because INVISIBLE
                // views still take part in layout.
                vSearch.setVisibility(View.INVISIBLE);
                vSearch.setBackgroundResource(R.drawable.home_search_selector_blue);
                mBorderRes = R.drawable.blue_boader_line;
                vTypeItemBg = R.drawable.home_type_bg_focus_select_blue;
                ((ImageView) findViewById(R.id.iv_toast_back)).setImageResource(R.drawable.back_to_top_blue);
                ((TextView) findViewById(R.id.tv_message)).setTextColor(Color.parseColor("#378EEF"));

                vClearHistory.setBackgroundResource(R.drawable.home_clear_history_blue_selector);

            } else if (pkg.equals("com.yby.vod.v6.star")) {

                vSearch.setBackgroundResource(R.drawable.home_search_selector_star);
                vMine.setBackgroundResource(R.drawable.home_search_selector_star);
                mBorderRes = R.drawable.star_boader_line;
                vTypeItemBg = R.drawable.home_type_bg_focus_select_star;
                ((ImageView) findViewById(R.id.iv_toast_back)).setImageResource(R.drawable.back_to_top_star);
                ((TextView) findViewById(R.id.tv_message)).setTextColor(getResources().getColor(R.color.color_ffa54f));

                vClearHistory.setBackgroundResource(R.drawable.home_clear_history_orange_selector);

            } else if (pkg.equals("com.yby.vod.v6.shark")) {

                vSearch.setBackgroundResource(R.drawable.home_search_selector_orange);
                vMine.setBackgroundResource(R.drawable.home_search_selector_orange);
                mBorderRes = R.drawable.orange_boader_line;
                vTypeItemBg = R.drawable.home_type_bg_focus_select_orange;
                ((ImageView) findViewById(R.id.iv_toast_back)).setImageResource(R.drawable.back_to_top_shark);
                ((TextView) findViewById(R.id.tv_message)).setTextColor(getResources().getColor(R.color.color_FF5AC4F1));

                vClearHistory.setBackgroundResource(R.drawable.home_clear_history_orange_selector);

            } else {
                vSearch.setBackgroundResource(R.drawable.home_search_selector);
                mBorderRes = R.drawable.item_white_boader_line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        vSearch.setOnClickListener(this);
        vMine.setOnClickListener(this);

        // Gaining focus scales the button up by 10 percent, raises it, and brightens its icon and
        // label; losing focus reverses all of this. Gaining focus also makes vMine focusable again
        // after the tab grid's focus listener turned it off.
        vSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                ViewCompat.animate(v).scaleX(1.1f).scaleY(1.1f).translationZ(1).start();
                vMine.setFocusable(true);
                vSearch.findViewById(R.id.imgSearch).setAlpha(1);
                tvSearch.setTextColor(getResources().getColor(com.yc.netlib.R.color.white));
            } else {
                ViewCompat.animate(v).scaleX(1.0f).scaleY(1.0f).translationZ(0).start();
                vSearch.findViewById(R.id.imgSearch).setAlpha(0.6f);
                tvSearch.setTextColor(getResources().getColor(R.color.color_transparent_white));
            }
        });

        // Same effect for the Mine button. Its focusability is toggled by the search and tab-grid
        // listeners, not here.
        vMine.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                ViewCompat.animate(v).scaleX(1.1f).scaleY(1.1f).translationZ(1).start();
                vMine.findViewById(R.id.imgAbout).setAlpha(1);
                tvAbout.setTextColor(getResources().getColor(com.yc.netlib.R.color.white));
            } else {
                ViewCompat.animate(v).scaleX(1.0f).scaleY(1.0f).translationZ(0).start();
                vMine.findViewById(R.id.imgAbout).setAlpha(0.6f);
                tvAbout.setTextColor(getResources().getColor(R.color.color_transparent_white));
            }
        });


        vData = (TextView) findViewById(R.id.tv_data);
        vTime = (TextView) findViewById(R.id.tv_time);


        mOptions = new RequestOptions();
        mOptions.priority(Priority.HIGH);
        mOptions.placeholder(R.drawable.pic_loading);
        mOptions.error(R.drawable.pic_loading);

        // The fragment is added last, after every field it might call back into has been set.
        loadContent();
    }

    /**
     * Builds one hidden tip label per tab with equal weight, so each label sits under its own tab
     * in the single-row grid. It must run after mList is complete, because vTipTxts is sized from
     * mList and onItemSelected indexes it by grid position.
     */
    private void addTipText() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        vTipTxts = new TextView[mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            TextView tipTxt = new TextView(this);
            tipTxt.setText(getResources().getString(R.string.home_focus_select_tip));
            tipTxt.setGravity(Gravity.CENTER);
            tipTxt.setLayoutParams(params);
            tipTxt.setVisibility(View.INVISIBLE);
            tipTxt.setTextColor(Color.WHITE);
            tipTxt.setTextSize(13.0f);
            vTipTxts[i] = tipTxt;
            vTipLay.addView(tipTxt);
        }
    }

    /**
     * Before every key event reaches its normal target, the back-to-top bar is shown or hidden
     * according to InterfaceConfig.isTop, so the bar follows the list's scroll state.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (InterfaceConfig.isTop)
            vBottomBackLay.setVisibility(View.GONE);
        else
            vBottomBackLay.setVisibility(View.VISIBLE);

        return super.dispatchKeyEvent(event);
    }

    /**
     * Adds VLayoutFragment to the content container and registers this activity as its callback.
     * commit is asynchronous, so the fragment is attached later on the main thread.
     */
    private void loadContent() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        mRecyclerFragment = new VLayoutFragment();
        mRecyclerFragment.setCallBackListener(this);
        fragmentTransaction.add(com.yc.netlib.R.id.content, mRecyclerFragment, "content");
        fragmentTransaction.commit();
    }

    /**
     * 初始化分类栏数据
     */
    private void initData() {
        // The clock starts first: the timer thread posts to mHandler every second, starting after
        // a one-second delay.
        timerStart();

        // Three fixed tabs come first: ids 1 and 2 for history and favourites at positions 0 and
        // 1, and 8888 for recommendations at position 2, the default mPosition. Every id also gets
        // a false mUpdateFlag entry, which getListData reads without a default.
        mList.add(new GridTypeBean(1, getResources().getString(R.string.home_lable_history), 0));
        mUpdateFlag.put(1, false);
        mList.add(new GridTypeBean(2,  getResources().getString(R.string.home_lable_collect), 0));
        mUpdateFlag.put(2, false);

        mList.add(new GridTypeBean(8888, getResources().getString(R.string.home_lable_recommend), 0));
        mUpdateFlag.put(8888, false);

        // The category list arrives as JSON in the list_guide extra. If the extra is missing,
        // firstTitleBean is null and the next line fails, so whatever starts this activity must
        // supply it.
        String json = getIntent().getStringExtra("list_guide");
        Gson gson = new Gson();
        FirstTitleBean firstTitleBean = gson.fromJson(json, new TypeToken<FirstTitleBean>() {
        }.getType());
        List<FirstTitleBean.DataBean> data = firstTitleBean.getData();
        for (int i = 0; i < data.size(); i++) {
            int id = data.get(i).getId();
            String name = data.get(i).getName();

            // 设置标题图片
            int tabImgPre = R.drawable.highest_press;
            // A tab image of 0 means none; onItemSelected skips restoring a tab whose normal image
            // is 0.
            int tabImgNor = R.drawable.highest_normal;
            switch (id) {
                // Ids 13 to 17 and 25 take a localised name from resources in place of the server
                // name, and get no tab image.
                case 13:
                    tabImgPre = 0;
                    tabImgNor = 0;
                    name = getResources().getString(R.string.search_online_dsj);
                    break;
                case 14:
                    tabImgPre = 0;
                    tabImgNor = 0;
                    name = getResources().getString(R.string.search_online_dy);
                    break;

                case 15:
                    tabImgPre = 0;
                    tabImgNor = 0;
                    name = getResources().getString(R.string.search_online_zy);
                    break;

                case 16:
                    tabImgPre = 0;
                    tabImgNor = 0;
                    name = getResources().getString(R.string.search_online_se);
                    break;

                case 17:
                    tabImgPre = 0;
                    tabImgNor = 0;
                    name = getResources().getString(R.string.search_online_ty);
                    break;

                case 25:
                    tabImgPre = 0;
                    tabImgNor = 0;
                    name = getResources().getString(R.string.search_online_dm);
                    break;

                default:
                    tabImgPre = R.drawable.highest_press;
                    tabImgNor = R.drawable.highest_normal;
                    break;
            }

            int isclass = data.get(i).getIsclass();
            // 不满足前面条件时排除4K标题
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !AppUtils.isTablet(getBaseContext()) || !name.equals("4K")) {
                // Reached when (API 24 or later and not a tablet) or the name is not 4K, because
                // && binds tighter than ||. Example: a title named 4K is dropped on a tablet or
                // below API 24, and kept on a non-tablet from API 24 on; any other title is always
                // kept.
                mList.add(new GridTypeBean(id, name, isclass, tabImgPre, tabImgNor));
                mUpdateFlag.put(id, false);
            }
        }


        mAdapter = new TypeAdapter2(this, mList);
        vTypeGrid.setAdapter(mAdapter);
        // One column per tab keeps every tab in a single row, so a grid child index equals its
        // mList index while all tabs are laid out.
        vTypeGrid.setNumColumns(mList.size());
        // Selects the recommend tab at start, since mPosition begins at 2.
        vTypeGrid.setSelection(mPosition);
        // After 300 ms a background thread injects a centre key press. sendKeyDownUpSync waits
        // until the event has been handled and may not be called on the main thread, which is why
        // it runs on its own thread. mFlag turns false only afterwards, so the injected click
        // reaches onItemClick while mFlag is still true and does not reload an isclass 0 tab.
        vTypeGrid.postDelayed(() -> new Thread(() -> {
            try {
                Instrumentation inst = new Instrumentation();
                inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_CENTER);
                mFlag = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start(), 300);

        vTypeGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                GridTypeBean data2 = mList.get(position);
                // Image loading continues only while the selection stays put. Moving to another
                // tab pauses Glide and resets the old tab's background; requests resume here when
                // a selection lands on the current tab again.
                if (mPosition == position) {
                    Glide.with(NewHomeStarActivity.this.getApplicationContext()).resumeRequests();
                } else {
                    if (vLastView != null) {
                        vLastView.setBackgroundResource(R.drawable.home_type_bg_focus_nor);
                    }
                    Glide.with(NewHomeStarActivity.this.getApplicationContext()).pauseRequests();
                }

                // The tip shows only under the selected tab, and only when that tab opens a second
                // screen (isclass 1).
                if (vTipTxts != null) {
                    for (int i = 0; i < mList.size(); i++) {
                        if (i == position && mList.get(i).getIsclass() == 1) {
                            vTipTxts[i].setVisibility(View.VISIBLE);
                        } else {
                            vTipTxts[i].setVisibility(View.INVISIBLE);
                        }
                        // 还原其他tv 图片
                        if (i != position) {
                            // Every other tab gets its normal image back; tabs whose image is 0
                            // have none to restore.
                            if (mList.get(i).getTabImgNor() != 0) {
                                ImageView tabImg = vTypeGrid.getChildAt(i).findViewById(R.id.tabImg);
                                tabImg.setImageResource(mList.get(i).getTabImgNor());
                            }
                        }
                    }
                }


                // Below API 26, the search button's focusability is restored on every selection.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {  //8.0 以下 需要重新设置
                    vSearch.setFocusable(true);
                }

                vTypeGrid.requestFocus();
                vLoadingAnim.setVisibility(View.VISIBLE);
                // Positions 0 and 1 are always history and favourites. Every other position hides
                // the local list and asks for a debounced refresh of its category id.
                if (position == 0) {
                    // 请求历史数据
                    getHistoryData();
                } else if (position == 1) {
                    // 请求收藏数据
                    getFavoriteData();
                } else {
                    findViewById(com.yc.netlib.R.id.content).setVisibility(View.VISIBLE);
                    vHisLayout.setVisibility(View.GONE);
                    vClearHistory.setVisibility(View.GONE);
                    vEmptyLay.setVisibility(View.GONE);
                    // refreshList delays the load by 500 ms and drops any earlier pending one, so
                    // scrolling across tabs fetches only the tab where the selection stops.
                    refreshList(mList.get(position).getId());
                }
                // 获取当前选中的TextView
                TextView nameTxt = (TextView) vTypeGrid.getChildAt(position).findViewById(R.id.tv_name);
                // 获取上个选中的TextView
                TextView oldTxt = (TextView) vTypeGrid.getChildAt(mPosition).findViewById(R.id.tv_name);
                // mPosition still holds the previous selection here, so oldTxt is the last
                // selected tab; mPosition is updated at the end.
                ImageView tabImg = (ImageView) vTypeGrid.getChildAt(position).findViewById(R.id.tabImg);
                vLastView = view;
                if (vLastView != null)
                    vLastView.setBackgroundResource(vTypeItemBg);
                // 选中时设置图片
                if (tabImg != null) {
                    tabImg.setImageResource(data2.getTabImgPre());
                }

                // Example: moving from recommend to the next tab shrinks recommend's label to 25
                // sp and enlarges the new tab's label to 28 sp.
                if (oldTxt != null) {
                    oldTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25.0f);
                }
                if (nameTxt != null) {
                    nameTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28.0f);
                }

                mPosition = position;

            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Leaving the tab row marks the current tab with the dark background, stores it in
        // vLastView, hides the tips and makes Mine unfocusable. Coming back restores the selected
        // background and clears the focus marks inside the fragment.
        vTypeGrid.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (vLastView != null) {
                    vLastView.setBackgroundResource(R.drawable.home_type_bg_focus_nor);
                }
                View childAt = vTypeGrid.getChildAt(mPosition);

                if (childAt != null) {
                    childAt.setBackgroundResource(R.drawable.home_type_bg_focus_dark);
                }
                vLastView = childAt;

                vMine.setFocusable(false);
                vTipLay.setVisibility(View.GONE);
            } else {
                vTipLay.setVisibility(View.VISIBLE);
                if (vLastView != null) {
                    vLastView.setBackgroundResource(R.drawable.home_type_bg_focus_nor);
                }
                if (vTypeGrid != null && vTypeGrid.getChildAt(mPosition) != null) {
                    vTypeGrid.getChildAt(mPosition).setBackgroundResource(vTypeItemBg);
                }
                if (mRecyclerFragment != null)
                    mRecyclerFragment.clearItemViewFocus();
            }
        });

        // A click first resets the backgrounds of the first tabs, then highlights the clicked one.
        vTypeGrid.setOnItemClickListener((adapterView, view, position, l) -> {
            try {
                if (vLastView != null) {
                    vLastView.setBackgroundResource(R.drawable.home_type_bg_focus_nor);
                }

                // Only indexes 0 to 3 are reset; the loop breaks when i reaches 4.
                for (int i = 0; i < mList.size(); i++) {
                    if (i > 3) {
                        break;
                    } else {
                        vTypeGrid.getChildAt(i).setBackgroundResource(R.drawable.home_type_bg_focus_nor);
                    }
                }


                if (view != null) {
                    view.setBackgroundResource(vTypeItemBg);
                }

                vLastView = view;

                // A tab with isclass 0 loads in place, as a selection does. While mFlag is still
                // true, the injected start-up click returns here without loading anything.
                if (mList.get(position).getIsclass() == 0) {
                    try {
                        if (mFlag) return;

                        if (position == 0) {
                            // 请求历史数据
                            getHistoryData();
                        } else if (position == 1) {
                            // 请求收藏数据
                            getFavoriteData();
                        } else {
                            findViewById(com.yc.netlib.R.id.content).setVisibility(View.VISIBLE);
                            vHisLayout.setVisibility(View.GONE);
                            vClearHistory.setVisibility(View.GONE);
                            vEmptyLay.setVisibility(View.GONE);
                            refreshList(mList.get(position).getId());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Kept so that getListFromServer can pass the name along with its success
                    // message.
                    currentName = mList.get(position).getName();

                    if (mList.get(position).getIsclass() == 1) {
                        // If a second-screen list for this id is already cached, the second screen
                        // opens at once. Otherwise the list is fetched from HOST_MAIN5, and
                        // mHandler opens the screen when SECOND_LIST_SUCCESS arrives.
                        if (Main_model.Second_Info.get(mList.get(position).getId()) != null) {    // 第二界面页面缓存
                            NewSecondStarActivity.nativeToNewSecondActivity(NewHomeStarActivity.this, mList.get(position).getId());
                        } else {
                            vLoadingAnim.setVisibility(View.VISIBLE);
                            // 根据点击的position的Id来获取第二界面
                            getListFromServer(InterfaceConfig.HOST_MAIN5, mList.get(position).getId());
                        }
                    }
                }

                // Updated for both kinds of tab, so onBackPressed and later focus returns use the
                // clicked tab.
                mPosition = position;
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        addTipText();

    }

    private RequestOptions mOptions;

    /**
     * Grid index of the current tab, starting at 2, the recommend tab. The values 0 and 1 mean
     * history and favourites, which onBackPressed and onItemFocus check for.
     */
    private int mPosition = 2;

    /**
     * Focus border passed to the list adapters and to the fragment; initViews replaces it per
     * package.
     */
    private int mBorderRes = R.drawable.item_white_boader_line;
    /**
     * Background of the selected tab while the grid has focus; initViews replaces it per package.
     */
    private int vTypeItemBg = R.drawable.home_type_bg_focus_select;

    /**
     * The activity is constructed on the main thread, so this no-argument Handler binds to the
     * main looper. Timer and network callbacks post here, and every view change they need happens
     * in handleMessage.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_START_TIME:
                    // 显示时间和日期
                    try {
                        Date date = new Date();

                        // dd/MM pads the day and month to two digits and HH:mm uses the 24-hour
                        // clock; two spaces separate the date from the weekday name.
                        SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM");
                        vData.setText(sdf2.format(date) + "  " + getWeekOfDate(date));
                        SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm");
                        vTime.setText(sdf3.format(date));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Fetching the pending program failed; only the loader is hidden.
                case ADTV_FAILED:
                    vLoadingAnim.setVisibility(View.GONE);
                    break;

                case SECOND_LIST_EXCEPTION:
                    vLoadingAnim.setVisibility(View.GONE);
                    Toast.makeText(NewHomeStarActivity.this, "Code:005", Toast.LENGTH_SHORT).show();
                    break;
                case SECOND_LIST_FAIL:
                    vLoadingAnim.setVisibility(View.GONE);
                    Toast.makeText(NewHomeStarActivity.this, "Code:004", Toast.LENGTH_SHORT).show();
                    break;
                // arg1 is the category id set in getListFromServer; msg.obj is not read here.
                case SECOND_LIST_SERVER_SUCCESS:
                case SECOND_LIST_SUCCESS: {
                    try {
                        vLoadingAnim.setVisibility(View.GONE);
                        NewSecondStarActivity.nativeToNewSecondActivity(NewHomeStarActivity.this, msg.arg1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    break;
                }

                case UPDATE_TYPE:
                    // 检测新版本
                    try {
                        // An update is broadcast only when the response code is 0, the server
                        // marks it as an update, and its version is higher than the running
                        // APP_VERSION. A non-numeric APP_VERSION throws inside the try, so no
                        // broadcast is sent.
                        Model_Upgrade model = (Model_Upgrade) msg.obj;

                        if (model.getCode() == 0) {

                            if (model.getData().isIsupdate()) {

                                if (model.getData().getVersion() > Integer.parseInt(InterfaceConfig.PARAM.APP_VERSION)) {
                                    Intent intent = new Intent();
                                    // mMsgReceiver, registered for this action in
                                    // registerMyReceiver, receives this broadcast.
                                    intent.setAction(Configs.BroadCast.UPDATE_MSG);
                                    intent.putExtra("msg", getResources().getString(R.string.newupdate));
                                    intent.putExtra("type", model.getData().getCode());
                                    intent.putExtra("url", model.getData().getUrl());
                                    intent.putExtra("version", String.valueOf(model.getData().getVersion()));
                                    intent.putExtra("md5", String.valueOf(model.getData().getMd5()));
                                    intent.putExtra("pkgname", InterfaceConfig.PARAM.APP_PKG);
                                    sendBroadcast(intent);
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case LIST_NULL:
                    vLoadingAnim.setVisibility(View.GONE);
                    break;

                case LIST_EXCEPTION_TYPE:
                    Toast.makeText(NewHomeStarActivity.this, "Code:100", Toast.LENGTH_SHORT).show();
                    break;

                case LIST_ERROR_TYPE:
                    Toast.makeText(NewHomeStarActivity.this, "Code:101", Toast.LENGTH_SHORT).show();
                    break;
                // Delayed refresh posted by refreshList; msg.obj carries the category id, not a
                // grid position, whatever the local name suggests.
                case MSG_CODE_DELAY_REFRESH_LIST:
                    int pos = (int) msg.obj;
                    getListData(InterfaceConfig.HOST_MAIN4, pos);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * As a final field initialised with a constant, this is a compile-time constant and can serve
     * as a case label in mHandler even though it is declared after the handler.
     */
    private final int MSG_CODE_DELAY_REFRESH_LIST = 0X65;


    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives the array
     * index: Sunday maps to 0 (Sun) and Saturday to 6 (Sat). A negative index is clamped to 0, so
     * the result is Sun.
     */
    public String getWeekOfDate(Date date) {
        String[] weekDaysName = {"Sun", "Mon", "Tues", "Wed", "Thur", "Fri", "Sat"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (intWeek < 0) {
            intWeek = 0;
        }

        return weekDaysName[intWeek];
    }

    /**
     * Schedules a tick every 1000 ms after a first delay of 1000 ms. The timer thread never
     * touches views; it only posts HANDLER_START_TIME to mHandler.
     */
    private void timerStart() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage();
                msg.what = HANDLER_START_TIME;
                mHandler.sendMessage(msg);
            }
        }, 1000, 1000);

    }

    /**
     * 注册软件更新广播及安装广播
     */
    private void registerMyReceiver() {
        //软件更新广播
        IntentFilter intentFilter = new IntentFilter();
        // UPDATE_MSG is the action that mHandler broadcasts when a newer version exists;
        // MsgBroadcastReceiver is given this activity as its context.
        intentFilter.addAction(Configs.BroadCast.UPDATE_MSG);
        mMsgReceiver = new MsgBroadcastReceiver(NewHomeStarActivity.this);
        // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps away from both receivers.
        ContextCompat.registerReceiver(this, mMsgReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction(Configs.BroadCast.APP_INSTALL_MSG);
        // APP_INSTALL_MSG carries the install_path extra that mUpdateInstallReceive reads.
        ContextCompat.registerReceiver(this, mUpdateInstallReceive, intentFilter2, ContextCompat.RECEIVER_NOT_EXPORTED);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Exceptions from unregistering are caught here, because showExit may already have
            // unregistered mMsgReceiver before finishing.
            this.unregisterReceiver(mMsgReceiver);
            this.unregisterReceiver(mUpdateInstallReceive);

            MagicMessenger.unsubscribe("app2");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the list for a category id. Cached or bundled JSON goes to the fragment at once, and
     * the server copy is fetched until one request for that category succeeds. Example: id 14 with
     * language zh_CN gives the key 14_zh_CN and the file main_14_zh_CN.json under /vodrecommend/.
     * When PLAY_DOMAIN maps the host, the mapped name goes into the URL, while updateCache still
     * sends the original host as a header.
     */
    private void getListData(final String host, final int id) {
        final String mLanName = id + "_" + mSystemLanguage;
        String url;
        if (TextUtils.isEmpty(InterfaceConfig.PLAY_DOMAIN.get(host))) {
            url = "http://" + host + "/vodrecommend/main_" + mLanName + ".json";
        } else {
            url = "http://" + InterfaceConfig.PLAY_DOMAIN.get(host) + "/vodrecommend/main_" + mLanName + ".json";
        }

        Debuger.printfError("url---", url);

        String json = "";

        // For this package, ids 14, 25 and 8888 read bundled asset files once and keep them in
        // fields. Any other id leaves json empty and falls through to the network.
        if (isIndonesia) {
            if (id == 14) {
                if (TextUtils.isEmpty(mMovieJson)) {
                    json = JsonFileReadUtil.getJson(this, "home_movie.json");
                    mMovieJson = json;
                } else {
                    json = mMovieJson;
                }
            } else if (id == 25) {
                if (TextUtils.isEmpty(mAnimaJson)) {
                    json = JsonFileReadUtil.getJson(this, "home_anime.json");
                    mAnimaJson = json;
                } else {
                    json = mAnimaJson;
                }
            } else if (id == 8888) {
                if (TextUtils.isEmpty(mRecomJson)) {
                    json = JsonFileReadUtil.getJson(this, "home_recomd.json");
                    mRecomJson = json;
                } else {
                    json = mRecomJson;
                }
            }

        } else {
            // Otherwise the cache is the last server response, stored by updateCache under the
            // same key; an empty string means nothing has been stored yet.
            json = (String) SPUtils.get(NewHomeStarActivity.this, mLanName, "");
        }

        // When cached content exists, the loader is hidden and the cache is shown. The server copy
        // is then fetched in the background only to refresh the stored value (isUpdate is true).
        if (!TextUtils.isEmpty(json)) {
            mHandler.sendEmptyMessage(LIST_NULL);
            final String finalJson = json;
            // getListData is reached from mHandler on the main thread, so runOnUiThread runs this
            // load at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRecyclerFragment.loadData(finalJson, mBorderRes);
                }
            });
            if (!mUpdateFlag.get(id)) {
                updateCache(url, host, id, mLanName, true);
            }

        } else {
            // Without a cache, the list appears only when updateCache succeeds; a category whose
            // flag is already true is not requested again.
            if (!mUpdateFlag.get(id)) {
                updateCache(url, host, id, mLanName, false);
            }
        }
    }

    /**
     * Fetches the list with the host header and stores the body under lanName in SPUtils, where
     * getListData reads it next time. The flag for id turns true only on success, so a failed
     * request is retried the next time that tab is selected. When isUpdate is false, nothing is on
     * screen yet, so the body is shown as well. When it is true, the body is only stored and
     * appears on the next load of that tab.
     */
    private void updateCache(String url, final String host, int id, final String lanName, final boolean isUpdate) {
        OkHttpUtils.get(url).headers("host", host).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                mUpdateFlag.put(id, true);
                SPUtils.put(NewHomeStarActivity.this, lanName, s);
                if (!isUpdate) {
                    mHandler.sendEmptyMessage(LIST_NULL);
                    mRecyclerFragment.loadData(s, mBorderRes);
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Shows Code:101; any cached list already on screen stays there.
                mHandler.sendEmptyMessage(LIST_ERROR_TYPE);
            }
        });

    }

    /**
     * Extra key under which the chosen program is passed to the player.
     */
    private static final String INTENT_KEY = "intent_param1";


    // 获取历史
    private void getHistoryData() {
        // Builds a new adapter over an empty list, adds the rows afterwards and calls
        // notifyDataSetChanged at the end, so the adapter must read this same list object. The
        // six-column recycler takes the place of the fragment, which is made INVISIBLE rather than
        // GONE.
        try {
            vHisLayout.setVisibility(View.VISIBLE);
            findViewById(com.yc.netlib.R.id.content).setVisibility(View.INVISIBLE);
            List<ItemEntryBean> historyList = new ArrayList<>();
            mDataAdapter = new RecyclerAdapter(historyList, this, this, mBorderRes);
            vHisRecycler.setAdapter(mDataAdapter);
            mDataAdapter.setCanLongClick(true);

            // Every history row holds a VodProgram as JSON; loadOrderby sets the display order.
            List<Model_history> modelHistory = DaoUtils.getHistoryInstance(getBaseContext()).loadOrderby();
            if (modelHistory.size() > 0) {
                vEmptyLay.setVisibility(View.GONE);
                for (int i = 0; i < modelHistory.size(); i++) {
                    // Only the first 60 rows are shown; the loop still visits the later rows but
                    // skips them.
                    if (i < 60) { // 最多显示 60 个
                        ItemEntryBean historyData = new ItemEntryBean();
                        String json = modelHistory.get(i).getJson();
                        VodProgram vodProgram = new Gson().fromJson(json, new TypeToken<VodProgram>() {
                        }.getType());
                        historyData.setTitleType(1);
                        historyData.setTitle(vodProgram.getName());
                        historyData.setLogo(vodProgram.getLogo());
                        // sid is stored as text and parsed here. A non-numeric sid throws into the
                        // catch below, which hides the loader.
                        historyData.setSid(Integer.valueOf(vodProgram.getSid()));

                        historyData.setName(vodProgram.getName());
                        historyData.setLanguage(vodProgram.getLanguage());

                        historyData.setType(mDataAdapter.BASIC_PROGRAM_ITEM_TYPE);
                        historyList.add(historyData);
                    }
                }
                mDataAdapter.notifyDataSetChanged();
                vLoadingAnim.setVisibility(View.GONE);
            } else {
                // An empty history shows the empty icon and text in place of the list.
                vEmptyLay.setVisibility(View.VISIBLE);
                vEmptyIcon.setImageResource(R.drawable.recent_play);

                vEmptyTxt.setText(getResources().getString(R.string.home_recent_play_empty));
                vLoadingAnim.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            vLoadingAnim.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }


    // 获取收藏
    private void getFavoriteData() {
        // Same layout as history, but for every row of the VodProgram table. There is no 60-row
        // cap, the title type is 2, the isdspwd value is copied, and the clear button is always
        // hidden. The loader is hidden before the query runs.
        try {
            vHisLayout.setVisibility(View.VISIBLE);
            findViewById(com.yc.netlib.R.id.content).setVisibility(View.INVISIBLE);
            vClearHistory.setVisibility(View.GONE);
            vLoadingAnim.setVisibility(View.GONE);


            List<ItemEntryBean> favoriteList = new ArrayList<>();
            mDataAdapter = new RecyclerAdapter(favoriteList, this, this, mBorderRes);
            vHisRecycler.setAdapter(mDataAdapter);
            mDataAdapter.setCanLongClick(true);


            List<VodProgram> vodProgramList = DaoUtils.getVodProgramInstance(getBaseContext()).QueryAll(VodProgram.class);
            // A null result and an empty table both lead to the empty state.
            if (vodProgramList == null || vodProgramList.size() == 0){
                vEmptyLay.setVisibility(View.VISIBLE);
                vEmptyIcon.setImageResource(R.drawable.collect_empty);
                vEmptyTxt.setText(getResources().getString(R.string.home_collect_empty));
            } else {
                vEmptyLay.setVisibility(View.GONE);
                for (int i = 0; i < vodProgramList.size(); i++) {
                    ItemEntryBean favoryData = new ItemEntryBean();
                    favoryData.setTitleType(2);
                    favoryData.setTitle((vodProgramList.get(i).getName()));
                     favoryData.setLogo(vodProgramList.get(i).getLogo());
                     favoryData.setSid(Integer.valueOf(vodProgramList.get(i).getSid()));
                     favoryData.setIsdspwd(vodProgramList.get(i).getIsdspwd());

                    favoryData.setName(vodProgramList.get(i).getName());
                    favoryData.setLanguage(vodProgramList.get(i).getLanguage());

                    favoryData.setType(mDataAdapter.BASIC_PROGRAM_ITEM_TYPE);
                    favoriteList.add(favoryData);
                }
                mDataAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // DPAD_DOWN from Search or Mine moves focus to the current tab and is consumed. Digits 0
        // to 4, 6, 8 and 9 feed setNumber and still go on to the default key handling. 5 is not
        // collected, and 7 opens the test search and is consumed.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && vTypeGrid.hasFocusable() && (vSearch.hasFocus() || vMine.hasFocus())) {
            vTypeGrid.requestFocus();
            vTypeGrid.setSelection(mPosition);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_0) {
            setNumber("0");
        } else if (keyCode == KeyEvent.KEYCODE_1) {
            setNumber("1");
        } else if (keyCode == KeyEvent.KEYCODE_2) {
            setNumber("2");
        } else if (keyCode == KeyEvent.KEYCODE_3) {
            setNumber("3");
        } else if (keyCode == KeyEvent.KEYCODE_4) {
            setNumber("4");
        } else if (keyCode == KeyEvent.KEYCODE_6) {
            setNumber("6");
        } else if (keyCode == KeyEvent.KEYCODE_8) {
            setNumber("8");
        } else if (keyCode == KeyEvent.KEYCODE_9) {
            setNumber("9");
        } else if (keyCode == KeyEvent.KEYCODE_7) {
            testSearch();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        try {
            // Search opens NewSearchActivity, Mine opens MineActivity, and the clear button
            // empties the history.
            if (id == R.id.ll_search) {
                NewSearchActivity.nativeToNewSearchActivity(this);
            } else if (id == R.id.clear_history) {
                // onItemFocus makes the clear button visible only when mPosition is 0, so the
                // adapter cleared here is the history adapter. The screen is emptied first, and
                // the database rows are deleted last.
                vTopLay.setVisibility(View.VISIBLE);

                mDataAdapter.getAdapterList().clear();
                mDataAdapter.notifyDataSetChanged();
                vClearHistory.setVisibility(View.GONE);
                vEmptyLay.setVisibility(View.VISIBLE);
                vEmptyIcon.setImageResource(R.drawable.recent_play);

                vEmptyTxt.setText(getResources().getString(R.string.home_recent_play_empty));
                // Focus goes back to the history tab at index 0.
                vTypeGrid.requestFocus();
                vTypeGrid.setSelection(0);

                DaoUtils.getHistoryInstance(getBaseContext()).deleteAll(Model_history.class);
            } else if (id == R.id.ll_me) {
                startActivity(new Intent(getBaseContext(), MineActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Plays a program named by the application object. The list file for vodID is fetched,
     * decrypted with Configs.KEY_1 and searched for a program whose sid equals vodSid, and that
     * program is started in BaseVideoViewActivity. Example: pkgId 3 and vodID 20 fetch
     * listsinne/3_20.json under Configs.APPURL.OSSJson.
     */
    private void intentAdTV(String vodID, String vodSid) {
        String url = Configs.APPURL.OSSJson + "listsinne/" + InterfaceConfig.pkgId + "_" + vodID + ".json";
        Request request = new Request.Builder()
                .url(url)
                .addHeader("mac", InterfaceConfig.PARAM.MAC_LAN)
                .addHeader("model", InterfaceConfig.PARAM.MODEL)
                .addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3")
                .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.132 Safari/537.36")
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .get().build();

        // A new OkHttpClient serves this single request; on failure, mHandler only hides the
        // loader.
        new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(ADTV_FAILED);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on the OkHttp callback thread, where blocking is allowed; only
                // the parse and the activity start run on the main thread.
                String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A wrong key, a bad body or a missing list throws and is caught
                            // below, which leaves the pending ids set.
                            String result = AESUtils.decrypt(body, Configs.KEY_1);
                            Gson gson = new Gson();
                            Second_info_Model model = gson.fromJson(result, Second_info_Model.class);
                            List<Second_list_Model> list = model.getList();
                            for (int i = 0; i < list.size(); i++) {
                                List<VodProgram> subcontents = list.get(i).getSubcontent();
                                for (int j = 0; j < subcontents.size(); j++) {
                                    String sid = subcontents.get(j).getSid();
                                    // On a matching sid, the player receives the program under
                                    // INTENT_KEY with isAuto set to 0, and the pending ids are
                                    // cleared so a later onCreate does not repeat it.
                                    if (sid.equals(vodSid)) {
                                        VodProgram vodProgram = subcontents.get(j);
                                        Intent intent = new Intent();
                                        intent.putExtra("isAuto", "0");
                                        intent.setClass(NewHomeStarActivity.this, BaseVideoViewActivity.class);
                                        intent.putExtra(INTENT_KEY, vodProgram);
                                        startActivity(intent);
                                        vLoadingAnim.setVisibility(View.GONE);
                                        MyApplication.INTENT_VOD_ID = null;
                                        MyApplication.INTENT_VOD_SID = null;
                                    }
                                }
                            }

                        } catch (Exception ioException) {
                            ioException.printStackTrace();
                        }
                    }
                });
            }
        });
    }


    /**
     * 获取第二界面数据
     */
    private void getListFromServer(final String HOST, final int position) {
        // Fetches the second-screen list for a category id; the position parameter carries that
        // id, not a grid index. Example: pkgId 3, id 20 and language en give
        // /quartz6/file/vodlist/3_20_en.txt. It is requested from the mapped PLAY_DOMAIN name when
        // one exists, otherwise from HOST, always with HOST in the host header. The path also
        // serves as the request tag.
        StringBuffer sb = new StringBuffer();
        sb.append("/quartz6/file/vodlist/")
                .append(InterfaceConfig.pkgId)
                .append("_")
                .append(position)
                .append("_")
                .append(mSystemLanguage)
                .append(".txt");

        final String url1 = sb.toString();

        String url = "";
        if (TextUtils.isEmpty(InterfaceConfig.PLAY_DOMAIN.get(HOST))) {
            url = "http://" + HOST + url1;
        } else {
            url = "http://" + InterfaceConfig.PLAY_DOMAIN.get(HOST) + url1;
        }

        Debuger.printfError("url---", url);

        OkHttpUtils.get(url).tag(url1).headers("host", HOST).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    // A non-blank body is decrypted with the 16 characters at index 8 to 23 of
                    // getMd5Value(secretKey), then parsed as one DataBean; the raw body is logged
                    // before parsing.
                    if (!StringUtil.isBlank(s)) {
                        // 解密数据
                        String sRes = AESUtils.decrypt(s, MD5Utils.getMd5Value(InterfaceConfig.secretKey).substring(8, 24));
                        Gson gson = GsonFactory.getSingletonGson();
                        Debuger.printfError("Data", s);

                        SecondModelBean.DataBean dataBean = gson.fromJson(sRes, new TypeToken<SecondModelBean.DataBean>() {
                        }.getType());
                        List<ItemLeftDataBean> speList = dataBean.getSpeList();
                        // An empty speList hides the loader, opens nothing and is not cached, so
                        // the next click asks the server again.
                        if (speList == null || speList.size() == 0) {   // 判断下 请求的第二界面数据是否为空
                            mHandler.sendEmptyMessage(LIST_NULL);
                            return;
                        }
                        // 最新数据 然后保存
                        Main_model.Second_Info.put(position, sRes);
                        // The decrypted text was cached in Main_model.Second_Info just above, so
                        // later clicks on this tab skip the network. mHandler then opens the
                        // second screen with the id in arg1.
                        Message msg = mHandler.obtainMessage();
                        msg.what = SECOND_LIST_SUCCESS;
                        msg.arg1 = position; // 记录分类id
                        msg.obj = currentName;
                        mHandler.sendMessage(msg);
                    } else {
                        // The obj codes 100001 to 100003 separate an HTTP error, a blank body and
                        // a parse failure; mHandler shows Code:004 for all three.
                        Message mGMsg = mHandler.obtainMessage();
                        mGMsg.what = SECOND_LIST_FAIL;
                        mGMsg.obj = "100002";
                        mHandler.sendMessage(mGMsg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Message mGMsg = mHandler.obtainMessage();
                    mGMsg.what = SECOND_LIST_FAIL;
                    mGMsg.obj = "100003";
                    mHandler.sendMessage(mGMsg);
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Message mGMsg = mHandler.obtainMessage();
                mGMsg.what = SECOND_LIST_FAIL;
                mGMsg.obj = "100001";
                mHandler.sendMessage(mGMsg);
            }
        });

    }

    /**
     * 软件更新广播接收器
     */
    BroadcastReceiver mUpdateInstallReceive = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // The path is kept in mInstallPath so onActivityResult can start the install again
                // once the unknown-sources permission is granted.
                mInstallPath = intent.getStringExtra("install_path");
                new InstallUtil(NewHomeStarActivity.this, mInstallPath).install();
            }

        }
    };
    private String mInstallPath;


    /**
     * 显示APP 退出页面
     */
    public void showExit() {

        // A new popup is built on every call; its buttons act only while it is showing.
        final View view = View.inflate(this, R.layout.exit_pop, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView txtCancel = (TextView) view.findViewById(R.id.tv_cancel);
        txtCancel.setOnClickListener(v -> {
            if (window != null && window.isShowing()) {
                window.dismiss();
            }
        });

        TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
        ImageView vQrcode = (ImageView) view.findViewById(R.id.exit_qrcode);

        // Loaded with mOptions1, so the image is not cached between calls.
        Glide.with(getBaseContext()).load(imgUrl).apply(mOptions1).into(vQrcode);

        tv_exit.setOnClickListener(v -> {
            if (window != null && window.isShowing()) {
                window.dismiss();
                // Exit unregisters the update receiver, finishes the activity, then ends the
                // process with System.exit.
                this.unregisterReceiver(mMsgReceiver);
                finish();
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }

        });

        // Other packages keep the layout's default button backgrounds.
        if (pkg.equals("com.yby.vod.v6.shark")) {
            txtCancel.setBackgroundResource(R.drawable.exit_btn_orange_selector);
            tv_exit.setBackgroundResource(R.drawable.exit_btn_orange_selector);
        } else if (pkg.equals("com.yby.vod.v6.star")) {
            txtCancel.setBackgroundResource(R.drawable.exit_btn_star_selector);
            tv_exit.setBackgroundResource(R.drawable.exit_btn_star_selector);
        }

        // A focusable popup receives the remote's key events while it is shown, so the D-pad moves
        // between its buttons.
        window.setTouchable(true);
        window.setFocusable(true);

        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_ee7337)));
        window.showAtLocation(view, Gravity.CENTER, 0, 0);
        window.showAsDropDown(view, 100, 100);
    }

    @Override
    public void onBackPressed() {

        // Back opens the exit popup when the list is at the top or when the history or favourites
        // tab is current. Otherwise it scrolls the fragment back to the top and hides the
        // back-to-top bar.
        if (InterfaceConfig.isTop || mPosition <= 1) {
            showExit();
        } else {
            mRecyclerFragment.backToTop();
            vBottomBackLay.setVisibility(View.GONE);

        }
    }

    @Override
    public void onItemLongClick(int position, int type) {
        try {
            // Runs after a long click in the history list (type 1) or the favourites list (type 2)
            // and moves focus so it is not lost. An empty list shows its empty state and focuses
            // its tab. Removing the first of several items focuses the tab. Otherwise the recycler
            // child before position takes focus.
            if (type == 1) {
                if (mDataAdapter.getAdapterList().size() == 0) {//  当数据为零时
                    vClearHistory.setVisibility(View.GONE);
                    vEmptyLay.setVisibility(View.VISIBLE);
                    vEmptyIcon.setImageResource(R.drawable.recent_play);
                    vEmptyTxt.setText(getResources().getString(R.string.home_recent_play_empty));
                    vTypeGrid.requestFocus();
                    vTypeGrid.setSelection(0);
                } else {

                    if (mDataAdapter.getAdapterList().size() > 1 && position == 0) {
                        vTypeGrid.requestFocus();
                        vTypeGrid.setSelection(0);
                    } else {
                        View focusView = vHisRecycler.getChildAt(position - 1);
                        focusView.requestFocus();
                    }
                }

            } else if (type == 2) {
                if (mDataAdapter.getAdapterList().size() == 0) {//  当数据为零时
                    vTypeGrid.requestFocus();
                    vTypeGrid.setSelection(1);
                    vEmptyLay.setVisibility(View.VISIBLE);
                    vEmptyIcon.setImageResource(R.drawable.collect_empty);
                    vEmptyTxt.setText(getResources().getString(R.string.home_collect_empty));
                } else {
                    if (mDataAdapter.getAdapterList().size() > 1 && position == 0) {
                        vTypeGrid.requestFocus();
                        vTypeGrid.setSelection(1);
                    } else {
                        View focusView = vHisRecycler.getChildAt(position - 1);
                        focusView.requestFocus();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onItemFocus(int position) {
        // Shows the clear button only on the history tab, and only while the focused item is among
        // the last six. Example: with 20 items the threshold is 14, so positions 14 to 19 show it
        // and 0 to 13 hide it.
        if (position >= mDataAdapter.getAdapterList().size() - 6 && mPosition == 0) {
            vClearHistory.setVisibility(View.VISIBLE);
        } else {
            vClearHistory.setVisibility(View.GONE);
        }
    }

    /**
     * 列表回调，type 为 1 时焦点回到分类栏
     *
     * @param type
     */
    @Override
    public void onActivityCallBackListener(int type) {
        // Type 1 means the fragment hands focus back: Search becomes focusable again and the
        // current tab is reselected. Other types are ignored.
        if (type == 1) {
            vSearch.setFocusable(true);
            vTypeGrid.requestFocus();
            vTypeGrid.setSelection(mPosition);
        }
    }

    @Override
    public void parseException() {
        // Called by the fragment when its JSON cannot be parsed; mHandler shows Code:100.
        mHandler.sendEmptyMessage(LIST_EXCEPTION_TYPE);
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    // 8.0 未知来源安装授权返回
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After returning from the unknown-sources screen with the permission now granted, the
        // install of the last path from mUpdateInstallReceive is retried; without the permission
        // nothing happens.
        if (requestCode == InstallUtil.UNKNOWN_CODE) {

            if (getPackageManager().canRequestPackageInstalls()) {
                if (!TextUtils.isEmpty(mInstallPath))
                    new InstallUtil(this, mInstallPath).install();
            }
        }

    }

    @Override
    public void onFirstKeyUp() {
        // Called when the history recycler reports its first key up; focus goes back to the
        // current tab.
        vTypeGrid.requestFocus();
        vTypeGrid.setSelection(mPosition);
    }


    private void setNetworkLimit(int maxcount) {
        if (app.mTordarelBT != null) {
            app.mTordarelBT.DLBT_SetMaxTotalConnection(maxcount); //设置最大连接数
            app.mTordarelBT.DLBT_SetMaxHalfOpenConnection(10); //设置最大半开连接数
            app.mTordarelBT.DLBT_EnableUDPTransfer(0);// 禁用UDP传输
            app.mTordarelBT.DLBT_DHT_Stop();
        }
    }

    /**
     * Matches digit sequences typed on the remote against five codes. 00 clears the download cache
     * on an IO thread, 1122, 1133 and 1144 choose and store the player kernel, and 1111 toggles
     * InterfaceConfig.isMulHttp. Example: typing 1, 1, 3, 3 builds 1, 11, 113 and 1133; each is a
     * prefix of a code, and the last one matches. Typing 1 then 2 gives 12, which starts no code,
     * so numStr restarts as 2.
     */
    private void setNumber(String num) {
        numStr += num;
        if (numStr.equals("00")) {
            numStr = "";
            // Stopping the streams and deleting the files happen off the main thread; the folder
            // removed is the app cache directory plus NewFileUtils.dLCacheDir.
            RxJavaUtils.doInIOThread(new RxIOTask<Object>(null) {
                @Override
                public Void doInIOThread(Object o) {
                    P2PTrans.stopAllStream(DLString.serverPort);
                    DeleteFileUtil.deleteDirectory(MyApplication.getInstance().getCacheDir() + NewFileUtils.dLCacheDir); // 清下缓存文件
                    ToastUtils.show("clean successfully");
                    return null;
                }
            });
        } else if (numStr.equals("1122")) {
            numStr = "";
            // Each kernel code applies its plan at once and stores it under default_plan_id, which
            // initPlayerKernel reads at the next start.
            PlayerConfig.setDefaultPlanId(1);
            SPUtils.put(getBaseContext(), "default_plan_id", 1);
            ToastUtils.show("Replace the playback kernel IJK");
        } else if (numStr.equals("1133")) {
            numStr = "";
            PlayerConfig.setDefaultPlanId(2);
            SPUtils.put(getBaseContext(), "default_plan_id", 2);
            ToastUtils.show("Replace the playback kernel EXO");
        } else if (numStr.equals("1144")) {
            numStr = "";
            PlayerConfig.setDefaultPlanId(0);
            SPUtils.put(getBaseContext(), "default_plan_id", 0);
            ToastUtils.show("Replace the playback kernel MediaPlayer");
        } else if (numStr.equals("1111")) {   // 切换 http 回源

            numStr = "";
            // Toggles a flag shared through InterfaceConfig and reports the new state in a toast.
            if (InterfaceConfig.isMulHttp) {
                InterfaceConfig.isMulHttp = false;
                ToastUtils.show("关闭http回源");
            } else {
                InterfaceConfig.isMulHttp = true;
                ToastUtils.show("开启http回源");
            }

        } else if (!"00".startsWith(numStr) && !"1122".startsWith(numStr) && !"1133".startsWith(numStr)
                && !"1144".startsWith(numStr) && !"1111".startsWith(numStr)) {
            numStr = num; // a digit that starts no code begins a new try
        }
    }

    private void refreshList(int type) {
        // Debounces tab loads: any pending refresh is removed, and a new one is posted for 500 ms
        // later with the category id in obj. Example: crossing three tabs within half a second
        // leaves only the last tab's message, which mHandler passes to getListData with
        // HOST_MAIN4.
        mHandler.removeMessages(MSG_CODE_DELAY_REFRESH_LIST);
        Message message = mHandler.obtainMessage();
        message.what = MSG_CODE_DELAY_REFRESH_LIST;
        message.obj = type;
        mHandler.sendMessageDelayed(message, 500);
    }
}
