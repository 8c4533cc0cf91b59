/*
 * Runs the home screen of a remote-control driven video app: a top row of tabs built from a menu
 * JSON passed in the launching intent, a content fragment for recommendation tabs, and a grid for
 * watch history and favourites. Choosing a tab either loads that list inline or opens a
 * second-level screen. Recommendation lists are shown from a per-language cache first and
 * refreshed once per session over HTTP. Timer ticks, network replies and broadcasts all come back
 * through one main-thread Handler and three receivers, which update the shared view fields and the
 * tab position mPosition. Setup order matters: initViews adds the fragment before initData selects
 * the first tab, which then loads data into it.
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

import androidx.annotation.NonNull;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.veldavia.http.InterfaceConfig;
import com.veldavia.http.OkHttpTools;
import com.veldavia.http.Parameter;
import com.veldavia.http.model.Model_Upgrade;
import com.veldavia.http.util.InstallUtil;
import com.veldavia.http.util.JsonFileReadUtil;
import com.veldavia.http.util.SPUtils;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.GetRequest;
import com.calvemex.android.activity.MineActivity;
import com.calvemex.android.activity.Search_OnlineSpeechActivity;
import com.calvemex.android.broadcast.MsgBroadcastReceiver;
import com.calvemex.android.iptv.arb.film.Configs;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.model.Main_model;
import com.calvemex.android.model.Second_info_Model;
import com.calvemex.android.model.Second_list_Model;
import com.calvemex.android.moonplayer.service.AESUtils;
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
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements the grid's long-click callback, the fragment's focus-return callback and the history
 * grid's top-row key-up callback, so focus can move between the tab row, the history grid and the
 * fragment.
 */
