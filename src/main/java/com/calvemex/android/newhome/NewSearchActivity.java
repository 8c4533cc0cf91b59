/*
 * Runs a search screen for remote-control navigation. The user builds a keyword on an on-screen
 * grid of Latin letters and digits or zhuyin symbols, or types it with the system keyboard, then
 * presses search to POST it to the global search API. Replies and failures reach the UI through
 * mHandler. It drops replies from superseded searches by comparing against mSearchCount, parses
 * the JSON with Gson, and groups the programs by category id into menuListVodProgramMap to rebuild
 * the left category list. Picking a category swaps the grid's list, and moving the selection near
 * the grid's end requests the next page (mIndex), guarded by mHasMore and mIsLoading.
 */
package com.calvemex.android.newhome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.tordarel.utils.common.Debuger;

import com.android.ev3.vod.R;
import com.ev.player.model.VodProgram;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldavia.http.InterfaceConfig;
import com.veldavia.http.OkHttpTools;
import com.calvemex.android.model.SearchResModel_Speech;
import com.calvemex.android.model.Second_list_Model;
import com.calvemex.android.newhome.widget.TvGridView;
import com.calvemex.android.player.BaseVideoViewActivity;
import com.quavotro.android.iptv.adapter.NewLetterAdapter;
import com.quavotro.android.iptv.adapter.ProgramSearchAdapter3;
import com.quavotro.android.iptv.adapter.SearchLeftMenu_Adapter3;
import com.zalsator.android.iptv.util.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is the shared click and focus listener for the search button, the three input-type
 * tabs and the edit keys. Both callbacks dispatch on the view id, so a new control needs a case in
 * onClick or onFocusChange.
 */
public class NewSearchActivity extends Activity implements View.OnFocusChangeListener, View.OnClickListener {
    // 搜索到的关键字
    private String keyword = null;
    // 菜单栏
    private Map<Integer, String> menuMap = new LinkedHashMap<>();
    // 菜单栏列表对应的值
    private Map<Integer, List<SearchResModel_Speech.ResProgram>> menuListVodProgramMap = new LinkedHashMap<>();
    // 菜单栏列表
    private List<Second_list_Model> mslmList = new ArrayList<>();
    //节目列表
    private List<SearchResModel_Speech.ResProgram> mVodProgramList = new ArrayList<>();
    // 搜索节目列表总条数
    private int mTotalItemCount = 0;
    // GridView列数
    private int NUM = 3;

    //用户搜索输入框
    private EditText vInput;
    //拼音字母
    private GridView vLetterGrid;
    // 加载动画
    private static ImageView mImageLoad;
    //搜索按钮
    private LinearLayout vSearch;
    /**
     * Input-type tabs for types 1, 2 and 3. Focusing or clicking one calls clearColor with its
     * number, then enlarges and colours that tab.
     */
    private TextView vFullKeyWord, vZhuyin, vSystemKeyWord;
    /**
     * Delete-last-character, clear-all and append-space keys, all handled in onClick by rewriting
     * vInput's whole text.
     */
    private ImageView vDel, vClear, vSpace;
    //输入法类型，1全拼、2注音、3系统 ， 默认第一个
    private int mInputType = 1;
    /**
     * The list the letter grid's adapter holds. It is cleared and refilled in place from mLetterCn
     * or mLetterTw, so the adapter keeps the same instance and only needs notifyDataSetChanged.
     */
    private ArrayList<String> mLetterList = new ArrayList<String>();
    /**
     * Filled in initWidget with the 36 entries of mLetters.
     */
    private ArrayList<String> mLetterCn = new ArrayList<String>();
    /**
     * 47 entries from initTwLetter: 37 zhuyin symbols, then the digits 0 to 9. They are parallel
     * by index to mLetterTxtList.
     */
    private ArrayList<String> mLetterTw = new ArrayList<String>();
    /**
     * 26 letters followed by 10 digits, which makes exactly 6 rows in the 6-column letter grid.
     */
    private String[] mLetters = new String[]{"A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z", "0", "1", "2", "3", "4", "5", "6",
            "7", "8", "9"};

    /**
     * Starts at -1, so the letter grid's selection listener ignores selections. It becomes 5 when
     * any input tab loses focus and then tracks the grid's selected position. The grid's focus
     * listener restores the highlight only when the value is above 4.
     */
    private int mPosition = -1;
    
    // 加载中
    private LinearLayout search_loading_online;
    // 有结果显示
    private LinearLayout search_res;
    // 无结果显示
    private LinearLayout search_nullres;
    // 搜索关键字提示
    private TextView speech_txt;
    /**
     * Left category list. Its items come from mslmList, and its selection picks which bucket of
     * menuListVodProgramMap the grid shows.
     */
    private ListView speechList;
    /**
     * Program grid with NUM columns. Selecting near its last item triggers the next page request.
     */
    private TvGridView speechGrid;
    /**
     * Shows the selected position plus one over the item count of the current category.
     */
    private TextView tv_page;
    // 左边列表选中Item
    private int mMenuListPosition = 0;
    // 内容Item
    private int mItemPosition = 0;

    /**
     * Fetched from mContext in initWidget, which is why mContext must be set first.
     */
    private InputMethodManager mInputManager;
    
    /**
     * Colour applied to the active input tab. initWidget overwrites it according to the package
     * name.
     */
    private int mInputColorRes = R.color.color_FFD0A84D;
    
    /**
     * Grid adapter. notifyData hands it whichever category list mVodProgramList points to at that
     * moment.
     */
    private ProgramSearchAdapter3 mProgramAdapter;
    // 是否还有更多数据
    private boolean mHasMore = true;
    // 是否加载中
    private boolean mIsLoading;
    // 单次请求最大条数
    private int mPageSize = 100;
    // 当前所在页
    private int mIndex = 1;
    // 第几次搜索, 旧搜索的回复不再处理
    private int mSearchCount;
    // Loading状态
    private static final int SEARCH_RES_LOADING = 2;
    // 有内容
    private static final int LAY_RES = 1;
    /**
     * The status constants double as Handler message ids: showTabLinear posts them and
     * handleMessage switches on them. All what values in this class must therefore stay distinct.
     */
    private static final int LAY_NULL = 3;
    // 获取搜索结果失败
    private static final int LOADER_FAIL = 4;
    // 数据解析失败
    private static final int DATA_FAIL = 5;