public class NewHomeDynaApiActivity extends FragmentActivity implements View.OnClickListener, RecyclerAdapter.onLongClickListener,
        VLayoutFragment.OnActivityCallBack, ExtendRecyclerView.OnFirstKeyUpListener {
    /**
     * Digits typed on the remote pile up here until they match one of the codes in setNumber or
     * stop being a prefix of any of them.
     */
    private String numStr = "";
    private String TAG = "decoder";

    /**
     * Public, and also copied into InterfaceConfig.vTopLay during initViews, so other code can
     * reach the top bar through that static field.
     */
    public LinearLayout vTopLay;

    private LinearLayout vHisLayout;
    private ExtendRecyclerView vHisRecycler;
    private RecyclerAdapter mDataAdapter;
    private TextView vClearHistory;

    //title 布局
    private LinearLayout vSearch;
    private LinearLayout vMine;
    private TextView vData, vTime;
    private TypeAdapter2 mAdapter;
    private GridView vTypeGrid;
    private LinearLayout vTipLay;
    private LinearLayout vBottomBackLay;
    private TextView[] vTipTxts;
    private LinearLayout vEmptyLay;
    private ImageView vEmptyIcon;
    private TextView vEmptyTxt;
    private ImageView vLoadingAnim;
    /**
     * Tab view that last got the selected background; it is reset to the normal background before
     * another tab is highlighted, so that only one tab looks selected.
     */
    private View vLastView;

    private String currentName;
    /**
     * Tabs in display order: history at index 0, favourites at 1, recommend at 2, an optional
     * extra tab, then one entry for each menu item. The grid position is the index into this list.
     */
    private ArrayList<GridTypeBean> mList = new ArrayList<>();
    /**
     * For each tab id, whether this session's network refresh has already succeeded. updateCache
     * sets it to true, and getListData checks it so that a cached list is re-fetched at most once.
     */
    private Map<Integer, Boolean> mUpdateFlag = new HashMap<>();
    /**
     * Stays true until the DPAD_CENTER key injected in initData has been sent. While it is true,
     * clicks on tabs with isclass 0 return before loading anything.
     */
    private boolean mFlag = true;
    private MsgBroadcastReceiver mMsgReceiver;
    /**
     * Path of an APK received by mUpdateInstallReceive; it is kept so onActivityResult can retry
     * the install after the user grants install permission.
     */
    private String mInstallPath;
    private RequestOptions mOptions;


    private Locale mLocale;
    /**
     * Language and country of the device locale, for example "zh_CN". Any locale that initViews
     * does not list becomes "en". It forms the suffix of the cache key and of the list file name
     * in getListData.
     */
    private String mSystemLanguage;

    private String pkg;
    private MyApplication app;
    /**
     * Set only for one package name. It makes getListData read bundled asset JSON for three tab
     * ids instead of the cache.
     */
    private boolean isIndonesia;


    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order below is required: the views and the content fragment must exist before
        // initData selects a tab and starts loading lists into that fragment.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_home);
        Debuger.printfError("StrictMode", Looper.myLooper() == Looper.getMainLooper() ? "主线程" : "子线程");
        initViews();
        // For one package name this swaps the exit-dialog image URL and its Glide options. Both
        // fields already have initialisers, so this only overrides them.
        if (getApplicationContext().getPackageName().equals("com.android.ev3.jia.vod.super")) {
            imgUrl = "http://cdn2.example/ad/228.jpeg";
            mOptions1 = new RequestOptions().placeholder(R.drawable.exit_qrcode).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.exit_qrcode_f).fitCenter();
        }
        registerMyReceiver();
        // A pending video id and sid left in static MyApplication fields open the player straight
        // away. intentAdTV clears them once the program is found.
        String sid = MyApplication.INTENT_VOD_SID;
        String vodId = MyApplication.INTENT_VOD_ID;
        if (!TextUtils.isEmpty(sid) && !TextUtils.isEmpty(vodId)) {
            intentAdTV(vodId, sid);
        }
        MyApplication.isRun = true;
        // A pending search keyword opens the search screen on top of the home screen.
        if (!TextUtils.isEmpty(MyApplication.INTENT_VOD_SEARCH_TAG)) {
            Intent intent = new Intent(this, Search_OnlineSpeechActivity.class);
            intent.putExtra("keyword", MyApplication.INTENT_VOD_SEARCH_TAG);
            startActivity(intent);
            MyApplication.INTENT_VOD_SEARCH_TAG = null; // the pending keyword is used once
        }
        initData();
        // The start-up task is added and then awaited, with an all-task wait timeout of 1000, so
        // initPlayerKernel runs only after the dispatcher's await returns.
        AppStartTaskDispatcher.getInstance().setContext(this)
                .setShowLog(true)
                .setAllTaskWaitTimeOut(1000).addAppStartTask(new AppStartTaskBT(MyApplication.getInstance()))
                .start().await();

        initPlayerKernel();
    }

    @Override
    protected void onResume() {
        System.gc();
        super.onResume();
    }

    private void initPlayerKernel() {
        try {
            // Reads the stored kernel id, which defaults to 1. Ids 0, 1 and 2 are passed through
            // and any other value falls back to 1. setNumber stores these same ids when the remote
            // codes 1144, 1122 and 1133 are entered.
            int default_plan_id = (int) SPUtils.get(getBaseContext(), "default_plan_id", 1);
            switch (default_plan_id) {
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
     * Opens the search screen with a fixed keyword. It is reached only by the 7 key in onKeyDown,
     * which consumes the event.
     */
    private void testSearch() {
        Intent intent = new Intent(getBaseContext(), Search_OnlineSpeechActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("keyword", "午夜的柳枝");
        startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initViews() {
        int mLanguage;

        // From Android N the first locale in the configuration's list is used. Older versions have
        // only the single locale field. Both build the same "language_COUNTRY" form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mLocale = getResources().getConfiguration().getLocales().get(0);
            mSystemLanguage = mLocale.getLanguage() + "_" + mLocale.getCountry();
        } else {
            mLocale = getResources().getConfiguration().locale;
            mSystemLanguage = mLocale.getLanguage() + "_" + mLocale.getCountry();
        }
        // Maps the thirteen supported locale strings to codes 0 to 12; everything else gets -1.
        // For example, "en_US" gives -1, while "fil_PH" gives 7.
        switch (mSystemLanguage) {
            case "zh_CN":
                mLanguage = 0;
                break;
            case "zh_HK":
                mLanguage = 1;
                break;
            case "ja_JP":
                mLanguage = 2;
                break;
            case "ko_KR":
                mLanguage = 3;
                break;
            case "in_ID":
                mLanguage = 4;
                break;
            case "ms_MY":
                mLanguage = 5;
                break;
            case "vi_VN":
                mLanguage = 6;
                break;
            case "fil_PH":
                mLanguage = 7;
                break;
            case "zh_TW":
                mLanguage = 8;
                break;
            case "th_TH":
                mLanguage = 9;
                break;
            case "hi_IN":
                mLanguage = 10;
                break;
            case "ta_IN":
                mLanguage = 11;
                break;
            case "te_IN":
                mLanguage = 12;
                break;
            default:
                mLanguage = -1;
                break;
        }
        // Only the default branch does anything: an unsupported locale replaces mSystemLanguage
        // with "en". So an "en_US" device reads cache key "14_en" for tab 14, not "14_en_US".
        switch (mLanguage) {
            case 0://中文
                break;
            case 1://中文香港
                break;
            case 2://日文
                break;
            case 3://韩文
                break;
            case 4://印尼语言
                break;
            case 5://马来语
                break;
            case 6://越南语
                break;
            case 7://菲律宾语
                break;
            case 8://ZH_TW
                break;
            case 9://Thai   Lang
                break;
            case 10://Hindi   Lang
                break;
            case 11://Tamil Lang
                break;
            case 12://Telugu Lang
                break;
            default:
                mSystemLanguage = "en";
                break;
        }


        vTipLay = (LinearLayout) this.findViewById(R.id.ll_tip);
        vTopLay = (LinearLayout) this.findViewById(R.id.ll_top_lay);
        InterfaceConfig.vTopLay = vTopLay;
        vBottomBackLay = (LinearLayout) this.findViewById(R.id.ll_bottom_back);

        vHisLayout = (LinearLayout) this.findViewById(R.id.ll_his_lay);
        vHisRecycler = findViewById(R.id.recycler);
        // Six columns. onItemFocus relies on this count when it treats the last six items as the
        // bottom of the grid.
        GridLayoutManager manager = new GridLayoutManager(this, 6);
        vHisRecycler.setLayoutManager(manager);
        // Without item animations, removing or adding history rows does not leave views moving
        // while focus jumps in onItemLongClick.
        vHisRecycler.setItemAnimator(null);
        vHisRecycler.setFirstUpListener(this);
        vClearHistory = (TextView) findViewById(R.id.clear_history);
        vClearHistory.setOnClickListener(this);
        vEmptyLay = this.findViewById(R.id.ll_empty_lay);
        vEmptyIcon = this.findViewById(R.id.iv_empty_icon);
        vEmptyTxt = this.findViewById(R.id.tv_empty_tip);
        vLoadingAnim = findViewById(R.id.loading_anim);
        // The loading indicator's background must be an AnimationDrawable, or this cast fails. It
        // keeps running, and only its visibility is switched later.
        AnimationDrawable background = (AnimationDrawable) vLoadingAnim.getBackground();
        background.start();


        vSearch = this.findViewById(R.id.ll_search);
        vMine = this.findViewById(R.id.ll_me);
        vTypeGrid = this.findViewById(R.id.type_list);

        tvAbout = this.findViewById(R.id.tvAbout);
        tvSearch = this.findViewById(R.id.tvSearch);
        // Branding by package name. Besides colours, this sets mBorderRes (passed to the fragment
        // and to the history adapters) and vTypeItemBg (the selected-tab background). The default
        // branch keeps the field initialisers for vTypeItemBg.
        try {
            pkg = this.getPackageName();
            if (pkg.equals("com.yby.vod.v6.indonesia")) {
                isIndonesia = true;
                vSearch.setVisibility(View.INVISIBLE);
                vSearch.setBackgroundResource(R.drawable.home_search_selector_blue);
                mBorderRes = R.drawable.blue_boader_line;
                vTypeItemBg = R.drawable.home_type_bg_focus_select_blue;
                ((ImageView) this.findViewById(R.id.iv_toast_back)).setImageResource(R.drawable.back_to_top_blue);
                ((TextView) this.findViewById(R.id.tv_message)).setTextColor(Color.parseColor("#378EEF"));
                vClearHistory.setBackgroundResource(R.drawable.home_clear_history_blue_selector);
            } else if (pkg.equals("com.yby.vod.v6.star")) {
                vSearch.setBackgroundResource(R.drawable.home_search_selector_star);
                vMine.setBackgroundResource(R.drawable.home_search_selector_star);
                mBorderRes = R.drawable.star_boader_line;
                vTypeItemBg = R.drawable.home_type_bg_focus_select_star;
                ((ImageView) this.findViewById(R.id.iv_toast_back)).setImageResource(R.drawable.back_to_top_star);
                ((TextView) this.findViewById(R.id.tv_message)).setTextColor(this.getResources().getColor(R.color.color_ffa54f));
                vClearHistory.setBackgroundResource(R.drawable.home_clear_history_orange_selector);
            } else if (pkg.equals("com.yby.vod.v6.shark")) {
                vSearch.setBackgroundResource(R.drawable.home_search_selector_orange);
                vMine.setBackgroundResource(R.drawable.home_search_selector_orange);
                mBorderRes = R.drawable.orange_boader_line;
                vTypeItemBg = R.drawable.home_type_bg_focus_select_orange;
                ((ImageView) this.findViewById(R.id.iv_toast_back)).setImageResource(R.drawable.back_to_top_shark);
                ((TextView) this.findViewById(R.id.tv_message)).setTextColor(this.getResources().getColor(R.color.color_FF5AC4F1));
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

        // A focused button grows to 1.1 times its size and shows its icon and label at full
        // strength; losing focus restores both. Search gaining focus also makes the Mine button
        // focusable again, since the tab grid clears that flag when it loses focus.
        vSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                ViewCompat.animate(v).scaleX(1.1f).scaleY(1.1f).translationZ(1).start();
                vMine.setFocusable(true);
                v.findViewById(R.id.imgSearch).setAlpha(1f);
                tvSearch.setTextColor(getResources().getColor(com.yc.netlib.R.color.white));
            } else {
                ViewCompat.animate(v).scaleX(1f).scaleY(1f).translationZ(0).start();
                v.findViewById(R.id.imgSearch).setAlpha(0.6f);
                tvSearch.setTextColor(getResources().getColor(R.color.color_transparent_white));
            }
        });
        vMine.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                ViewCompat.animate(v).scaleX(1.1f).scaleY(1.1f).translationZ(1).start();
                v.findViewById(R.id.imgAbout).setAlpha(1f);
                tvAbout.setTextColor(getResources().getColor(com.yc.netlib.R.color.white));
            } else {
                ViewCompat.animate(v).scaleX(1f).scaleY(1f).translationZ(0).start();
                v.findViewById(R.id.imgAbout).setAlpha(0.6f);
                tvAbout.setTextColor(getResources().getColor(R.color.color_transparent_white));
            }
        });

        vData = (TextView) findViewById(R.id.tv_data);
        vTime = (TextView) findViewById(R.id.tv_time);

        //Glide调用
        mOptions = new RequestOptions();
        mOptions
                .priority(Priority.HIGH)
                .placeholder(R.drawable.pic_loading)
                .error(R.drawable.pic_loading);
        // The content fragment is added here, inside initViews, so that it exists before initData
        // triggers refreshList and loadData on it.
        loadContent();
    }

    private TextView tvAbout, tvSearch;


    /**
     * Builds one weighted, invisible tip label for each tab, so the tip row lines up with the
     * grid, whose column count is also mList.size(). It must run after mList is complete; until
     * then vTipTxts is null and the selection listener skips the tips.
     */
    private void addTipText() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        vTipTxts = new TextView[mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            TextView vText = new TextView(this);
            vText.setText(getResources().getString(R.string.home_focus_select_tip));
            vText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            vText.setLayoutParams(params);
            vText.setVisibility(View.INVISIBLE);
            vText.setTextColor(Color.WHITE);
            vText.setTextSize(13);
            vTipTxts[i] = vText;
            vTipLay.addView(vText);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Runs on every key event before normal dispatch, so the back-to-top bar follows the
        // InterfaceConfig.isTop flag after each key press.
        if (InterfaceConfig.isTop) {
            vBottomBackLay.setVisibility(View.GONE);
        } else {
            vBottomBackLay.setVisibility(View.VISIBLE);
        }
        return super.dispatchKeyEvent(event);
    }

    private void loadContent() {
        // The fragment is added under the tag "content" and committed asynchronously, and
        // mRecyclerFragment keeps the only direct reference to it.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        mRecyclerFragment = new VLayoutFragment();
        mRecyclerFragment.setCallBackListener(this);
        fragmentTransaction.add(com.yc.netlib.R.id.content, mRecyclerFragment, "content");
        fragmentTransaction.commit();
    }

    private VLayoutFragment mRecyclerFragment;

    private void initData() {
        // Starts the clock ticks first, then builds the fixed tabs. Each tab id gets a false entry
        // in mUpdateFlag, because getListData unboxes that entry.
        timerStart();
        this.mList.add(new GridTypeBean(1, getResources().getString(R.string.home_lable_history), 0));
        mUpdateFlag.put(1, false);
        this.mList.add(new GridTypeBean(2, getResources().getString(R.string.home_lable_collect), 0));
        mUpdateFlag.put(2, false);
        // Id 8888 is the recommend tab at index 2, which matches the initial mPosition of 2 and so
        // is the tab selected first.
        this.mList.add(new GridTypeBean(8888, getResources().getString(R.string.home_lable_recommend), 0));
        mUpdateFlag.put(8888, false);

        String pkgId = getPackageName();
        // For two package names an extra tab with id 9999 is added, which shifts every menu tab
        // one index to the right.
        if (pkgId.equals("com.yby.vod.v6.venus") || pkgId.equals("com.yby.vod.v6.shark")) {
            this.mList.add(new GridTypeBean(9999, getResources().getString(R.string.home_title_new_year), 0));
            mUpdateFlag.put(9999, false);
        }

        // The menu JSON comes from the launching intent's "list_guide" extra and is parsed into
        // FirstTitleBean. Its data list supplies the id, name and isclass of each remaining tab.
        String menulist = getIntent().getStringExtra("list_guide");

        FirstTitleBean menuTypeBean = new Gson().fromJson(menulist, new TypeToken<FirstTitleBean>() {
        }.getType());
        List<FirstTitleBean.DataBean> menuTypeBeanData = menuTypeBean.getData();
        for (int i = 0; i < menuTypeBeanData.size(); i++) {
            String s;
            int typeId = menuTypeBeanData.get(i).getId();
            String typeName = menuTypeBeanData.get(i).getName();
            int tabImgNor = R.drawable.highest_normal;
            int tabImgPre = R.drawable.highest_press;
            // For menu ids 13, 14, 15, 16, 17 and 25 the title comes from local string resources
            // and the tab has no icon (both image ids are 0). Every other id keeps the server name
            // and the default icon pair.
            switch (typeId) {
                case 13:
                    s = getResources().getString(R.string.search_online_dsj);
                    tabImgNor = 0;
                    tabImgPre = 0;
                    break;
                case 14:
                    s = getResources().getString(R.string.search_online_dy);
                    tabImgNor = 0;
                    tabImgPre = 0;
                    break;
                case 15:
                    s = getResources().getString(R.string.search_online_zy);
                    tabImgNor = 0;
                    tabImgPre = 0;
                    break;
                case 16:
                    s = getResources().getString(R.string.search_online_se);
                    tabImgNor = 0;
                    tabImgPre = 0;
                    break;
                case 17:
                    s = getResources().getString(R.string.search_online_ty);
                    tabImgNor = 0;
                    tabImgPre = 0;
                    break;
                case 25:
                    s = getResources().getString(R.string.search_online_dm);
                    tabImgNor = 0;
                    tabImgPre = 0;
                    break;
                default:
                    s = typeName;
                    break;
            }
            int isClass = menuTypeBeanData.get(i).getIsclass();
            // isclass is stored with each tab: 1 opens a second-level screen on click and shows
            // the tip label when selected; 0 loads its list inline.
            this.mList.add(new GridTypeBean(typeId, s, isClass, tabImgPre, tabImgNor));
            mUpdateFlag.put(typeId, false);
        }
        mAdapter = new TypeAdapter2(this, mList);
        vTypeGrid.setAdapter(mAdapter);
        vTypeGrid.setNumColumns(mList.size());
        // Selects index 2 (recommend). The selection listener then runs and starts loading that
        // tab.
        vTypeGrid.setSelection(mPosition);
        // After 300 ms a background thread injects a DPAD_CENTER press, so the selected tab also
        // receives a click. mFlag is cleared only after the synchronous send returns, so that
        // click cannot load an isclass 0 tab a second time.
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
                GridTypeBean gridTypeBean = mList.get(position);
                // Glide requests are resumed when the same tab is reselected and paused when the
                // selection moves, which stops image loads for the list being left.
                if (mPosition == position) {
                    Glide.with(getApplicationContext()).resumeRequests();
                } else {
                    if (vLastView != null) {
                        vLastView.setBackgroundResource(R.drawable.home_type_bg_focus_nor);
                    }
                    Glide.with(getApplicationContext()).pauseRequests();
                }
                // Only the selected tab with isclass 1 shows its tip. Every other tab that has a
                // normal icon gets that icon back; the selected tab gets its pressed icon further
                // down.
                if (vTipTxts != null) {
                    for (int i = 0; i < mList.size(); i++) {
                        if (i == position && mList.get(i).getIsclass() == 1) {
                            vTipTxts[i].setVisibility(View.VISIBLE);
                        } else {
                            vTipTxts[i].setVisibility(View.INVISIBLE);
                        }
                        if (i != position && mList.get(i).getTabImgNor() != 0) {
                            ImageView tabImg = vTypeGrid.getChildAt(i).findViewById(R.id.tabImg);
                            tabImg.setImageResource(mList.get(i).getTabImgNor());
                        }
                    }
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    vSearch.setFocusable(true);
                }
                vTypeGrid.requestFocus();
                vLoadingAnim.setVisibility(View.VISIBLE);
                // Index 0 loads history and index 1 loads favourites into the local grid. Any
                // other tab shows the fragment and requests a debounced refresh with the tab's id.
                if (position == 0) {
                    getHistoryData();
                } else if (position == 1) {
                    getFavoriteData();
                } else {
                    findViewById(com.yc.netlib.R.id.content).setVisibility(View.VISIBLE);
                    vHisLayout.setVisibility(View.GONE);
                    vClearHistory.setVisibility(View.GONE);
                    vEmptyLay.setVisibility(View.GONE);
                    //Handler延时加载数据
                    refreshList(mList.get(position).getId());
                }
                // The previous tab title goes back to 25sp and the new one grows to 28sp.
                // mPosition still holds the old index here and is updated only at the end of the
                // listener.
                TextView lastTitle = (TextView) vTypeGrid.getChildAt(mPosition).findViewById(R.id.tv_name);
                TextView tv_type = (TextView) vTypeGrid.getChildAt(position).findViewById(R.id.tv_name);
                ImageView tabImg = (ImageView) vTypeGrid.getChildAt(position).findViewById(R.id.tabImg);
                vLastView = view;
                if (view != null)
                    view.setBackgroundResource(vTypeItemBg);
                if (tabImg != null) {
                    tabImg.setImageResource(gridTypeBean.getTabImgPre());
                }
                if (lastTitle != null) {
                    lastTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                }
                if (tv_type != null) {
                    tv_type.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
                }
                mPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // When the grid loses focus, the current tab gets the dark background, becomes vLastView,
        // hides the tip row and makes Mine unfocusable. When the grid regains focus, the selected
        // background and tips come back and the fragment's item focus is cleared.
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
                if (mRecyclerFragment != null) {
                    mRecyclerFragment.clearItemViewFocus();
                }
            }
        });

        // A click first resets the backgrounds of the first four grid children (indexes 0 to 3)
        // and then highlights the clicked view.
        vTypeGrid.setOnItemClickListener((parent, view, position, id) -> {
            if (vLastView != null) {
                vLastView.setBackgroundResource(R.drawable.home_type_bg_focus_nor);
            }
            for (int i = 0; i < mList.size(); i++) {
                if (i <= 3) {
                    View itemView = vTypeGrid.getChildAt(i);
                    itemView.setBackgroundResource(R.drawable.home_type_bg_focus_nor);
                }
            }
            if (view != null) {
                view.setBackgroundResource(vTypeItemBg);
            }
            vLastView = view;
            // isclass 0 tabs load inline, as the selection listener does. Other tabs are treated
            // as second-level categories, and only isclass 1 actually navigates.
            if (mList.get(position).getIsclass() == 0) {
                try {
                    if (mFlag) {
                        return;
                    }
                    if (position == 0) {
                        getHistoryData();
                    } else if (position == 1) {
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
                currentName = mList.get(position).getName();
                // If the second-level data for this id is already in Main_model.Second_Info, the
                // next screen opens at once. Otherwise getListFromServer fetches it and stores it
                // there, then the handler opens the screen.
                if (mList.get(position).getIsclass() == 1) {
                    String secondInfo = Main_model.Second_Info.get(mList.get(position).getId());
                    if (secondInfo == null) {
                        vLoadingAnim.setVisibility(View.VISIBLE);
                        getListFromServer(mList.get(position).getId());
                    } else {
                        NewSecondDynaApiActivity.nativeToNewSecondActivity(NewHomeDynaApiActivity.this, mList.get(position).getId());
                    }
                }
            }
            // Unlike the selection listener, a click also updates mPosition, so a click on a tab
            // that was not selected still becomes the current tab.
            mPosition = position;
        });
        addTipText();
    }

    /**
     * The timer thread cannot touch views, so every second it only posts HANDLER_START_TIME. The
     * handler then rewrites the date and time labels on the main thread.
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

    public String getWeekOfDate(Date date) {
        String[] weekDaysName = {"Sun", "Mon", "Tues", "Wed", "Thur", "Fri", "Sat"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives an index from 0 to 6 into
        // the short names; Monday (2) gives index 1, "Mon".
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (intWeek < 0) {
            intWeek = 0;
        }
        return weekDaysName[intWeek];
    }

    /**
     * 注册广播
     */
    private void registerMyReceiver() {
        // Three receivers are registered here, and onDestroy unregisters all three: update
        // messages go to MsgBroadcastReceiver, install paths to mUpdateInstallReceive, and history
        // changes to mHisReceive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Configs.BroadCast.UPDATE_MSG);
        mMsgReceiver = new MsgBroadcastReceiver(this);
        registerReceiver(mMsgReceiver, intentFilter);

        IntentFilter installFilter = new IntentFilter();
        installFilter.addAction(Configs.BroadCast.APP_INSTALL_MSG);
        // The install receiver is registered as not exported. From API 33 (TIRAMISU) the platform
        // call takes the flag directly, and below that ContextCompat applies it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mUpdateInstallReceive, installFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, mUpdateInstallReceive, installFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        IntentFilter hisFilter = new IntentFilter();
        hisFilter.addAction(Configs.BroadCast.HISTORY_RECORD_MSG);
        registerReceiver(mHisReceive, hisFilter);

    }

    @Override
    protected void onDestroy() {
        // All unregistering happens inside one try block, so if one of these calls throws, the
        // calls after it are skipped.
        super.onDestroy();
        try {
            unregisterReceiver(mMsgReceiver);
            unregisterReceiver(mUpdateInstallReceive);
            unregisterReceiver(mHisReceive);
            MagicMessenger.unsubscribe("app2");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The what codes handled by mHandler. MSG_CODE_DELAY_REFRESH_LIST (101), declared near
     * refreshList, is handled by the same switch.
     */
    private static final int HANDLER_START_TIME = 1;
    private static final int ADTV_FAILED = 8;
    private static final int UPDATE_TYPE = 10;
    private static final int LIST_EXCEPTION_TYPE = 11;
    private static final int LIST_ERROR_TYPE = 12;
    private static final int SECOND_LIST_SERVER_SUCCESS = 13;
    private static final int SECOND_LIST_SUCCESS = 15;
    private static final int SECOND_LIST_FAIL = 16;
    private static final int SECOND_LIST_EXCEPTION = 17;
    private static final int LIST_NULL = 18;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Writes the day and month as "dd/MM", then two spaces and the short weekday name
                // from getWeekOfDate, and the 24-hour time as "HH:mm".
                case HANDLER_START_TIME:
                    try {
                        Date date = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM");
                        String data = sdf.format(date) + "  " + getWeekOfDate(date);
                        vData.setText(data);
                        SimpleDateFormat sdfh = new SimpleDateFormat("HH:mm");
                        vTime.setText(sdfh.format(date));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Both success codes hide the loader and open the second-level screen for the
                // category id carried in arg1.
                case SECOND_LIST_SERVER_SUCCESS:
                    try {
                        vLoadingAnim.setVisibility(View.GONE);
                        NewSecondDynaApiActivity.nativeToNewSecondActivity(NewHomeDynaApiActivity.this, msg.arg1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case ADTV_FAILED:
                    vLoadingAnim.setVisibility(View.GONE);
                    break;
                case UPDATE_TYPE:
                    try {
                        Model_Upgrade upgrade = (Model_Upgrade) msg.obj;
                        // Only a reply with code 0, the update flag set and a version above the
                        // app's own numeric version is re-broadcast as UPDATE_MSG, with the
                        // message, type, URL, version, md5 and package name as extras.
                        if (upgrade.getCode() == 0) {
                            if (upgrade.getData().isIsupdate()) {
                                if (upgrade.getData().getVersion() > Integer.parseInt(InterfaceConfig.PARAM.APP_VERSION)) {
                                    Intent intent = new Intent();
                                    intent.setAction(Configs.BroadCast.UPDATE_MSG);
                                    intent.putExtra("msg", getResources().getString(R.string.newupdate));
                                    intent.putExtra("type", upgrade.getData().getCode());
                                    intent.putExtra("url", upgrade.getData().getUrl());
                                    intent.putExtra("version", String.valueOf(upgrade.getData().getVersion()));
                                    intent.putExtra("md5", String.valueOf(upgrade.getData().getMd5()));
                                    intent.putExtra("pkgname", InterfaceConfig.PARAM.APP_PKG);
                                    sendBroadcast(intent);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SECOND_LIST_FAIL:
                    vLoadingAnim.setVisibility(View.GONE);
                    Toast.makeText(NewHomeDynaApiActivity.this, "CODE:004 ", Toast.LENGTH_SHORT).show();
                    break;
                case LIST_EXCEPTION_TYPE:
                    Toast.makeText(NewHomeDynaApiActivity.this, "Code:100", Toast.LENGTH_SHORT).show();
                    break;
                case LIST_ERROR_TYPE:
                    Toast.makeText(NewHomeDynaApiActivity.this, "Code:101", Toast.LENGTH_SHORT).show();
                    break;
                case SECOND_LIST_SUCCESS:
                    try {
                        vLoadingAnim.setVisibility(View.GONE);
                        NewSecondDynaApiActivity.nativeToNewSecondActivity(NewHomeDynaApiActivity.this, msg.arg1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SECOND_LIST_EXCEPTION:
                    vLoadingAnim.setVisibility(View.GONE);
                    Toast.makeText(NewHomeDynaApiActivity.this, "CODE:005", Toast.LENGTH_SHORT).show();
                    break;
                case LIST_NULL:
                    vLoadingAnim.setVisibility(View.GONE);
                    break;
                // The delayed refresh from refreshList. By the time it fires, only the last
                // requested tab id remains, and its list is loaded from HOST_MAIN4.
                case MSG_CODE_DELAY_REFRESH_LIST:
                    int typeId = (int) msg.obj;
                    getListData(InterfaceConfig.HOST_MAIN4, typeId);
                    break;
                default:
                    break;
            }
        }
    };
    private String ipNetApi = "https://api.myip.la/en?json";

    private void getListData(String host, int typeId) {
        String data = "";
        String url;
        // The key joins the tab id and the language. For example, tab 14 on a zh_CN device gives
        // "14_zh_CN", the preference key, and the file name "main_14_zh_CN.json".
        String Key = typeId + "_" + mSystemLanguage;
        // If PLAY_DOMAIN maps this host to another domain, the request goes there. updateCache
        // still sends the original host in the Host header.
        if (TextUtils.isEmpty(InterfaceConfig.PLAY_DOMAIN.get(host)))
            url = "http://" + host + "/vodrecommend/main_" + Key + ".json";
        else
            url = "http://" + InterfaceConfig.PLAY_DOMAIN.get(host) + "/vodrecommend/main_" + Key + ".json";
        Debuger.printfError("url---", url);
        // For this variant, tabs 14, 25 and 8888 read bundled asset files once and keep them in
        // fields. Any other tab id leaves data empty and falls through to the network path.
        if (isIndonesia) {
            if (typeId == 14) {//MOVIE
                if (TextUtils.isEmpty(mMovieJson)) {
                    mMovieJson = JsonFileReadUtil.getJson(NewHomeDynaApiActivity.this, "home_movie.json");
                    data = mMovieJson;
                } else {
                    data = mMovieJson;
                }
            } else if (typeId == 25) {//ANIMA
                if (TextUtils.isEmpty(mAnimaJson)) {
                    mAnimaJson = JsonFileReadUtil.getJson(NewHomeDynaApiActivity.this, "home_anime.json");
                    data = mAnimaJson;
                } else {
                    data = mAnimaJson;
                }
            } else if (typeId == 8888) {//recommend
                if (TextUtils.isEmpty(mRecomJson)) {
                    mRecomJson = JsonFileReadUtil.getJson(NewHomeDynaApiActivity.this, "home_recomd.json");
                    data = mRecomJson;
                } else {
                    data = mRecomJson;
                }
            }
        } else {
            // Otherwise the list comes from the preferences cache saved by updateCache. The
            // empty-string default means there is no cache yet.
            data = (String) SPUtils.get(NewHomeDynaApiActivity.this, Key, "");
        }
        // With data in hand, the list is shown at once and the loader hidden. A network refresh
        // that only writes the cache (isUpdate true) runs once per tab per session, and its result
        // shows next time.
        if (!TextUtils.isEmpty(data)) {
            mHandler.sendEmptyMessage(LIST_NULL);
            String finalData = data;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRecyclerFragment.loadData(finalData, mBorderRes);
                }
            });
            if (!mUpdateFlag.get(typeId)) {
                updateCache(url, host, typeId, Key, true);
            }
        } else {
            // With no data and a refresh that already succeeded, nothing is requested again.
            // Otherwise the fetch runs with isUpdate false, so its reply is also shown.
            if (mUpdateFlag.get(typeId)) {
                return;
            }
            updateCache(url, host, typeId, Key, false);
        }
    }

    private int mBorderRes = R.drawable.item_white_boader_line;
    /**
     * On a history-change broadcast the tab row is moved to index 0, so the selection listener can
     * reload the history grid.
     */
    BroadcastReceiver mHisReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                System.out.println("---==type 0");
                vTypeGrid.setSelection(0);
            }

        }
    };

    /**
     * Fetches the list file. On success it marks the tab as refreshed and stores the body under
     * the cache key, and it passes the data to the fragment only when nothing was shown from the
     * cache. Any error shows the Code:101 toast.
     */
    private void updateCache(String url, String host, int typeId, String Key, boolean isUpdate) {
        GetRequest getRequest = OkHttpUtils.get(url);
        getRequest.headers("host", host);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String data, Call call, Response response) {
                mUpdateFlag.put(typeId, true);
                SPUtils.put(NewHomeDynaApiActivity.this, Key, data);
                if (!isUpdate) {
                    mHandler.sendEmptyMessage(LIST_NULL);
                    mRecyclerFragment.loadData(data, mBorderRes);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mHandler.sendEmptyMessage(LIST_ERROR_TYPE);
            }
        });
    }

    /**
     * QR image shown in the exit dialog; onCreate replaces it for one package name.
     */
    String imgUrl = "http://cdn.example/qr6/qr6_2.jpg";

    private void getHistoryData() {
        try {
            vHisLayout.setVisibility(View.VISIBLE);
            findViewById(com.yc.netlib.R.id.content).setVisibility(View.INVISIBLE);
            List<ItemEntryBean> itemList = new ArrayList<>();
            mDataAdapter = new RecyclerAdapter(itemList, this, this, mBorderRes);
            vHisRecycler.setAdapter(mDataAdapter);
            mDataAdapter.setCanLongClick(true);// 设置当前频道列表可以长按
            com.android.evpadv5.db.DaoUtils.HistoryManager dao = DaoUtils.getHistoryInstance(getBaseContext());
            List<Model_history> history = dao.loadOrderby();
            // History comes from loadOrderby, and at most the first 60 records become grid items.
            // Each record's stored JSON is parsed back into a VodProgram.
            if (history.size() > 0) {
                vEmptyLay.setVisibility(View.GONE);
                for (int i = 0; i < history.size(); i++) {
                    if (i < 60) {
                        ItemEntryBean entryBean = new ItemEntryBean();
                        String jsonInfo = history.get(i).getJson();
                        VodProgram vodProgram = new Gson().fromJson(jsonInfo, new TypeToken<VodProgram>() {
                        }.getType());
                        entryBean.setTitleType(1);
                        entryBean.setTitle(vodProgram.getName());
                        entryBean.setLogo(vodProgram.getLogo());
                        // The sid string is parsed to an Integer. A failure here or in the JSON
                        // parse goes to the catch, which only hides the loader.
                        entryBean.setSid(Integer.valueOf(vodProgram.getSid()));
                        entryBean.setName(vodProgram.getName());
                        entryBean.setLanguage(vodProgram.getLanguage());
                        entryBean.setType(mDataAdapter.BASIC_PROGRAM_ITEM_TYPE);
                        itemList.add(entryBean);
                    }
                }
                mDataAdapter.notifyDataSetChanged();
                vLoadingAnim.setVisibility(View.GONE);
            } else {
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

    private RequestOptions mOptions1 = new RequestOptions().placeholder(R.drawable.exit_qrcode).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.exit_qrcode).fitCenter();

    /**
     * Same layout as history but read from the favourites table, with no item limit. The loader is
     * hidden at the start because this is a synchronous database read.
     */
    private void getFavoriteData() {
        try {
            vHisLayout.setVisibility(View.VISIBLE);
            findViewById(com.yc.netlib.R.id.content).setVisibility(View.INVISIBLE);
            vClearHistory.setVisibility(View.GONE);
            vLoadingAnim.setVisibility(View.GONE);
            List<ItemEntryBean> itemList = new ArrayList<>();
            mDataAdapter = new RecyclerAdapter(itemList, this, this, mBorderRes);
            vHisRecycler.setAdapter(mDataAdapter);
            mDataAdapter.setCanLongClick(true);// 设置当前频道列表可以长按
            com.android.evpadv5.db.DaoUtils.VodProgramManager dao = DaoUtils.getVodProgramInstance(getBaseContext());
            List<VodProgram> history = dao.QueryAll(VodProgram.class);
            // A null or empty result shows the favourites empty state; otherwise every record
            // becomes a grid item with type 2, which onItemLongClick uses to tell favourites from
            // history.
            if (history == null || history.size() == 0) {
                vEmptyLay.setVisibility(View.VISIBLE);
                vEmptyIcon.setImageResource(R.drawable.collect_empty);
                vEmptyTxt.setText(getResources().getString(R.string.home_collect_empty));
            } else {
                vEmptyLay.setVisibility(View.GONE);
                for (int i = 0; i < history.size(); i++) {
                    ItemEntryBean entryBean = new ItemEntryBean();
                    entryBean.setTitleType(2);
                    entryBean.setTitle(history.get(i).getName());
                    entryBean.setLogo(history.get(i).getLogo());
                    entryBean.setSid(Integer.valueOf(history.get(i).getSid()));
                    entryBean.setIsdspwd(history.get(i).getIsdspwd());
                    entryBean.setName(history.get(i).getName());
                    entryBean.setLanguage(history.get(i).getLanguage());
                    entryBean.setType(mDataAdapter.BASIC_PROGRAM_ITEM_TYPE);
                    itemList.add(entryBean);
                }
                mDataAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the path of a downloaded APK and starts the install. The path is kept so
     * onActivityResult can retry after permission is granted.
     */
    BroadcastReceiver mUpdateInstallReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                mInstallPath = intent.getStringExtra("install_path");
                new InstallUtil(NewHomeDynaApiActivity.this, mInstallPath).install();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down from Search or Mine goes straight to the tab grid and reselects the current
                // tab, and the key is consumed so no default focus search runs.
                if (vTypeGrid.hasFocusable() && (vSearch.hasFocus() || vMine.hasFocus())) {
                    vTypeGrid.requestFocus();
                    vTypeGrid.setSelection(mPosition);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_0:
                setNumber("0");
                break;
            case KeyEvent.KEYCODE_1:
                setNumber("1");
                break;
            case KeyEvent.KEYCODE_2:
                setNumber("2");
                break;
            case KeyEvent.KEYCODE_3:
                setNumber("3");
                break;
            case KeyEvent.KEYCODE_4:
                setNumber("4");
                break;
            case KeyEvent.KEYCODE_6:
                setNumber("6");
                break;
            case KeyEvent.KEYCODE_8:
                setNumber("8");
                break;
            case KeyEvent.KEYCODE_9:
                setNumber("9");
                break;
            // The 7 key opens the test search and consumes the event. The 5 key has no case, so
            // neither 5 nor 7 is added to the digit buffer in setNumber.
            case KeyEvent.KEYCODE_7:
                testSearch();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            // Search opens the new search screen and Mine opens MineActivity. Clear-history
            // empties the visible list, shows the empty state and moves focus to tab 0 before
            // deleting every history row from the database.
            if (id == R.id.ll_search) {
                NewSearchActivity.nativeToNewSearchActivity(this);
            } else if (id == R.id.clear_history) {
                vTopLay.setVisibility(View.VISIBLE);
                mDataAdapter.getAdapterList().clear();
                mDataAdapter.notifyDataSetChanged();
                vClearHistory.setVisibility(View.GONE);
                vEmptyLay.setVisibility(View.VISIBLE);
                vEmptyIcon.setImageResource(R.drawable.recent_play);
                vEmptyTxt.setText(getResources().getString(R.string.home_recent_play_empty));
                vTypeGrid.requestFocus();
                vTypeGrid.setSelection(0);
                com.android.evpadv5.db.DaoUtils.HistoryManager daoUtils = DaoUtils.getHistoryInstance(getBaseContext());
                daoUtils.deleteAll(Model_history.class);
            } else if (id == R.id.ll_me) {
                Intent intent = new Intent(getBaseContext(), MineActivity.class);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void intentAdTV(String vodId, String sid) {
        // The per-video list file name joins the package id and the video id. The reply is
        // AES-decrypted with Configs.KEY_1 and then parsed.
        String mAPIOSS = Configs.APPURL.OSSJson + "listsinne/" + InterfaceConfig.pkgId + "_" + vodId + ".json";
        Request request = new Request.Builder().url(mAPIOSS)
                .addHeader("mac", InterfaceConfig.PARAM.MAC_LAN)
                .addHeader("model", InterfaceConfig.PARAM.MODEL)
                .addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3")
                .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.132 Safari/537.36")
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .get().build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(ADTV_FAILED);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on the OkHttp thread. Decryption, the search and the activity
                // start run on the UI thread.
                String str = response.body().string();
                NewHomeDynaApiActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            String json = AESUtils.decrypt(str, Configs.KEY_1);
                            Second_info_Model model = new Gson().fromJson(json, Second_info_Model.class);

                            List<Second_list_Model> list = model.getList();
                            for (int i = 0; i < list.size(); i++) {
                                List<VodProgram> subcontent = list.get(i).getSubcontent();
                                for (int j = 0; j < subcontent.size(); j++) {
                                    // Every sub-list is searched for the pending sid. A match
                                    // starts the player with that program and "isAuto" set to "0",
                                    // then clears the pending id and sid so the link opens only
                                    // once.
                                    if (subcontent.get(j).getSid().equals(sid)) {
                                        VodProgram vodProgram = subcontent.get(j);
                                        Intent intent = new Intent();
                                        intent.putExtra("isAuto", "0");
                                        intent.setClass(NewHomeDynaApiActivity.this, BaseVideoViewActivity.class);
                                        intent.putExtra("intent_param1", vodProgram);
                                        startActivity(intent);
                                        vLoadingAnim.setVisibility(View.GONE);
                                        MyApplication.INTENT_VOD_ID = null;
                                        MyApplication.INTENT_VOD_SID = null;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    private void getListFromServer(int id) {
        // Posts a second-level data request with the current time as its extra argument. Only a
        // reply whose speList is not empty is cached; an empty one just hides the loader.
        OkHttpTools.doPost(InterfaceConfig.HOST_MAIN, InterfaceConfig.INTERFACE_API.SECOND_DATA_API, Parameter.getSecondDataParam(id), System.currentTimeMillis() + "", new OkHttpTools.HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    SecondModelBean jsonObj = new Gson().fromJson(response, new TypeToken<SecondModelBean>() {
                    }.getType());
                    List<ItemLeftDataBean> speList = jsonObj.getData().getSpeList();
                    if (speList == null || speList.size() == 0) {
                        mHandler.sendEmptyMessage(LIST_NULL);
                        return;
                    }
                    // The raw response is cached by category id, and the click handler checks this
                    // cache first. The tab name goes along as msg.obj, although the handler uses
                    // only arg1.
                    Main_model.Second_Info.put(id, response);
                    Message msg = mHandler.obtainMessage();
                    msg.what = SECOND_LIST_SUCCESS;
                    msg.arg1 = id;
                    msg.obj = currentName;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(SECOND_LIST_EXCEPTION);
                }
            }

            @Override
            public void onFailure(String msg) {
                Message message = mHandler.obtainMessage();
                message.what = SECOND_LIST_FAIL;
                message.obj = TextUtils.isEmpty(msg) ? "" : msg;
                mHandler.sendMessage(message);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // On the history or favourites tab (index 0 or 1), or when the fragment is already at the
        // top, Back opens the exit dialog. Otherwise it scrolls the fragment back to the top and
        // hides the back-to-top bar.
        if (InterfaceConfig.isTop || mPosition <= 1) {
            showExit();
        } else {
            mRecyclerFragment.backToTop();
            vBottomBackLay.setVisibility(View.GONE);
        }
    }


    public void showExit() {
        View popupView = View.inflate(this, R.layout.exit_pop, null);
        // The dialog's QR image is loaded with mOptions1, which skips both the memory and disk
        // caches, so it is fetched again each time the dialog opens.
        PopupWindow popWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView txtCancel = (TextView) popupView.findViewById(R.id.tv_cancel);
        txtCancel.setOnClickListener(v -> {
            if (popWindow != null) {
                if (popWindow.isShowing()) {
                    popWindow.dismiss();
                }
            }
        });
        TextView txtExit = (TextView) popupView.findViewById(R.id.tv_exit);
        ImageView exit_qrcode = popupView.findViewById(R.id.exit_qrcode);
        Glide.with(getBaseContext())
                .load(imgUrl)
                .apply(mOptions1)
                .into(exit_qrcode);
        txtExit.setOnClickListener(v -> {
            if (popWindow != null) {
                if (popWindow.isShowing()) {
                    popWindow.dismiss();
                    unregisterReceiver(mMsgReceiver);
                    finish();
                    System.exit(0);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });

        // Two package names get their own button styles. Other packages keep the layout's own
        // style.
        if (pkg.equals("com.yby.vod.v6.shark")) {
            txtCancel.setBackgroundResource(R.drawable.exit_btn_orange_selector);
            txtExit.setBackgroundResource(R.drawable.exit_btn_orange_selector);
        } else if (pkg.equals("com.yby.vod.v6.star")) {
            txtCancel.setBackgroundResource(R.drawable.exit_btn_star_selector);
            txtExit.setBackgroundResource(R.drawable.exit_btn_star_selector);
        }

        popWindow.setTouchable(true);
        popWindow.setFocusable(true);
        popWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_ee7337)));
        popWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        popWindow.showAsDropDown(popupView, 100, 100);
    }

    @Override
    public void onItemLongClick(int position, int type) {
        switch (type) {
            case 1:
                try {
                    int size = mDataAdapter.getAdapterList().size();
                    if (size == 0) {
                        vClearHistory.setVisibility(View.GONE);
                        vEmptyLay.setVisibility(View.VISIBLE);
                        vEmptyIcon.setImageResource(R.drawable.recent_play);
                        vEmptyTxt.setText(getResources().getString(R.string.home_recent_play_empty));
                        vTypeGrid.requestFocus();
                        vTypeGrid.setSelection(0);
                    } else {
                        // With more than one item left and position 0, focus goes back to the tab
                        // row. Otherwise it moves to the grid child just before the given
                        // position.
                        if (mDataAdapter.getAdapterList().size() > 1 && position == 0) {
                            vTypeGrid.requestFocus();
                            vTypeGrid.setSelection(0);
                            return;
                        }
                        vHisRecycler.getChildAt(position - 1).requestFocus();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    int size = mDataAdapter.getAdapterList().size();
                    if (size == 0) {
                        vTypeGrid.requestFocus();
                        vTypeGrid.setSelection(1);
                        vEmptyLay.setVisibility(View.VISIBLE);
                        vEmptyIcon.setImageResource(R.drawable.collect_empty);
                        vEmptyTxt.setText(getResources().getString(R.string.home_collect_empty));
                    } else {
                        if (mDataAdapter.getAdapterList().size() > 1 && position == 0) {
                            vTypeGrid.requestFocus();
                            vTypeGrid.setSelection(1);
                            return;
                        }
                        vHisRecycler.getChildAt(position - 1).requestFocus();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

        }
    }

    @Override
    public void onItemFocus(int position) {
        // The clear-history button appears only on the history tab, when the focused item is one
        // of the last six. For example, with 14 items it shows for positions 8 to 13.
        if (position >= mDataAdapter.getAdapterList().size() - 6 && mPosition == 0) {
            vClearHistory.setVisibility(View.VISIBLE);
        } else {
            vClearHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCallBackListener(int tag) {
        // Tag 1 means the fragment is handing focus back. Search becomes focusable again and the
        // current tab is reselected. Tag 0 does nothing.
        switch (tag) {
            case 0:
                break;
            case 1:
                vSearch.setFocusable(true);
                vTypeGrid.requestFocus();
                vTypeGrid.setSelection(mPosition);
                break;
        }
    }

    @Override
    public void parseException() {
        // The fragment reports a failed list parse, and the handler shows the Code:100 toast.
        mHandler.sendEmptyMessage(LIST_EXCEPTION_TYPE);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result of the unknown-sources permission screen. The stored APK is installed only if
        // the permission is now granted and a path was received earlier.
        if (requestCode == InstallUtil.UNKNOWN_CODE) {
            boolean haveInstallPermission = this.getPackageManager().canRequestPackageInstalls();
            if (haveInstallPermission) {
                if (!TextUtils.isEmpty(mInstallPath)) {
                    new InstallUtil(this, mInstallPath).install();
                }
            }
        }
    }

    /**
     * 焦点回到TypeGrid并选中当前项
     */
    @Override
    public void onFirstKeyUp() {
        vTypeGrid.requestFocus();
        vTypeGrid.setSelection(mPosition);
    }

    private void setNumber(String number) {
        // Example: the keys 1, 1, 2 build "112", which is still a prefix of "1122" and is kept. A
        // following 3 makes "1123", which matches nothing, so the buffer restarts as "3"; a 0
        // after that gives "30", which restarts as "0".
        numStr = numStr + number;

        if (numStr.equals("00")) {
            numStr = "";
            // Code "00" stops all P2P streams and deletes the download cache folder on an IO
            // thread, then shows a toast.
            RxJavaUtils.doInIOThread(new RxIOTask<Object>(null) {
                @Override
                public Void doInIOThread(Object data) {
                    P2PTrans.stopAllStream(DLString.serverPort);
                    DeleteFileUtil.deleteDirectory(MyApplication.getInstance().getCacheDir() + NewFileUtils.dLCacheDir);
                    ToastUtils.show("clean successfully");
                    return null;
                }
            });
        } else if (numStr.equals("1122")) {
            // Codes 1122, 1133 and 1144 set the player kernel to 1, 2 and 0 and store the choice,
            // so initPlayerKernel restores it on the next start.
            numStr = "";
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
        } else if (numStr.equals("1111")) {
            // Code 1111 flips the global InterfaceConfig.isMulHttp flag; nothing is stored, so the
            // change lasts only while the process runs.
            numStr = "";
            if (InterfaceConfig.isMulHttp) {
                InterfaceConfig.isMulHttp = false;
                ToastUtils.show("关闭http回源");
            } else {
                InterfaceConfig.isMulHttp = true;
                ToastUtils.show("开启http回源");
            }
        } else if (!"00".startsWith(numStr) && !"1122".startsWith(numStr) && !"1133".startsWith(numStr)
                && !"1144".startsWith(numStr) && !"1111".startsWith(numStr)) {
            numStr = number; // a digit that starts no code begins a new try
        }
    }

    private static final int MSG_CODE_DELAY_REFRESH_LIST = 101;

    private void refreshList(int type) {
        // Debounce: any pending refresh is dropped and a new one is posted for 500 ms later, so
        // moving quickly across tabs 3, 4 and 5 loads only tab 5.
        mHandler.removeMessages(MSG_CODE_DELAY_REFRESH_LIST);
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_CODE_DELAY_REFRESH_LIST;
        msg.obj = type;
        mHandler.sendMessageDelayed(msg, 500);
    }

    /**
     * Index of the current tab; it starts at 2, the recommend tab. The selection listener updates
     * it only after it has used the old value to reset the previous title.
     */
    private int mPosition = 2;

    /**
     * Background for the selected tab. The branding in initViews replaces it for some packages,
     * and the focus and selection listeners apply it.
     */
    private int vTypeItemBg = R.drawable.home_type_bg_focus_select;
    /**
     * Asset JSON read once for the isIndonesia variant and reused by getListData for tabs 14, 25
     * and 8888.
     */
    private String mMovieJson;
    private String mAnimaJson;
    private String mRecomJson;
}