    // 调在线结果接口
    private static final int SEARCH_RES_SUCESS_ONLINE = 1000;

    /**
     * Successful reply message. obj carries the raw body and arg1 carries the search number
     * captured when the request was sent.
     */
    private static final int SEARCH_ONLINE_REPLY = 2000;
    /**
     * Posted after a first-page failure. handleMessage turns it into LOADER_FAIL, which shows the
     * empty view.
     */
    private static final int SEARCH_ONLINE_FAILURE = 2001;
    /**
     * Ids 6 to 10 each make handleMessage show a toast whose code matches the constant's name. The
     * ids only need to differ from the other message ids.
     */
    private static final int TV_SEARCH_CODE_3000 = 6;
    private static final int TV_SEARCH_CODE_3003 = 7;
    private static final int TV_SEARCH_CODE_3005 = 8;
    private static final int TV_SEARCH_CODE_3004 = 9;
    private static final int TV_SEARCH_CODE_3002 = 10;
    /**
     * Left-menu adapter. It shares the mslmList instance, which parseResult clears and refills.
     */
    private SearchLeftMenu_Adapter3 searchLeftMenuAdapter;
    private NewLetterAdapter mLetterAdapter;
    /**
     * The Latin letter typed for each zhuyin grid position, filled in initTwLetter.
     */
    private ArrayList<String> mLetterTxtList = new ArrayList<String>();

    /**
     * Starts the activity without extras, so initData reads an "id" of 0 and getParam sends no
     * border parameter.
     */
    public static void nativeToNewSearchActivity(Context context) {
        Intent intent = new Intent(context, NewSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initWidget looks up its views with findViewById.
        setContentView(R.layout.activity_search_new);
        // Must be set before initWidget() and initData(), since both use mContext for the input
        // manager and the adapters.
        mContext = this;
        // initWidget() must run first because initData() attaches adapters to speechList and
        // speechGrid, which it looks up.
        initWidget();
        initData();
    }

    /**
     * Registers six fixed categories in insertion order (the LinkedHashMap keeps it), creates
     * their empty buckets, builds one menu model per category and binds both adapters.
     */
    private void initData() {
        menuMap.put(13, getResources().getString(R.string.search_online_dsj));
        menuMap.put(14, getResources().getString(R.string.search_online_dy));
        menuMap.put(15, getResources().getString(R.string.search_online_zy));
        menuMap.put(16, getResources().getString(R.string.search_online_se));
        menuMap.put(17, getResources().getString(R.string.search_online_ty));
        menuMap.put(25, getResources().getString(R.string.search_online_dm));
        // Creates the buckets now so that a lookup by any menu category id returns an empty list
        // rather than null before the first reply arrives.
        initListVodProgramMap();
        if (!menuMap.isEmpty()) {
            for (Map.Entry<Integer, String> entry : menuMap.entrySet()) {
                mslmList.add(new Second_list_Model(entry.getKey(), entry.getValue()));
            }
        }
        // The adapter receives the mslmList instance itself. Later rebuilds mutate that list and
        // call notifyData on it.
        searchLeftMenuAdapter = new SearchLeftMenu_Adapter3(mContext, mslmList);
        speechList.setAdapter(searchLeftMenuAdapter);
        // mVodProgramList is later reassigned to a bucket of menuListVodProgramMap. Each
        // reassignment is followed by notifyData so the adapter shows the same list that item
        // clicks index into.
        mProgramAdapter = new ProgramSearchAdapter3(mContext, mVodProgramList);
        speechGrid.setAdapter(mProgramAdapter);
        // 获取传入的id
        id_type_se = getIntent().getIntExtra("id",0);
    }

    /**
     * Puts a fresh empty list under every menuMap key, replacing the existing ones. parseResult
     * calls it before regrouping all of mAllList, so buckets are rebuilt from scratch on every
     * page instead of collecting duplicates. For example, page 1 with 50 items and page 2 with 30
     * gives 80 grouped items after page 2, not 130.
     */
    private void initListVodProgramMap() {
        for (Map.Entry<Integer, String> entry : menuMap.entrySet()) {
            menuListVodProgramMap.put(entry.getKey(), new ArrayList<>());
        }
    }
    
    /**
     * The "id" intent extra, or 0 when absent. getParam sends it as border only when it is
     * non-zero.
     */
    private int id_type_se;
    /**
     * 在线展示模式数据请求
     * @param keyword
     */
    private void doSpeechSearchByTag(String host, final String keyword, int page, int size) {
        // Page 1 swaps the whole area to the loading view through the handler. Later pages only
        // show the spinner, so the current results stay visible.
        if (page == 1){
            showTabLinear(SEARCH_RES_LOADING);
        }else{
            search_loading_online.setVisibility(View.VISIBLE);
        }
        // 获取数据
        final int search = mSearchCount;
        // The timestamp is passed with the request and also kept in utctime.
        utctime = String.valueOf(System.currentTimeMillis());
        // The callbacks compare the search number captured just above with mSearchCount. A reply
        // or failure that arrives after the user has started another search is therefore ignored.
        OkHttpTools.doPost(host, InterfaceConfig.INTERFACE_API.GLOBAL_SEARCH_API,
                getParam(keyword, String.valueOf(page), String.valueOf(size),id_type_se),
                utctime,
                new OkHttpTools.HttpCallBack() {
                    @Override
                    public void onSuccess(String strMsg) {
                        Debuger.printfError("strMsg", strMsg);
                        // Success does no parsing here. It packs the body and the captured search
                        // number into a message, so parsing and all view changes run in
                        // handleMessage on the handler's looper, where the staleness check also
                        // happens.
                        Message msg = mHandler.obtainMessage();
                        msg.what = SEARCH_ONLINE_REPLY;
                        msg.obj = strMsg;
                        msg.arg1 = search;
                        mHandler.sendMessage(msg);
                    }
    
                    @Override
                    public void onFailure(String msg) {
                        // A failure belonging to an older search leaves the current search's state
                        // untouched.
                        if (search != mSearchCount) {
                            return;
                        }
                        // Clears the in-flight flag so grid selection can request a page again.
                        mIsLoading = false;
                        // On the first page a known message adds a code toast: "Code:2004" shows
                        // 3004, "time out" shows 3002, "Code:2003" shows 3000. Only the first
                        // match counts. SEARCH_ONLINE_FAILURE then always follows and shows the
                        // empty view.
                        if (mIndex == 1) {
                            if (msg != null && !TextUtils.isEmpty(msg) && msg.contains("Code:2004")) {
                                mHandler.sendEmptyMessage(TV_SEARCH_CODE_3004);
                            } else if (msg != null && !TextUtils.isEmpty(msg) && msg.contains("time out")) {
                                mHandler.sendEmptyMessage(TV_SEARCH_CODE_3002);
                            } else if (msg != null && !TextUtils.isEmpty(msg) && msg.contains("Code:2003")){
                                mHandler.sendEmptyMessage(TV_SEARCH_CODE_3000);
                            }
                            mHandler.sendEmptyMessage(SEARCH_ONLINE_FAILURE);
                        } else {
                            // A later-page failure keeps the shown results and hides only the
                            // spinner. mIndex is not advanced, so the next selection near the end
                            // of the grid retries the same page.
                            runOnUiThread(() -> {
                                Toast.makeText(mContext, "Load More " + 500 + "...", Toast.LENGTH_LONG).show();
                                search_loading_online.setVisibility(View.GONE);
                            });
                        }
                    }
                });
        // Set once the request has been issued. Grid selection checks it so that no second page
        // request starts while one is pending.
        mIsLoading = true;
    }
    /**
     * 搜索结果页面重置
     */
    private void resetPagePrompt(int pageNum, int total) {
        // Example: selected index 4 in a category of 12 items shows "5/12".
        tv_page.setText( (pageNum + 1)+ "/" + total);
    }

    /**
     * 各种搜索状态UI控制
     * 加载动画和无结果页面展示
     * @param status
     */
    private void showTabLinear(int status) {
        // Posts a message instead of touching views, so callers on any thread get the change on
        // the handler's looper. LOADER_FAIL and DATA_FAIL both show the empty view, and DATA_FAIL
        // also posts the 3000 toast.
        switch (status) {
            case SEARCH_RES_LOADING:
                mHandler.sendEmptyMessage(SEARCH_RES_LOADING);
                break;
            case LAY_RES:
                mHandler.sendEmptyMessage(LAY_RES);
                break;
            case LAY_NULL:
                mHandler.sendEmptyMessage(LAY_NULL);
                break;
            case LOADER_FAIL:
                mHandler.sendEmptyMessage(LAY_NULL);
                break;
            case DATA_FAIL:
                mHandler.sendEmptyMessage(LAY_NULL);
                mHandler.sendEmptyMessage(TV_SEARCH_CODE_3000);
                break;
        }
    }

    /**
     * 解析返回数据
     * @param strMsg
     */
    private void parseResult(String strMsg) {
        // Parsing and the whole view update share one try. Malformed JSON, a non-numeric category
        // id or an empty rebuilt menu all end in DATA_FAIL.
        try {
            Gson gson = new Gson();
            TypeToken<SearchResModel_Speech> typeToken = new TypeToken<SearchResModel_Speech>() {
            };
            // Gson returns null for an empty body, which the null check below treats like a failed
            // reply.
            SearchResModel_Speech content = gson.fromJson(strMsg, typeToken.getType());
            // Success needs code 0 and a non-empty data list. Otherwise the first page shows the
            // empty view and later pages toast "No More" and hide the spinner.
            if (null != content && content.getCode() == 0 && content.getData() != null && content.getData().size() > 0){
                mIsLoading = false;
                // A page that returns exactly mPageSize items means more may exist. For example,
                // 100 gives mHasMore true and 37 gives false. The size is taken before filterData,
                // so filtering does not end paging early.
                if (content.getData().size() == mPageSize) {
                    mHasMore = true;
                } else {
                    mHasMore = false;
                }
                // Filtering happens before accumulation, so dropped programs never reach mAllList
                // or the buckets.
                List<SearchResModel_Speech.ResProgram> data = filterData(content.getData());
                // Holds every kept program from all pages of the current search. search() empties
                // it when a new search starts.
                mAllList.addAll(data);
                // Fresh buckets are needed because the loop below regroups all of mAllList, not
                // just the new page.
                initListVodProgramMap();
                for (SearchResModel_Speech.ResProgram resProgram: mAllList) {
                    // The i field is parsed as a category id. Programs with an id outside menuMap
                    // stay in mAllList but appear in no bucket. A non-numeric id throws
                    // NumberFormatException, which the catch below handles.
                    if (menuListVodProgramMap.get(Integer.parseInt(resProgram.getI())) != null ) {
                        menuListVodProgramMap.get(Integer.parseInt(resProgram.getI())).add(resProgram);
                    }
                }
                // The menu is rebuilt with only non-empty categories, in menuMap order, and the
                // category being viewed keeps its new index. If no item lands in a known category
                // the list is empty, and get(0) below throws into the catch.
                int viewedCid = mIndex == 1 ? 0 : mslmList.get(mMenuListPosition).getCid();
                // This is the same list instance the left-menu adapter holds, so it is refilled
                // rather than replaced.
                mslmList.clear();
                for (Map.Entry<Integer, List<SearchResModel_Speech.ResProgram>> entry : menuListVodProgramMap.entrySet()) {
                    if (entry.getValue() != null && entry.getValue().size() > 0) {
                        if (entry.getKey() == viewedCid) {
                            mMenuListPosition = mslmList.size();
                        }
                        mslmList.add(new Second_list_Model(entry.getKey(), menuMap.get(entry.getKey())));
                    }
                }
                // mVodProgramList still points at a bucket from before initListVodProgramMap
                // replaced them, so clearing it leaves the newly built buckets intact.
                mVodProgramList.clear();
                showTabLinear(LAY_RES);
                // 刷新列表
                if (mIndex == 1 ){
                    // On the first page focus moves to the category list, so the remote starts on
                    // the categories rather than the grid.
                    speechList.requestFocus();
                    // 筛选出默认为第一个菜单栏的数据
                    mVodProgramList = menuListVodProgramMap.get(mslmList.get(0).getCid());
                    mProgramAdapter.notifyData(mVodProgramList);
                    mProgramAdapter.notifyDataSetChanged();
                    // 获取焦点。默认选择第一项
                    speechList.setSelection(0);
                }else{
                    // On later pages the user stays in the category being viewed, now at its
                    // recomputed index. The item background is set to transparent.
                    searchLeftMenuAdapter.setItemBgColor("#00000000");
                    mVodProgramList = menuListVodProgramMap.get(mslmList.get(mMenuListPosition).getCid());
                    mProgramAdapter.notifyData(mVodProgramList);
                    mProgramAdapter.notifyDataSetChanged();
                }
                // The rebuilt menu is handed over, and the currently viewed index is highlighted.
                searchLeftMenuAdapter.notifyData(mslmList);
                searchLeftMenuAdapter.notifyDataSetChanged(mMenuListPosition);
                // Advances only on a usable reply. After page 1 succeeds, the next request asks
                // for page 2.
                mIndex ++;
                // 初始化当前总数
                mTotalItemCount = mProgramAdapter.getCount();
                resetPagePrompt(mItemPosition, mTotalItemCount);
            } else{
                mIsLoading = false;
                if (mIndex == 1 ){
                    showTabLinear(LAY_NULL);
                }else{
                    Toast.makeText(this,"No More", Toast.LENGTH_SHORT).show();
                    search_loading_online.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // This also runs on later pages, so a bad later page replaces the shown results with
            // the empty view.
            showTabLinear(DATA_FAIL);
            e.printStackTrace();
            mIsLoading = false;
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     * Messages from the network callbacks are handled there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SEARCH_RES_SUCESS_ONLINE:
                    // Requests page mIndex, which search() has just reset to 1.
                    doSpeechSearchByTag(InterfaceConfig.HOST_MAIN, keyword, mIndex,mPageSize);
                    break;
                case LOADER_FAIL:
                    Toast.makeText(mContext, "Err: 500", Toast.LENGTH_LONG).show();
                    break;
                case DATA_FAIL:
                    Toast.makeText(mContext, "Err: 501", Toast.LENGTH_LONG).show();
                    break;
                case SEARCH_ONLINE_REPLY:
                    // A reply to an earlier search is dropped.
                    if (msg.arg1 != mSearchCount) {
                        break;
                    }
                    try {
                        // LAY_NULL hides this content frame, so each accepted reply makes it
                        // visible again before parsing.
                        findViewById(R.id.fl_content).setVisibility(View.VISIBLE);
                        String strMsg = (String) msg.obj;
                        // 数据处理
                        parseResult(strMsg);
                    } catch (Exception e) {
                        // parseResult catches its own exceptions, so this catch covers the cast
                        // and the view lookup.
                        mIsLoading = false;
                        e.printStackTrace();
                    }
                    break;
                // Reaches the empty view by way of showTabLinear, which maps LOADER_FAIL to
                // LAY_NULL.
                case SEARCH_ONLINE_FAILURE:
                    showTabLinear(LOADER_FAIL);
                    break;
                case TV_SEARCH_CODE_3000:
                    Toast.makeText(mContext, "Code:3000", Toast.LENGTH_LONG).show();
                    break;
                case TV_SEARCH_CODE_3003:
                    Toast.makeText(mContext, "Code:3003", Toast.LENGTH_LONG).show();
                    break;
                case TV_SEARCH_CODE_3005:
                    Toast.makeText(mContext, "Code:3005", Toast.LENGTH_LONG).show();
                    break;
                case TV_SEARCH_CODE_3004:
                    Toast.makeText(mContext, "Code:3004", Toast.LENGTH_LONG).show();
                    break;
                case TV_SEARCH_CODE_3002:
                    Toast.makeText(mContext, "Code:3002", Toast.LENGTH_LONG).show();
                    break;
                // The loading, result and empty views are mutually exclusive. Each of these three
                // cases shows one and hides the other two.
                case SEARCH_RES_LOADING:
                    search_loading_online.setVisibility(View.VISIBLE);
                    search_res.setVisibility(View.GONE);
                    search_nullres.setVisibility(View.GONE);
                    break;
                case LAY_RES:
                    search_res.setVisibility(View.VISIBLE);
                    search_nullres.setVisibility(View.GONE);
                    search_loading_online.setVisibility(View.GONE);
                    break;
                // Only the empty state also hides fl_content. A later accepted reply shows it
                // again.
                case LAY_NULL:
                    search_nullres.setVisibility(View.VISIBLE);
                    search_res.setVisibility(View.GONE);
                    search_loading_online.setVisibility(View.GONE);
                    findViewById(R.id.fl_content).setVisibility(View.GONE);
                    break;
            }
        }
    };
    
    /**
     * One listener serves both the program grid and the category list. The two are told apart by
     * the parent view's id.
     */
    private AdapterView.OnItemSelectedListener thisOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long data) {
            switch (parent.getId()) {
                case R.id.speech_grid:
                    // The grid item is highlighted only while the category list is not focused. A
                    // category change has already reset the grid highlight with -1.
                    if ( !speechList.hasFocus() ) {
                        mProgramAdapter.notifyDataSetChanged(position);
                    }
                    mItemPosition = position;
                    resetPagePrompt(position, mTotalItemCount);
                    // Near-end paging. With NUM 3 and 100 items in the category, selecting
                    // position 97 or later (97 + 3 >= 100) requests page mIndex. This happens only
                    // when more pages may exist, none is in flight and focus is not in the
                    // category list. A category with 10 items triggers at position 7.
                    if (mHasMore && !mIsLoading && position + NUM >= mTotalItemCount && !speechList.hasFocus()) {
                        doSpeechSearchByTag(InterfaceConfig.HOST_MAIN, keyword, mIndex,mPageSize);
                    }
                    break;
                // Moving through categories switches the grid immediately to that category's
                // bucket, clears the grid highlight with -1 and resets the prompt to the first
                // item.
                case R.id.speech_list:
                    mMenuListPosition = position;
                    searchLeftMenuAdapter.notifyDataSetChanged(position);
                    // position indexes mslmList, which matches the menu adapter's data because
                    // both hold the same list instance.
                    mVodProgramList = menuListVodProgramMap.get(mslmList.get(position).getCid());
                    mProgramAdapter.notifyData(mVodProgramList);
                    mProgramAdapter.notifyDataSetChanged(-1);
                    // 初始化当前总数
                    mTotalItemCount = mProgramAdapter.getCount();
                    mCurrentSelection = 0;
                    resetPagePrompt(mCurrentSelection, mTotalItemCount);
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };
    
    /**
     * A grid click opens the player for the clicked program. A category click switches the grid
     * like a selection does, but leaves the menu highlight as it is.
     */
    private AdapterView.OnItemClickListener thisOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (parent.getId()) {
                case R.id.speech_grid:
                    Intent intent = new Intent(mContext, BaseVideoViewActivity.class);
                    // position indexes mVodProgramList. This works because every change to that
                    // field is followed by notifyData with the same list.
                    SearchResModel_Speech.ResProgram vodProgram = mVodProgramList.get(position);
                    // The s and i fields are turned into strings by concatenation with "", so
                    // VodProgram receives strings for them.
                    intent.putExtra("intent_param1", new VodProgram("" + vodProgram.getS(), vodProgram.getN(), vodProgram.getL(), vodProgram.getI() + ""));
                    mContext.startActivity(intent);
                    break;
                case R.id.speech_list:
                    mVodProgramList = menuListVodProgramMap.get(mslmList.get(position).getCid());
                    mProgramAdapter.notifyData(mVodProgramList);
                    mProgramAdapter.notifyDataSetChanged();
                    // 初始化当前总数
                    mTotalItemCount = mProgramAdapter.getCount();
                    mCurrentSelection = 0;
                    resetPagePrompt(mCurrentSelection, mTotalItemCount);
                    break;
            }
        }
    };
    /**
     * Only ever set to 0 and passed to resetPagePrompt after a category change.
     */
    private int mCurrentSelection;
    /**
     * Timestamp of the most recent request, set just before each POST.
     */
    private String utctime;

    /**
     * Looks up the views, wires their listeners, fills the letter lists, starts the loading
     * animation and applies package-specific colours. It needs mContext to be set already.
     */
    private void initWidget() {
        mInputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        vSearch = findViewById(R.id.ll_search);
        vSearch.setOnClickListener(this);
        vSearch.setOnFocusChangeListener(this);

        vInput = findViewById(R.id.et_input);
        vInput.setOnFocusChangeListener(this);
        vInput.addTextChangedListener(myTextWatch);

        vFullKeyWord = findViewById(R.id.tv_full_keyword);
        vFullKeyWord.setOnFocusChangeListener(this);
        vFullKeyWord.setOnClickListener(this);

        vZhuyin = findViewById(R.id.tv_zhuyin);
        vZhuyin.setOnFocusChangeListener(this);
        vZhuyin.setOnClickListener(this);

        vSystemKeyWord = findViewById(R.id.tv_system);
        vSystemKeyWord.setOnFocusChangeListener(this);
        vSystemKeyWord.setOnClickListener(this);

        vDel = findViewById(R.id.iv_del);
        vDel.setOnClickListener(this);

        vClear = findViewById(R.id.iv_clear);
        vClear.setOnClickListener(this);

        vSpace = findViewById(R.id.iv_space);
        vSpace.setOnClickListener(this);

        vLetterGrid = findViewById(R.id.gr_keyword);
        // Six columns give 6 full rows for the 36 Latin entries and 8 rows for the 47 zhuyin
        // entries, the last row holding 5.
        vLetterGrid.setNumColumns(6);
        // A click appends one entry to the input text, so a sequence of clicks builds the keyword
        // left to right.
        vLetterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String inputStr = vInput.getText().toString();
                // In zhuyin mode the appended text is the parallel Latin letter, not the symbol
                // shown. Position 0 shows the first zhuyin symbol but appends "B".
                if (mInputType == 2) {
                    vInput.setText(inputStr + mLetterTxtList.get(position));
                } else {
                    vInput.setText(inputStr + mLetterList.get(position));
                }
            }
        });

        //字母响应Item选中
        vLetterGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selections are ignored until some input tab has lost focus and set mPosition.
                if (mPosition == -1) {
                    return;
                }
                mLetterAdapter.setSelectItem(position);
                mPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Restores or clears the key highlight as focus enters or leaves the letter grid.
        vLetterGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // With mPosition at 4 or less, entering the grid restores no highlight.
                    if (mPosition <= 4) {
                        return;
                    }
                    mLetterAdapter.setSelectItem(mPosition);
                } else {
                    // Leaving the grid clears the highlight, so only the focused grid shows a
                    // selected key.
                    mLetterAdapter.setSelectItem(-1);
                }
            }
        });


        // Copies the 36 Latin letters and digits into the list used for input type 1.
        for (int i = 0; i < mLetters.length; i++) {
            mLetterCn.add(mLetters[i]);
        }

        // The zhuyin lists must exist before a tab switch can copy mLetterTw into mLetterList.
        initTwLetter();

        // The grid starts with the Latin set because mInputType starts at 1.
        mLetterList.addAll(mLetterCn);
        mLetterAdapter = new NewLetterAdapter(this, mLetterList);
        vLetterGrid.setAdapter(mLetterAdapter);

        tv_page = (TextView)findViewById(R.id.speech_page);
        speech_txt = (TextView) findViewById(R.id.speech_txt);
        speechList = (ListView) findViewById(R.id.speech_list);
        speechList.setOnItemClickListener(thisOnItemClickListener);
        speechList.setOnItemSelectedListener(thisOnItemSelectedListener);
        // While the category list has focus, its item background is transparent. When focus moves
        // to the grid, the item gets the colour value again, so the viewed category stays marked.
        speechList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchLeftMenuAdapter.setItemBgColor("#00000000");
                } else {
                    searchLeftMenuAdapter.setItemBgColor("#FFD0A84D");
                }
            }
        });

        speechGrid = (TvGridView) findViewById(R.id.speech_grid);
        speechGrid.setNumColumns(NUM);
        speechGrid.setOnItemClickListener(thisOnItemClickListener);
        speechGrid.setOnItemSelectedListener(thisOnItemSelectedListener);
        // Re-highlights the grid's remembered item when focus returns to the grid.
        speechGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    // 获取当前选中项
                    int selectItem = speechGrid.getLastSelectItem();
                    // Only a last selection of 0 is highlighted here.
                    if ( selectItem == 0 ) {
                        mProgramAdapter.notifyDataSetChanged(selectItem);
                    }
                }
            }
        });

        search_nullres = (LinearLayout) findViewById(R.id.speech_nullres);
        search_res = (LinearLayout) findViewById(R.id.speech_layres);
        search_loading_online = (LinearLayout) findViewById(R.id.speech_loading_online);
        mImageLoad = findViewById(R.id.speech_anmi_loading);
        // The cast below requires the drawable resource to be an AnimationDrawable, otherwise it
        // throws ClassCastException. The animation starts once and keeps running while the loading
        // view is hidden and shown.
        mImageLoad.setImageResource(R.drawable.load_animation);
        AnimationDrawable animationDrawable = (AnimationDrawable) mImageLoad.getDrawable();
        animationDrawable.start();
        // The screen opens focused on the type 1 tab, matching the default mInputType.
        vFullKeyWord.requestFocus();
        vFullKeyWord.setSelected(true);
        // The package name picks the active-tab colour, the tab text colour lists, the button
        // backgrounds and the category list selector. Any other package name takes the default
        // branch.
        try {
            switch (getPackageName()) {
                case "com.yby.vod.v6.indonesia":
                    mInputColorRes = R.color.color_378EEF;
                    vFullKeyWord.setTextColor(getResources().getColor(R.color.color_search_input_type_blue_selector));
                    vZhuyin.setTextColor(getResources().getColor(R.color.color_search_input_type_blue_selector));
                    vSystemKeyWord.setTextColor(getResources().getColor(R.color.color_search_input_type_blue_selector));
                    vSearch.setBackgroundResource(R.drawable.search_clear_blue_selector);
                    vDel.setBackgroundResource(R.drawable.search_clear_blue_selector);
                    vClear.setBackgroundResource(R.drawable.search_clear_blue_selector);
                    vSpace.setBackgroundResource(R.drawable.search_clear_blue_selector);
                    speechList.setSelector(R.drawable.listview_left_blue_focus);
                    break;
                case "com.yby.vod.v6.star":
                    mInputColorRes = R.color.color_ffa54f;
                    vFullKeyWord.setTextColor(getResources().getColor(R.color.color_search_input_type_star_selector));
                    vZhuyin.setTextColor(getResources().getColor(R.color.color_search_input_type_star_selector));
                    vSystemKeyWord.setTextColor(getResources().getColor(R.color.color_search_input_type_star_selector));
                    vSearch.setBackgroundResource(R.drawable.search_clear_star_selector);
                    vDel.setBackgroundResource(R.drawable.search_clear_star_selector);
                    vClear.setBackgroundResource(R.drawable.search_clear_star_selector);
                    vSpace.setBackgroundResource(R.drawable.search_clear_star_selector);
                    speechList.setSelector(R.drawable.listview_left_star_focus);
                    break;
                case "com.yby.vod.v6.shark":
                    mInputColorRes = R.color.color_FF5AC4F1;
                    vFullKeyWord.setTextColor(getResources().getColor(R.color.color_search_input_type_orange_selector));
                    vZhuyin.setTextColor(getResources().getColor(R.color.color_search_input_type_orange_selector));
                    vSystemKeyWord.setTextColor(getResources().getColor(R.color.color_search_input_type_orange_selector));
                    vSearch.setBackgroundResource(R.drawable.search_clear_orange_selector);
                    vDel.setBackgroundResource(R.drawable.search_clear_orange_selector);
                    vClear.setBackgroundResource(R.drawable.search_clear_orange_selector);
                    vSpace.setBackgroundResource(R.drawable.search_clear_orange_selector);
                    speechList.setSelector(R.drawable.listview_left_orange_focus);
                    break;
                default:
                    mInputColorRes = R.color.color_FFD0A84D;
                    vFullKeyWord.setTextColor(getResources().getColor(R.color.color_search_input_type_selector));
                    vZhuyin.setTextColor(getResources().getColor(R.color.color_search_input_type_selector));
                    vSystemKeyWord.setTextColor(getResources().getColor(R.color.color_search_input_type_selector));
                    vSearch.setBackgroundResource(R.drawable.search_clear_selector);
                    vDel.setBackgroundResource(R.drawable.search_clear_selector);
                    vClear.setBackgroundResource(R.drawable.search_clear_selector);
                    vSpace.setBackgroundResource(R.drawable.search_clear_selector);
                    speechList.setSelector(R.drawable.listview_left_focus);
                    break;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        // Runs after the switch and gives the type 1 tab a plain colour, which replaces the colour
        // list set above for that tab.
        vFullKeyWord.setTextColor(getResources().getColor(mInputColorRes));
    }

    /**
     * Tabs change the input type on focus alone, so moving over them with the D-pad switches the
     * grid contents without a click.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.et_input:
                    vInput.setFocusable(true);
                    mInputManager.showSoftInput(vInput, 0);
                    break;
                case R.id.ll_search:
                    // Focusing the search button re-marks the current type's tab and hides the
                    // soft keyboard.
                    switchUi();
                    showKeyboard(false);
                    break;
                // The system type hides the letter grid and moves focus into vInput, so the user
                // types with the soft keyboard instead.
                case R.id.tv_system:
                    clearColor(3);
                    vLetterGrid.setVisibility(View.INVISIBLE);
                    vInput.setFocusable(true);
                    vInput.requestFocus();
                    mInputManager.showSoftInput(vInput, 0);
                    vSystemKeyWord.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    vSystemKeyWord.setTextColor(getResources().getColor(mInputColorRes));
                    break;
                case R.id.tv_zhuyin:
                    vLetterGrid.setVisibility(View.VISIBLE);
                    clearColor(2);
                    mLetterList.clear();
                    mLetterList.addAll(mLetterTw);
                    mLetterAdapter.notifyDataSetChanged();
                    vZhuyin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    vZhuyin.setTextColor(getResources().getColor(mInputColorRes));
                    break;

                case R.id.tv_full_keyword:
                    vLetterGrid.setVisibility(View.VISIBLE);
                    clearColor(1);
                    mLetterList.clear();
                    mLetterList.addAll(mLetterCn);
                    mLetterAdapter.notifyDataSetChanged();
                    vFullKeyWord.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    vFullKeyWord.setTextColor(getResources().getColor(mInputColorRes));
                    break;
            }

        } else {
            // Leaving any input tab arms the letter grid's selection tracking. See mPosition.
            if (id == R.id.tv_full_keyword || id == R.id.tv_zhuyin || id == R.id.tv_system) {
                mPosition = 5;
            }
        }
    }

    /**
     * Besides marking the tab for mInputType, it sets the search button's up-focus target, so
     * pressing up returns to the tab in use.
     */
    private void switchUi() {
        if (mInputType == 1) {
            vFullKeyWord.setSelected(true);
            vFullKeyWord.setTextColor(getResources().getColor(mInputColorRes));
            // The up target is the tab that matches mInputType.
            vSearch.setNextFocusUpId(R.id.tv_full_keyword);
        } else if (mInputType == 2) {
            vZhuyin.setSelected(true);
            vZhuyin.setTextColor(getResources().getColor(mInputColorRes));
            vSearch.setNextFocusUpId(R.id.tv_zhuyin);
        } else if (mInputType == 3) {
            vSystemKeyWord.setSelected(true);
            vSystemKeyWord.setTextColor(getResources().getColor(mInputColorRes));
            vSearch.setNextFocusUpId(R.id.tv_system);
        }
    }

    /**
     * 清除选中效果
     * type: 1点播拼音输入法（默认）2注音输入法 3系统
     */
    private void clearColor(int type) {
        // Records the type, then resets all three tabs to unselected, 16sp and white. Callers then
        // enlarge and colour the chosen tab to 20sp.
        mInputType = type;
        vFullKeyWord.setSelected(false);
        vFullKeyWord.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        vFullKeyWord.setTextColor(getResources().getColor(com.yc.netlib.R.color.white));

        vZhuyin.setSelected(false);
        vZhuyin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        vZhuyin.setTextColor(getResources().getColor(com.yc.netlib.R.color.white));

        vSystemKeyWord.setSelected(false);
        vSystemKeyWord.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        vSystemKeyWord.setTextColor(getResources().getColor(com.yc.netlib.R.color.white));
    }

    /**
     * The span range keyword.length() + 2 covers the keyword and its two quotes. For "abc" that is
     * characters 0 to 5 of "'abc'".
     */
    private void search() {
        SpannableString spanStr = new SpannableString("'" + keyword + "'  " + getResources().getString(R.string.speech_txt));
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD0A84D")), 0       //字体颜色
                , keyword.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new AbsoluteSizeSpan(25, true), 0   //字体大小
                , keyword.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new StyleSpan(Typeface.BOLD), 0   //字体样式
                , keyword.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        speech_txt.setText(spanStr);
        // Resets paging so the new search starts at page 1 with an empty mAllList, and counts the
        // search so replies to the old one are dropped. Old results do not mix into the new categories.
        mMenuListPosition = 0;
        mItemPosition = 0;
        mIndex = 1;
        mHasMore = true;
        mIsLoading = false;
        mAllList.clear();
        mSearchCount++;
        // The first page is requested through the handler, after all the paging state above has
        // been reset.
        mHandler.sendEmptyMessage(SEARCH_RES_SUCESS_ONLINE);
    }
    

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                // The keyword is read only when the search button is clicked. Typing alone never
                // starts a search.
                keyword = vInput.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    return;
                }
                // Removes one trailing "。", so "abc。" is searched as "abc".
                if (keyword.endsWith("。")) {
                    keyword = keyword.substring(0, keyword.length() - 1);
                }
                search();
                break;
            case R.id.iv_del:
                // Returns on empty input, so substring never receives -1.
                if (TextUtils.isEmpty(vInput.getText())) {
                    return;
                }
                String oldStr = vInput.getText().toString();
                vInput.setText(oldStr.substring(0, oldStr.length() - 1));
                break;
            case R.id.iv_clear:
                vInput.setText("");
                break;
            case R.id.iv_space:
                String oldStr1 = vInput.getText().toString();
                vInput.setText(oldStr1 + " ");
                break;
            // A click on the system tab only asks for the keyboard. The focus handler does the tab
            // switch.
            case R.id.tv_system:
                vInput.setFocusable(true);
                mInputManager.showSoftInput(v, 0);
                break;
            // Clicking a tab repeats what its focus handler does and also hides the keyboard.
            case R.id.tv_zhuyin:
                vLetterGrid.setVisibility(View.VISIBLE);
                clearColor(2);
                mLetterList.clear();
                mLetterList.addAll(mLetterTw);
                mLetterAdapter.notifyDataSetChanged();
                vZhuyin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                vZhuyin.setTextColor(getResources().getColor(mInputColorRes));
                hideKeyBoard();
                break;
            case R.id.tv_full_keyword:
                vLetterGrid.setVisibility(View.VISIBLE);
                clearColor(1);
                mLetterList.clear();
                mLetterList.addAll(mLetterCn);
                mLetterAdapter.notifyDataSetChanged();
                vFullKeyWord.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                vFullKeyWord.setTextColor(getResources().getColor(mInputColorRes));
                hideKeyBoard();
                break;
        }
    }

    /**
     * Keeps the input to one sentence. When the text holds two or more "。", everything up to and
     * including the first one is dropped. "ab。cd。" becomes "cd。".
     */
    private TextWatcher myTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (TextUtils.isEmpty(editable)) {
                return;
            }
            String content = editable.toString();
            if (content.contains("。") && content.lastIndexOf("。") != content.indexOf("。")) {
                // The watcher is detached around setText so the rewrite does not call
                // afterTextChanged again.
                vInput.removeTextChangedListener(myTextWatch);
                vInput.setText(content.substring(content.indexOf("。") + 1));
                // setText puts the cursor at the start, so it is moved back to the end.
                vInput.setSelection(vInput.length());
                vInput.addTextChangedListener(myTextWatch);
            }
        }
    };

    /**
     * The menu key opens the input method picker and still passes the event to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            mInputManager.showInputMethodPicker();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && speechGrid.hasFocus()){
            speechList.requestFocus();
            speechList.setSelection(mMenuListPosition);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示或隐藏输入法
     */
    public void showKeyboard(boolean show) {
        // With no focused view the keyboard is toggled instead of being shown or hidden directly.
        View view = this.getCurrentFocus();
        InputMethodManager imm = mInputManager;
        if (imm == null) {
            return;
        }
        if (show) {
            if (view != null) {
                imm.showSoftInput(view, 0);
            } else {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        } else {
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        }
    }

    /**
     * Fills two parallel 47-entry lists: the symbols shown in zhuyin mode and the Latin letters
     * typed for them. An index points to the same key in both lists.
     */
    private void initTwLetter() {
        mLetterTw.add("ㄅ");
        mLetterTw.add("ㄆ");
        mLetterTw.add("ㄇ");
        mLetterTw.add("ㄈ");

        mLetterTw.add("ㄉ");
        mLetterTw.add("ㄊ");
        mLetterTw.add("ㄋ");
        mLetterTw.add("ㄌ");

        mLetterTw.add("ㄍ");
        mLetterTw.add("ㄎ");
        mLetterTw.add("ㄏ");
        mLetterTw.add("ㄐ");

        mLetterTw.add("ㄑ");
        mLetterTw.add("ㄒ");
        mLetterTw.add("ㄓ");
        mLetterTw.add("ㄔ");

        mLetterTw.add("ㄕ");
        mLetterTw.add("ㄖ");
        mLetterTw.add("ㄗ");
        mLetterTw.add("ㄘ");

        mLetterTw.add("ㄙ");
        mLetterTw.add("ㄧ");
        mLetterTw.add("ㄨ");
        mLetterTw.add("ㄩ");
        mLetterTw.add("ㄚ");

        mLetterTw.add("ㄛ");
        mLetterTw.add("ㄜ");
        mLetterTw.add("ㄝ");
        mLetterTw.add("ㄞ");
        mLetterTw.add("ㄟ");

        mLetterTw.add("ㄠ");
        mLetterTw.add("ㄡ");
        mLetterTw.add("ㄢ");
        mLetterTw.add("ㄣ");
        mLetterTw.add("ㄤ");

        mLetterTw.add("ㄥ");
        mLetterTw.add("ㄦ");
        mLetterTw.add("0");
        mLetterTw.add("1");

        mLetterTw.add("2");
        mLetterTw.add("3");
        mLetterTw.add("4");
        mLetterTw.add("5");

        mLetterTw.add("6");
        mLetterTw.add("7");
        mLetterTw.add("8");
        mLetterTw.add("9");

        // Same order as mLetterTw. The last ten entries are digits that type themselves, so index
        // 37 shows "0" and appends "0".
        mLetterTxtList.add("B");
        mLetterTxtList.add("P");
        mLetterTxtList.add("M");
        mLetterTxtList.add("F");

        mLetterTxtList.add("D");
        mLetterTxtList.add("T");
        mLetterTxtList.add("N");
        mLetterTxtList.add("L");

        mLetterTxtList.add("G");
        mLetterTxtList.add("K");
        mLetterTxtList.add("H");
        mLetterTxtList.add("J");

        mLetterTxtList.add("Q");
        mLetterTxtList.add("X");
        mLetterTxtList.add("Z");
        mLetterTxtList.add("C");

        mLetterTxtList.add("S");
        mLetterTxtList.add("R");
        mLetterTxtList.add("Z");
        mLetterTxtList.add("C");

        mLetterTxtList.add("S");
        mLetterTxtList.add("Y");
        mLetterTxtList.add("W");
        mLetterTxtList.add("Y");
        mLetterTxtList.add("A");

        mLetterTxtList.add("O"); //o
        mLetterTxtList.add("E"); //e
        mLetterTxtList.add("E"); //ê
        mLetterTxtList.add("A"); //ai

        mLetterTxtList.add("E"); //ei
        mLetterTxtList.add("A"); //ao
        mLetterTxtList.add("O"); //ou
        mLetterTxtList.add("A"); //an

        mLetterTxtList.add("E"); //en
        mLetterTxtList.add("A"); //ang
        mLetterTxtList.add("E"); //eng
        mLetterTxtList.add("E"); //er

        mLetterTxtList.add("0");
        mLetterTxtList.add("1");
        mLetterTxtList.add("2");
        mLetterTxtList.add("3");

        mLetterTxtList.add("4");
        mLetterTxtList.add("5");
        mLetterTxtList.add("6");
        mLetterTxtList.add("7");

        mLetterTxtList.add("8");
        mLetterTxtList.add("9");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Leaving the letter grid up to the search button or full-letter tab, or down to the
        // delete, clear or space keys, removes the key highlight.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (vSearch.hasFocus() || vFullKeyWord.hasFocus()) {
                mLetterAdapter.setSelectItem(-1);
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (vDel.hasFocus() || vClear.hasFocus() || vSpace.hasFocus()) {
                mLetterAdapter.setSelectItem(-1);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Set to this in onCreate and used for adapters, toasts and the input manager.
     */
    public Context mContext;

    /**
     * Builds a comma-separated key=value string with the keyword inserted as it stands. With
     * keyword "abc", page 1, size 100 and border 0 the result is "data=abc,page=1,size=100,pkgid="
     * followed by InterfaceConfig.pkgId.
     */
    private String getParam(String keyword, String page, String pageSize,int border) {
        // 封装请求参数
        StringBuffer param = new StringBuffer();
        param.append("data=");
        param.append(keyword);
        param.append(",");
        param.append("page=");
        param.append(page);
        param.append(",");
        param.append("size=");
        param.append(pageSize);
        param.append(",");
        param.append("pkgid=");
        param.append(InterfaceConfig.pkgId);
        //封装频道id
        if (border != 0) {
            // A non-zero border adds a fifth pair, for example ",border=14".
            param.append(",");
            param.append("border=");
            param.append(border);
        }
        return param.toString();
    }
    
    /**
     * Accumulates the kept programs of every loaded page of the current search. search() clears
     * it.
     */
    private List<SearchResModel_Speech.ResProgram> mAllList = new ArrayList<>();
    
    /**
     * 在低版本系统或平板上过滤掉 q 为 2、3 的节目
     * @param resPrograms
     * @return
     */
    private List<SearchResModel_Speech.ResProgram> filterData(@NonNull List<SearchResModel_Speech.ResProgram> resPrograms) {
        // Returns the input list itself when no filtering applies, so callers must not assume they
        // get a copy.
        List<SearchResModel_Speech.ResProgram> validData = resPrograms;
        // Below API level N (24), or on a tablet, programs whose q is "2" or "3" are dropped and a
        // new list is built.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || AppUtils.isTablet(getBaseContext())) {
            validData = new ArrayList<>();
            for (SearchResModel_Speech.ResProgram program : resPrograms) {
                if (!"3".equals(program.getQ()) && !"2".equals(program.getQ())) {
                    validData.add(program);
                }
            }
        }
        
        return validData;
    }
    
    
    /**
     * Hides the keyboard only when the input method is active and a focused view with a window
     * token exists. Otherwise it does nothing.
     */
    public void hideKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
