/*
 * Shows a two-pane browsing screen for one content class: a left list of entries whose item lists
 * load page by page into a five-column grid, and up to five rows of filter chips that switch the
 * grid to filter results. initData parses the class's cached JSON into the left list, the filter
 * rows and one empty cache list per entry in mAllData. loadItemList then either replays a cached
 * list or calls getRightList. Both network paths hand the raw response to mHandler, which parses
 * it with Gson and updates mRightData, the page counters and mHasMore. The grid adapter's
 * onLoadMore callback asks for the next page in whichever mode mRightType names, while focus, key
 * and click handlers move focus between the left list, the filter bar, the grid and a hidden top
 * bar of search and filter buttons.
 */
package com.calvemex.android.newhome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.ev3.vod.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldavia.http.InterfaceConfig;
import com.veldavia.http.OkHttpTools;
import com.veldavia.http.Parameter;
import com.kk.taurus.playerbase.entity.VodBean;
import com.lzy.okhttputils.OkHttpUtils;
import com.calvemex.android.model.Main_model;
import com.calvemex.android.newhome.adapter.FilterLableAdapter;
import com.calvemex.android.newhome.adapter.ItemLableAdapter;
import com.calvemex.android.newhome.adapter.LeftAdapter;
import com.calvemex.android.newhome.adapter.SecondAdapter;
import com.calvemex.android.newhome.model.ItemLeftDataBean;
import com.calvemex.android.newhome.model.SecondModelBean;
import com.calvemex.android.newhome.widget.ExtendRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The activity is its own focus, click, first-row-up and grid callback listener. Every view
 * callback therefore lands in one of the handlers below, and those handlers share the paging and
 * selection fields declared after the views.
 */
@SuppressLint("HandlerLeak")
public class NewSecondActivityCopy extends Activity implements View.OnFocusChangeListener, ExtendRecyclerView.OnFirstKeyUpListener, View.OnClickListener,
        SecondAdapter.CallBackListener {
    /**
     * Arrow image that initData makes visible when the left list has nine or more entries.
     */
    private ImageView vDownDirector;
    private TextView vResultEmpty;
    private ImageView vLoadingAnim;
    private TextView vMovieCount;
    private RecyclerView vFilterRecycler1;
    private RecyclerView vFilterRecycler2;
    private RecyclerView vFilterRecycler3;
    private RecyclerView vFilterRecycler4;
    private RecyclerView vFilterRecycler5;
    private ExtendRecyclerView vRightRecycler;
    private TextView vFilterType1;
    private TextView vFilterType2;
    private TextView vFilterType3;
    private TextView vFilterType4;
    private TextView vFilterType5;
    private LinearLayout vSearch;
    private LinearLayout vFilter;
    private LinearLayout vTotalLay;
    private LinearLayout vHideLayout;
    private LinearLayout vHideSearchLayout;
    private LinearLayout vHideFilterLayout;
    /**
     * Panel holding the five filter rows. Whether it is VISIBLE or GONE decides what DPAD_LEFT
     * does in onKeyDown.
     */
    private LinearLayout vFilterLayout;
    //保存第二层接口值
    private SecondModelBean mSecondModel;
    /**
     * The left list is backed by mLeftData, which initData fills once from the class's spe list.
     */
    private ListView vLeftList;
    private LeftAdapter mLeftAdapter;
    private SecondAdapter mRightAdapter;
    /**
     * The grid adapter holds this list itself. It is only cleared and refilled in place, followed
     * by a notify call, and is never reassigned.
     */
    private ArrayList<VodBean.DataBean> mRightData = new ArrayList<>();
    private ArrayList<ItemLeftDataBean> mLeftData = new ArrayList<>();

    /**
     * Each filter adapter stays null until the matching loadFilterList method runs, so
     * resetFilterLayoutData and onKeyDown check for null before using it.
     */
    private ItemLableAdapter mFilterAdapter1;
    private ItemLableAdapter mFilterAdapter2;
    private ItemLableAdapter mFilterAdapter3;
    private ItemLableAdapter mFilterAdapter4;
    private ItemLableAdapter mFilterAdapter5;

    /**
     * Class id read from the intent. It goes into both request kinds and is passed on to the
     * search screen.
     */
    private int mClassId;
    /**
     * Index of the left entry whose list the grid is meant to show. getRightList compares its
     * request index against this value when the response arrives.
     */
    private int mPosition = 0;
    /**
     * Selected chip id for each filter row slot 0..4, where 0 means nothing is selected in that
     * row. The whole array is sent with every filter request.
     */
    private int[] mCheckFilterId = new int[5];
    /**
     * Request prefix for each filter row slot, taken from getTypeName with the row's group id.
     */
    private String[] mCheckGroupName = new String[5];
    /**
     * Cache of loaded items per left entry, keyed 0..n-1. An empty list means nothing has loaded
     * yet for that entry.
     */
    private TreeMap<Integer, List<VodBean.DataBean>> mAllData = new TreeMap<>();
    /**
     * Page number of the next filter request. getFilterData(false) sets it back to 1, and the
     * handler raises it after each full page.
     */
    private int mFilterPageNum = 1;
    /**
     * Page number of the last type-list request. It is reset to 1 on an entry switch, and
     * onLoadMore pre-increments it before requesting.
     */
    private int mTypePageNum = 1;
    /**
     * Page size sent with type-list requests. A response of exactly this many items is read as
     * "there may be another page" in both modes.
     */
    private int mPageSize = 80;
    /**
     * Decided by the size of the last response or by the cache size. onLoadMore requests nothing
     * while it is false.
     */
    private boolean mHasMore = true;
    /**
     * Counts first-row up presses from the grid. onFirstKeyUp uses it to require two presses
     * before showing the top bar.
     */
    private int mUpCount;

    /**
     * Message codes posted to mHandler: 100–102 report type-list results and 103–105 report filter
     * results.
     */
    private final int RIGHT_DATA_SUCCESS = 100;
    private final int RIGHT_DATA_FAILED = 101;
    private final int RIGHT_DATA_EXCEPTION = 102;
    private final int RIGHT_FILTER_LIST_SUCCESS = 103;
    private final int RIGHT_FILTER_LIST_EXCEPTION = 104;
    private final int RIGHT_FILTER_LIST_FAILED = 105;


    private int mRightType = 1;// 1.列表筛选 2.筛选结果列表
    /**
     * Set by onLoadMore and cleared by the network callbacks or by loadItemList. These flags keep
     * a second load-more request from starting while one is pending in the same mode.
     */
    private boolean mFilterIsLoad = false;
    private boolean mTypeIsLoad = false;
    /**
     * True while the grid's scroll state is idle, as tracked by the scroll listener in initViews.
     */
    private boolean mScrollStop = true;

    /**
     * Sending through this handler runs the parsing and view updates on the thread that created
     * it, which is the activity's main thread. The network callbacks only build and send messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RIGHT_FILTER_LIST_SUCCESS:
                    try {
                        vLoadingAnim.setVisibility(View.GONE);
                        String strInfo = (String) msg.obj;
                        Gson gson = new Gson();
                        VodBean cInfo = gson.fromJson(strInfo, new TypeToken<VodBean>() {
                        }.getType());
                        // A non-zero code or null data changes no list and only clears mHasMore,
                        // so load-more stops. The loading animation is already hidden above.
                        if (cInfo.getCode() == 0 && cInfo.getData() != null) {
                            // On page 1 with items, the grid content is replaced. On page 1 with
                            // zero items, the grid is hidden and the empty text is shown.
                            if (mFilterPageNum == 1) {//重新加载
                                if (cInfo.getData().size() > 0) {
                                    vResultEmpty.setVisibility(View.GONE);
                                    vRightRecycler.setVisibility(View.VISIBLE);
                                    mRightData.clear();
                                    mRightData.addAll(cInfo.getData());
                                    mRightAdapter.notifyDataSetChanged();
                                } else {
                                    vResultEmpty.setVisibility(View.VISIBLE);
                                    vRightRecycler.setVisibility(View.GONE);
                                }
                            } else {//分页加载
                                // startcount is read before the append, so the range insert covers
                                // exactly the new items. For example, 80 shown plus 80 new gives
                                // an insert of 80 starting at 80.
                                int startcount = mRightData.size();
                                mRightData.addAll(cInfo.getData());
                                mRightAdapter.notifyItemRangeInserted(startcount, cInfo.getData().size());
                            }
                            // A full page (exactly mPageSize items) is taken to mean there are
                            // more. mFilterPageNum advances only here, after a full page arrives,
                            // so getFilterData(true) requests the next page. A final page of
                            // exactly 80 items costs one extra request that comes back short.
                            if (cInfo.getData().size() == mPageSize) {//有下一页数据 继续加载
                                mFilterPageNum++;
                                mHasMore = true;
                            } else {
                                mHasMore = false;
                            }
                        } else {
                            mHasMore = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(RIGHT_FILTER_LIST_EXCEPTION);
                    }
                    break;
                case RIGHT_FILTER_LIST_EXCEPTION:
                    Toast.makeText(NewSecondActivityCopy.this, "Code:1000", Toast.LENGTH_SHORT).show();
                    break;
                case RIGHT_FILTER_LIST_FAILED:
                    Toast.makeText(NewSecondActivityCopy.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                    break;
                // In this case arg1 is the left index the request was made for. arg2 is 0 if the
                // user was still on that entry when the response came and -1 otherwise.
                case RIGHT_DATA_SUCCESS:
                    try {
                        vLoadingAnim.setVisibility(View.GONE);
                        vResultEmpty.setVisibility(View.GONE);
                        vRightRecycler.setVisibility(View.VISIBLE);
                        String strInfo = (String) msg.obj;
                        int position = msg.arg1;
                        Gson gson = new Gson();
                        VodBean cInfo = gson.fromJson(strInfo, new TypeToken<VodBean>() {
                        }.getType());
                        if (cInfo.getCode() == 0) {//视频资源返回数据
                            // An empty cached list means this is the first page for that left
                            // entry: store it and decide whether to show it. A non-empty list
                            // means a later page: append it to the cache, and to the visible
                            // list if the user is still on that entry. The keys 0..n-1 come from
                            // initData, so an index outside them gives null, and the catch below
                            // absorbs it.
                            if (mAllData.get(position).size() == 0) {
                                // The response's own list becomes the cache entry, while
                                // mRightData receives copies of its references. Later pages are
                                // appended to both separately.
                                mAllData.put(position, cInfo.getData());
                                if (msg.arg2 == 0) {
                                    mRightData.clear();
                                    mRightData.addAll(cInfo.getData());
                                    mRightAdapter.notifyDataSetChanged();
                                }
                                if (cInfo.getData().size() == mPageSize) {//有下一页数据 继续加载
                                    mHasMore = true;
                                } else {
                                    mHasMore = false;
                                }
                            } else {
                                int startcount = mRightData.size();
                                // The cached list for the entry always grows, but the grid grows
                                // only when arg2 says the entry is still shown.
                                mAllData.get(position).addAll(cInfo.getData());
                                if (msg.arg2 == 0) {
                                    mRightData.addAll(cInfo.getData());
                                    mRightAdapter.notifyItemRangeInserted(startcount, cInfo.getData().size());
                                }
                                if (cInfo.getData().size() == mPageSize) {//有下一页数据 继续加载
                                    mHasMore = true;
                                } else {
                                    mHasMore = false;
                                }
                            }
                        } else {
                            // A non-zero code caches nothing, so the entry's cache stays empty and
                            // the next loadItemList for it requests again.
                            Toast.makeText(NewSecondActivityCopy.this, "202", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case RIGHT_DATA_FAILED:
                    vLoadingAnim.setVisibility(View.GONE);
                    Toast.makeText(NewSecondActivityCopy.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                    break;
                case RIGHT_DATA_EXCEPTION:
                    vLoadingAnim.setVisibility(View.GONE);
                    Toast.makeText(NewSecondActivityCopy.this, "Code:900", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts this screen for a class. initData reads the id back from the "classId" extra and
     * falls back to 0 when the extra is absent.
     */
    public static void nativeToNewSecondActivity(Context context, int classId) {
        Intent intent = new Intent(context, NewSecondActivityCopy.class);
        intent.putExtra("classId", classId);
        context.startActivity(intent);
    }

    /**
     * initViews must run before initData, because initData fills the adapters and toggles views
     * that initViews creates.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_second);
        initViews();
        initData();
    }

    private void initViews() {
        vDownDirector = findViewById(R.id.iv_down_direct);
        vResultEmpty = findViewById(R.id.tv_empty);
        vLoadingAnim = findViewById(R.id.loading_anim);
        // The layout must give the loading view an AnimationDrawable background, or this cast
        // throws. The animation starts at once, and visibility alone then shows or hides it.
        AnimationDrawable animationDrawable = (AnimationDrawable) vLoadingAnim.getBackground();
        animationDrawable.start();
        vMovieCount = findViewById(R.id.tv_count);
        vTotalLay = findViewById(R.id.ll_total_lay);
        vHideLayout = findViewById(R.id.ll_hide_lay);
        //筛选按钮
        vHideFilterLayout = findViewById(R.id.ll_hide_filter_lay);
        vHideFilterLayout.setOnClickListener(this);
        vHideFilterLayout.setOnFocusChangeListener(this);
        //搜索按钮
        vHideSearchLayout = findViewById(R.id.ll_hide_search_lay);
        vHideSearchLayout.setOnClickListener(this);
        vHideSearchLayout.setOnFocusChangeListener(this);
        vSearch = findViewById(R.id.ll_sousuo);
        vSearch.setOnFocusChangeListener(this);
        vSearch.setOnClickListener(this);
        vFilter = findViewById(R.id.ll_shaixuan);
        vFilter.setOnFocusChangeListener(this);
        vFilter.setOnClickListener(this);
        //左边列表加载显示
        vLeftList = findViewById(R.id.left_list);
        mLeftAdapter = new LeftAdapter(NewSecondActivityCopy.this, mLeftData);
        vLeftList.setAdapter(mLeftAdapter);
        vLeftList.setOnFocusChangeListener(this);
        // DPAD movement through the left list loads each entry as it is highlighted, with no check
        // against mPosition. loadItemList then replays the cache or requests page 1.
        vLeftList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadItemList(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // A click reloads only when it targets a different entry than mPosition. Clicking the
        // entry already shown does nothing.
        vLeftList.setOnItemClickListener((parent, view, position, id) -> {
            if (mPosition != position) {
                loadItemList(position);
                mPosition = position;
            }
        });

        //右边recycleView 设置对应布局
        vRightRecycler = findViewById(R.id.recycler);
        // Five columns per row. onKeyDown relies on this when it treats position % 5 == 0 as the
        // leftmost column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(NewSecondActivityCopy.this, 5);
        vRightRecycler.setLayoutManager(gridLayoutManager);
        // With no item animator, notifyItemChanged and range inserts update cells without change
        // animations.
        vRightRecycler.setItemAnimator(null);
        mRightAdapter = new SecondAdapter(NewSecondActivityCopy.this, mRightData, this);
        vRightRecycler.setAdapter(mRightAdapter);
        vRightRecycler.setFirstUpListener(this);
        vRightRecycler.setFocusable(true);
        // This listener only records whether scrolling has stopped, which onFirstKeyUp checks
        // before opening the top bar.
        vRightRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mScrollStop = true;
                } else {
                    mScrollStop = false;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        //加载筛选布局
        vFilterLayout = findViewById(R.id.filter_layout);
        vFilterRecycler1 = findViewById(R.id.recycler_filter1);
        vFilterType1 = findViewById(R.id.tv_filter_tv1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NewSecondActivityCopy.this, LinearLayoutManager.HORIZONTAL, false);
        vFilterRecycler1.setLayoutManager(linearLayoutManager);

        vFilterRecycler2 = findViewById(R.id.recycler_filter2);
        vFilterType2 = findViewById(R.id.tv_filter_tv2);
        linearLayoutManager = new LinearLayoutManager(NewSecondActivityCopy.this, LinearLayoutManager.HORIZONTAL, false);
        vFilterRecycler2.setLayoutManager(linearLayoutManager);

        vFilterRecycler3 = findViewById(R.id.recycler_filter3);
        vFilterType3 = findViewById(R.id.tv_filter_tv3);
        linearLayoutManager = new LinearLayoutManager(NewSecondActivityCopy.this, LinearLayoutManager.HORIZONTAL, false);
        vFilterRecycler3.setLayoutManager(linearLayoutManager);

        vFilterRecycler4 = findViewById(R.id.recycler_filter4);
        vFilterType4 = findViewById(R.id.tv_filter_tv4);
        linearLayoutManager = new LinearLayoutManager(NewSecondActivityCopy.this, LinearLayoutManager.HORIZONTAL, false);
        vFilterRecycler4.setLayoutManager(linearLayoutManager);

        vFilterRecycler5 = findViewById(R.id.recycler_filter5);
        vFilterType5 = findViewById(R.id.tv_filter_tv5);
        linearLayoutManager = new LinearLayoutManager(NewSecondActivityCopy.this, LinearLayoutManager.HORIZONTAL, false);
        vFilterRecycler5.setLayoutManager(linearLayoutManager);

        // The app's package name selects one of four sets of selector and background drawables,
        // and any unknown name gets the default set. One set also makes the search button
        // INVISIBLE, which keeps its space in the layout.
        try {
            String mPackName = this.getPackageName();
            if (mPackName.equals("com.yby.vod.v6.indonesia")) {
                vLeftList.setSelector(R.drawable.left_list_item_bg_selector_blue);
                vSearch.setBackgroundResource(R.drawable.left_list_item_bg_selector_blue);
                vFilter.setBackgroundResource(R.drawable.left_list_item_bg_selector_blue);
                vHideSearchLayout.setBackgroundResource(R.drawable.filter_select_bg_blue_selctor);
                vHideFilterLayout.setBackgroundResource(R.drawable.filter_select_bg_blue_selctor);
                vSearch.setVisibility(View.INVISIBLE);
            } else if (mPackName.equals("com.yby.vod.v6.star")) {
                vLeftList.setSelector(R.drawable.left_list_item_bg_selector_star);
                vSearch.setBackgroundResource(R.drawable.left_list_item_bg_selector_star);
                vFilter.setBackgroundResource(R.drawable.left_list_item_bg_selector_star);
                vHideSearchLayout.setBackgroundResource(R.drawable.filter_select_bg_star_selctor);
                vHideFilterLayout.setBackgroundResource(R.drawable.filter_select_bg_star_selctor);
            } else if (mPackName.equals("com.yby.vod.v6.shark")) {
                vLeftList.setSelector(R.drawable.left_list_item_bg_selector_orange);
                vSearch.setBackgroundResource(R.drawable.left_list_item_bg_selector_orange);
                vFilter.setBackgroundResource(R.drawable.left_list_item_bg_selector_orange);
                vHideSearchLayout.setBackgroundResource(R.drawable.filter_select_bg_orange_selctor);
                vHideFilterLayout.setBackgroundResource(R.drawable.filter_select_bg_orange_selctor);
            } else {
                vLeftList.setSelector(R.drawable.left_list_item_bg);
                vSearch.setBackgroundResource(R.drawable.left_list_item_bg);
                vFilter.setBackgroundResource(R.drawable.left_list_item_bg);
                vHideSearchLayout.setBackgroundResource(R.drawable.filter_select_bg);
                vHideFilterLayout.setBackgroundResource(R.drawable.filter_select_bg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the JSON is missing or unparsable, the left list stays empty, mAllData gets no keys and
     * no filter row is shown. Any exception is only logged.
     */
    private void initData() {
        mClassId = getIntent().getIntExtra("classId", 0);
        String strInfo = Main_model.Second_Info.get(mClassId);
        try {
            Gson gson = new Gson();
            mSecondModel = gson.fromJson(strInfo, new TypeToken<SecondModelBean>() {
            }.getType());
            if (mSecondModel != null && mSecondModel.getData() != null && mSecondModel.getData().getSpeList() != null) {
                mLeftData.addAll(mSecondModel.getData().getSpeList());
            }
            // Nine or more entries show the down arrow. Fewer entries leave it as the layout set
            // it.
            if (mLeftData.size() >= 9) {
                vDownDirector.setVisibility(View.VISIBLE);
            }
            mLeftAdapter.notifyDataSetChanged();
            // One empty cache list per left index. loadItemList treats a missing key as "nothing
            // to show" and an empty list as "not loaded yet".
            for (int i = 0; i < mLeftData.size(); i++) {
                mAllData.put(i, new ArrayList<>());
            }
            // Focus goes to the filter button, and 500 ms later a background thread injects one
            // DPAD_DOWN press, because Instrumentation's synchronous key injection cannot run on
            // the main thread. That press reaches onKeyDown while vFilter holds focus, which calls
            // loadItemList(0), so the first entry's list loads on open.
            vFilter.requestFocus();
            vMovieCount.postDelayed(() -> new Thread(() -> {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_DOWN);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start(), 500);
            // If mSecondModel is null, this line throws and the catch below skips the filter rows.
            // The key injection above has already been scheduled by then.
            List<SecondModelBean.DataBean.ScrListBean> scrList = mSecondModel.getData().getScrList();
            if (scrList != null) {
                // Only sizes 1 to 5 map to rows, in list order, to slots 0..n-1. An empty list or
                // one with more than five groups shows no filter row.
                if (scrList.size() == 1) {
                    loadFilterList1(scrList.get(0).getList(), scrList.get(0).getName(), scrList.get(0).getId());
                } else if (scrList.size() == 2) {
                    loadFilterList1(scrList.get(0).getList(), scrList.get(0).getName(), scrList.get(0).getId());
                    loadFilterList2(scrList.get(1).getList(), scrList.get(1).getName(), scrList.get(1).getId());
                } else if (scrList.size() == 3) {
                    loadFilterList1(scrList.get(0).getList(), scrList.get(0).getName(), scrList.get(0).getId());
                    loadFilterList2(scrList.get(1).getList(), scrList.get(1).getName(), scrList.get(1).getId());
                    loadFilterList3(scrList.get(2).getList(), scrList.get(2).getName(), scrList.get(2).getId());
                } else if (scrList.size() == 4) {
                    loadFilterList1(scrList.get(0).getList(), scrList.get(0).getName(), scrList.get(0).getId());
                    loadFilterList2(scrList.get(1).getList(), scrList.get(1).getName(), scrList.get(1).getId());
                    loadFilterList3(scrList.get(2).getList(), scrList.get(2).getName(), scrList.get(2).getId());
                    loadFilterList4(scrList.get(3).getList(), scrList.get(3).getName(), scrList.get(3).getId());
                } else if (scrList.size() == 5) {
                    loadFilterList1(scrList.get(0).getList(), scrList.get(0).getName(), scrList.get(0).getId());
                    loadFilterList2(scrList.get(1).getList(), scrList.get(1).getName(), scrList.get(1).getId());
                    loadFilterList3(scrList.get(2).getList(), scrList.get(2).getName(), scrList.get(2).getId());
                    loadFilterList4(scrList.get(3).getList(), scrList.get(3).getName(), scrList.get(3).getId());
                    loadFilterList5(scrList.get(4).getList(), scrList.get(4).getName(), scrList.get(4).getId());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Focus changes drive which panels are visible. Each branch is chosen by the id of the view
     * whose focus changed.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        try {
            if (view.getId() == R.id.ll_shaixuan) {
                // When the filter button gains focus, the panel opens. Chip selections are cleared
                // only while the grid shows a type list (mRightType 1), so the chips behind a
                // filter result stay as chosen.
                if (hasFocus) {
                    vFilterLayout.setVisibility(View.VISIBLE);
                    if (mRightType == 1) {
                        resetFilterLayoutData();
                    }
                }
                vTotalLay.setVisibility(View.GONE);
                // Clears the background of the list child at mPosition so the left entry no longer
                // looks selected while the filter bar has focus.
                if (hasFocus) {
                    if (mLeftData.size() > mPosition) {
                        View itemView = vLeftList.getChildAt(mPosition);
                        if (itemView != null) {
                            itemView.setBackground(null);
                        }
                    }
                }
            } else if (view.getId() == R.id.left_list) {
                vTotalLay.setVisibility(View.VISIBLE);
                if (!hasFocus) {
                    mLeftAdapter.notifyDataSetChanged(mPosition);
                } else {
                    mLeftAdapter.notifyDataSetChanged(-1);
                    vFilterLayout.setVisibility(View.GONE);
                }
            } else if (view.getId() == R.id.ll_hide_search_lay || view.getId() == R.id.ll_hide_filter_lay) {
                if (!vHideSearchLayout.hasFocus() && !vHideFilterLayout.hasFocus()) {
                    vHideLayout.setVisibility(View.GONE);
                }
            } else if (view.getId() == R.id.ll_sousuo) {
                if (hasFocus) {
                    vFilterLayout.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows filter row 1, stores its group prefix in slot 0 and builds its chips. Rows 2 to 5
     * repeat this exactly with slots 1 to 4.
     */
    private void loadFilterList1(List<SecondModelBean.DataBean.ListBean> filterData, String title, int groupId) {
        View lableLayout = findViewById(R.id.ll_filter_layout1);
        lableLayout.setVisibility(View.VISIBLE);
        mCheckGroupName[0] = getTypeName(groupId);
        vFilterType1.setText(title);
        mFilterAdapter1 = new ItemLableAdapter(this, filterData, new FilterLableAdapter.LableItemClickListener() {
            @Override
            public void onLableItemClick(int position) {
                // A tap toggles the chip. If the chip becomes selected, the chip whose id was
                // stored before is cleared and the new id is stored. If it becomes unselected, the
                // slot is set to 0. For example, with ids 7 and 9, tapping 7 stores 7, tapping 9
                // clears 7 and stores 9, and tapping 9 again stores 0.
                boolean isSelect = mFilterAdapter1.getFilterAdapterList().get(position).isSelect();
                mFilterAdapter1.getFilterAdapterList().get(position).setSelect(!isSelect);
                if (mFilterAdapter1.getFilterAdapterList().get(position).isSelect()) {
                    if (mCheckFilterId[0] != 0) {
                        // The loop walks filterData's size but reads the adapter's list, so both
                        // lists are expected to match in length and order.
                        for (int i = 0; i < filterData.size(); i++) {
                            if (mFilterAdapter1.getFilterAdapterList().get(i).getId()
                                    == mCheckFilterId[0]) {
                                mFilterAdapter1.getFilterAdapterList().get(i).setSelect(false);
                                mFilterAdapter1.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                    mCheckFilterId[0] = filterData.get(position).getId();
                } else {
                    mCheckFilterId[0] = 0;
                }
                mFilterAdapter1.notifyItemChanged(position);
                // Every chip change starts a fresh filter query from page 1, including a change
                // that leaves no chip selected.
                getFilterData(false);
            }
        });
        vFilterRecycler1.setAdapter(mFilterAdapter1);
    }

    /**
     * Row 2, using slot 1 of mCheckFilterId and mCheckGroupName, with the same single-choice
     * toggle as row 1.
     */
    private void loadFilterList2(List<SecondModelBean.DataBean.ListBean> filterData, String title, int groupId) {
        View lableLayout = findViewById(R.id.ll_filter_layout2);
        lableLayout.setVisibility(View.VISIBLE);
        vFilterType2.setText(title);
        mCheckGroupName[1] = getTypeName(groupId);
        mFilterAdapter2 = new ItemLableAdapter(this, filterData, new FilterLableAdapter.LableItemClickListener() {
            @Override
            public void onLableItemClick(int position) {
                boolean isSelect = mFilterAdapter2.getFilterAdapterList().get(position).isSelect();
                mFilterAdapter2.getFilterAdapterList().get(position).setSelect(!isSelect);
                if (mFilterAdapter2.getFilterAdapterList().get(position).isSelect()) {
                    if (mCheckFilterId[1] != 0) {
                        for (int i = 0; i < filterData.size(); i++) {
                            if (mFilterAdapter2.getFilterAdapterList().get(i).getId() == mCheckFilterId[1]) {
                                mFilterAdapter2.getFilterAdapterList().get(i).setSelect(false);
                                mFilterAdapter2.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                    mCheckFilterId[1] = filterData.get(position).getId();
                } else {
                    mCheckFilterId[1] = 0;
                }
                mFilterAdapter2.notifyItemChanged(position);
                getFilterData(false);
            }
        });
        vFilterRecycler2.setAdapter(mFilterAdapter2);
    }

    /**
     * Row 3, using slot 2, with the same single-choice toggle as row 1.
     */
    private void loadFilterList3(List<SecondModelBean.DataBean.ListBean> filterData, String title, int groupId) {
        View lableLayout = findViewById(R.id.ll_filter_layout3);
        lableLayout.setVisibility(View.VISIBLE);
        vFilterType3.setText(title);
        mCheckGroupName[2] = getTypeName(groupId);
        mFilterAdapter3 = new ItemLableAdapter(this, filterData, new FilterLableAdapter.LableItemClickListener() {
            @Override
            public void onLableItemClick(int position) {

                boolean isSelect = mFilterAdapter3.getFilterAdapterList().get(position).isSelect();
                mFilterAdapter3.getFilterAdapterList().get(position).setSelect(!isSelect);
                if (mFilterAdapter3.getFilterAdapterList().get(position).isSelect()) {
                    if (mCheckFilterId[2] != 0) {
                        for (int i = 0; i < filterData.size(); i++) {
                            if (mFilterAdapter3.getFilterAdapterList().get(i).getId()
                                    == mCheckFilterId[2]) {
                                mFilterAdapter3.getFilterAdapterList().get(i).setSelect(false);
                                mFilterAdapter3.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                    mCheckFilterId[2] = filterData.get(position).getId();
                } else {
                    mCheckFilterId[2] = 0;
                }
                mFilterAdapter3.notifyItemChanged(position);
                getFilterData(false);
            }
        });
        vFilterRecycler3.setAdapter(mFilterAdapter3);
    }

    /**
     * Row 4, using slot 3, with the same single-choice toggle as row 1.
     */
    private void loadFilterList4(List<SecondModelBean.DataBean.ListBean> filterData, String title, int groupId) {
        View lableLayout = findViewById(R.id.ll_filter_layout4);
        lableLayout.setVisibility(View.VISIBLE);
        vFilterType4.setText(title);
        mCheckGroupName[3] = getTypeName(groupId);
        mFilterAdapter4 = new ItemLableAdapter(this, filterData, new FilterLableAdapter.LableItemClickListener() {
            @Override
            public void onLableItemClick(int position) {

                boolean isSelect = mFilterAdapter4.getFilterAdapterList().get(position).isSelect();
                mFilterAdapter4.getFilterAdapterList().get(position).setSelect(!isSelect);
                if (mFilterAdapter4.getFilterAdapterList().get(position).isSelect()) {
                    if (mCheckFilterId[3] != 0) {
                        for (int i = 0; i < filterData.size(); i++) {
                            if (mFilterAdapter4.getFilterAdapterList().get(i).getId()
                                    == mCheckFilterId[3]) {
                                mFilterAdapter4.getFilterAdapterList().get(i).setSelect(false);
                                mFilterAdapter4.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                    mCheckFilterId[3] = filterData.get(position).getId();
                } else {
                    mCheckFilterId[3] = 0;
                }
                mFilterAdapter4.notifyItemChanged(position);
                getFilterData(false);
            }
        });
        vFilterRecycler4.setAdapter(mFilterAdapter4);
    }

    /**
     * Row 5, using slot 4, with the same single-choice toggle as row 1.
     */
    private void loadFilterList5(List<SecondModelBean.DataBean.ListBean> filterData, String title, int groupId) {
        View lableLayout = findViewById(R.id.ll_filter_layout5);
        lableLayout.setVisibility(View.VISIBLE);
        vFilterType5.setText(title);
        mCheckGroupName[4] = getTypeName(groupId);
        mFilterAdapter5 = new ItemLableAdapter(this, filterData, new FilterLableAdapter.LableItemClickListener() {
            @Override
            public void onLableItemClick(int position) {

                boolean isSelect = mFilterAdapter5.getFilterAdapterList().get(position).isSelect();
                mFilterAdapter5.getFilterAdapterList().get(position).setSelect(!isSelect);
                if (mFilterAdapter5.getFilterAdapterList().get(position).isSelect()) {
                    if (mCheckFilterId[4] != 0) {
                        for (int i = 0; i < filterData.size(); i++) {
                            if (mFilterAdapter5.getFilterAdapterList().get(i).getId() == mCheckFilterId[4]) {
                                mFilterAdapter5.getFilterAdapterList().get(i).setSelect(false);
                                mFilterAdapter5.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                    mCheckFilterId[4] = filterData.get(position).getId();
                } else {
                    mCheckFilterId[4] = 0;
                }
                mFilterAdapter5.notifyItemChanged(position);
                getFilterData(false);
            }
        });
        vFilterRecycler5.setAdapter(mFilterAdapter5);
    }


    /**
     * @param LoadMore true 为分页加载，false 为首次加载
     */
    private void getFilterData(boolean LoadMore) {
        if (!LoadMore) {//首次加载再重置页号，因为分页加载会调用此方法
            mFilterPageNum = 1;
        }
        // Cancels requests tagged with the type-list API name, so a pending type-list page does
        // not land in the grid after the filter results.
        OkHttpUtils.getInstance().cancelTag(InterfaceConfig.INTERFACE_API.SECOND_RIGHT_DATA_API);
        vLoadingAnim.setVisibility(View.VISIBLE);
        // Sends the class id, the current filter page and all five selected ids with their
        // prefixes. Slots with no selection are still sent as 0.
        OkHttpTools.doPost(InterfaceConfig.HOST_MAIN, InterfaceConfig.INTERFACE_API.FILTER_RESULT
                , Parameter.getFilterDataResultParam(mClassId, mFilterPageNum, mCheckFilterId, mCheckGroupName),
                System.currentTimeMillis() + "", new OkHttpTools.HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // Switching to mode 2 here, before the handler parses the response,
                            // means that later load-more callbacks page the filter results instead
                            // of the type list.
                            mRightType = 2;
                            Message msg = mHandler.obtainMessage();
                            msg.what = RIGHT_FILTER_LIST_SUCCESS;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                            mFilterIsLoad = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(RIGHT_FILTER_LIST_EXCEPTION);
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = RIGHT_FILTER_LIST_FAILED;
                        msg.obj = TextUtils.isEmpty(result) ? "" : result;
                        mHandler.sendMessage(msg);
                        mFilterIsLoad = false;
                    }
                });
    }

    /**
     * Requests one page of a left entry's list. position travels in the message so the handler can
     * file the result under the right cache key.
     */
    private void getRightList(int typeId, final int position, int pageNum) {
        vLoadingAnim.setVisibility(View.VISIBLE);
        OkHttpUtils.getInstance().cancelTag(InterfaceConfig.INTERFACE_API.SECOND_RIGHT_DATA_API);
        OkHttpTools.doPost(InterfaceConfig.HOST_MAIN, InterfaceConfig.INTERFACE_API.SECOND_RIGHT_DATA_API
                , Parameter.getItemRightParam(mClassId, typeId, pageNum,
                        mPageSize),
                System.currentTimeMillis() + "", new OkHttpTools.HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            mRightType = 1;
                            Message msg = mHandler.obtainMessage();
                            msg.what = RIGHT_DATA_SUCCESS;
                            msg.obj = result;
                            msg.arg1 = position;
                            // Compares against mPosition at response time, so a page that arrives
                            // after the user has moved to another entry is cached but not shown.
                            msg.arg2 = mPosition == position ? 0 : -1;
                            mHandler.sendMessage(msg);

                            mTypeIsLoad = false;

                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(RIGHT_DATA_EXCEPTION);
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = RIGHT_DATA_FAILED;
                        msg.obj = TextUtils.isEmpty(result) ? "" : result;
                        mHandler.sendMessage(msg);
                        mTypeIsLoad = false;
                    }
                });
    }

    /**
     * Handles remote-control keys. Branches that return true consume the key, while the others
     * fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // MENU opens the filter panel and focuses the first chip of row 1, if that chip is
        // currently laid out.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            vFilterLayout.setVisibility(View.VISIBLE);
            View firstItem = vFilterRecycler1.getChildAt(0);
            if (firstItem != null) {
                firstItem.requestFocus();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && vFilterLayout.getVisibility() == View.GONE) {
            // In the leftmost grid column, LEFT moves focus to the left list instead of letting
            // the grid handle the key.
            if (mRightAdapter.getPosition() % 5 == 0) {
                vLeftList.requestFocus();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && vFilterLayout.getVisibility() == View.VISIBLE) {
            // For filter rows 1, 3, 4 and 5, LEFT on a row's first chip returns focus to the
            // filter button.
            if (mFilterAdapter1 != null && mFilterAdapter1.isFirst()) {
                if (vFilterRecycler1.hasFocus()) {
                    vFilter.requestFocus();
                    return true;
                }
            }
            if (mFilterAdapter3 != null && mFilterAdapter3.isFirst()) {
                if (vFilterRecycler3.hasFocus()) {
                    vFilter.requestFocus();
                    return true;
                }
            }
            if (mFilterAdapter4 != null && mFilterAdapter4.isFirst()) {
                if (vFilterRecycler4.hasFocus()) {
                    vFilter.requestFocus();
                    return true;
                }
            }
            if (mFilterAdapter5 != null && mFilterAdapter5.isFirst()) {
                if (vFilterRecycler5.hasFocus()) {
                    vFilter.requestFocus();
                    return true;
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && vFilter.hasFocus()) {
            loadItemList(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first call sets the count to 1, and the second opens the top bar if scrolling is idle,
     * which also resets the count. If the grid is still scrolling at the second call, the count
     * stays at 2 and the third call resets it to 0, so two more presses are needed.
     */
    @Override
    public void onFirstKeyUp() {
        mUpCount++;
        if (mUpCount == 2 && mScrollStop) {
            setTopBtnLayoutVisible();
        } else if (mUpCount > 2) {
            mUpCount = 0;
        }
    }

    //显示顶部筛选按钮 此方法都是在滑动到第一个Item后 第二次上滑触发此方法 mScrollStop是防止滑动到第一个Item 第二次上滑后即时触发此方法
    private void setTopBtnLayoutVisible() {
        vHideLayout.setVisibility(View.VISIBLE);
        // Focus goes to the filter button in the top bar, the filter panel closes, and the count
        // resets so the next opening again needs two up presses.
        vHideFilterLayout.requestFocus();
        vFilterLayout.setVisibility(View.GONE);
        vTotalLay.setVisibility(View.VISIBLE);
        mUpCount = 0;
    }

    /**
     * Only toggles the top bar's visibility. It does not move focus.
     */
    private void setHideLayoutVisible(boolean isVisible) {
        vHideLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_sousuo) {
            skipToSearch();
        } else if (v.getId() == R.id.ll_hide_filter_lay) {
            // Opens the filter panel and focuses the first chip of row 1. The top bar is hidden
            // only when that chip exists to take focus.
            vFilterLayout.setVisibility(View.VISIBLE);
            View itemView = vFilterRecycler1.getChildAt(0);
            if (itemView != null) {
                itemView.requestFocus();
                setHideLayoutVisible(false);
            }
        } else if (v.getId() == R.id.ll_hide_search_lay) {
            skipToSearch();
            setHideLayoutVisible(false);
        } else if (v.getId() == R.id.ll_shaixuan) {
            // Same effects as the filter button gaining focus in onFocusChange, so a click behaves
            // like focusing it.
            vFilterLayout.setVisibility(View.VISIBLE);
            if (mRightType == 1) {
                resetFilterLayoutData();
            }
            vTotalLay.setVisibility(View.GONE);
            if (mLeftData.size() > mPosition) {
                View itemView = vLeftList.getChildAt(mPosition);
                if (itemView != null) {
                    itemView.setBackground(null);
                }
            }
        }
    }

    /**
     * While the top bar is open, the first back press only hides it, and the next one leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (vHideLayout.getVisibility() == View.VISIBLE) {
            vHideLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens search for the current class, passing its id under the "id" extra.
     */
    private void skipToSearch() {
        Intent mIntent = new Intent();
        mIntent.putExtra("id", mClassId);
        mIntent.setClass(this, NewSearchActivity.class);
        startActivity(mIntent);
    }

    /**
     * The grid adapter calls this to close the filter panel.
     */
    @Override
    public void onCallBack() {
        vFilterLayout.setVisibility(View.GONE);
    }

    //清空之前选择的筛选条件，重置视图和筛选集合
    private void resetFilterLayoutData() {
        // The null check sits in each loop condition, so rows that were never built are skipped.
        // Only chips that are actually selected are redrawn.
        for (int i = 0; mFilterAdapter1 != null && i < mFilterAdapter1.getFilterAdapterList().size(); i++) {
            if (mFilterAdapter1.getFilterAdapterList().get(i).isSelect()) {
                mFilterAdapter1.getFilterAdapterList().get(i).setSelect(false);
                mFilterAdapter1.notifyItemChanged(i);
            }
        }
        for (int i = 0; mFilterAdapter2 != null && i < mFilterAdapter2.getFilterAdapterList().size(); i++) {
            if (mFilterAdapter2.getFilterAdapterList().get(i).isSelect()) {
                mFilterAdapter2.getFilterAdapterList().get(i).setSelect(false);
                mFilterAdapter2.notifyItemChanged(i);
            }
        }
        for (int i = 0; mFilterAdapter3 != null && i < mFilterAdapter3.getFilterAdapterList().size(); i++) {
            if (mFilterAdapter3.getFilterAdapterList().get(i).isSelect()) {
                mFilterAdapter3.getFilterAdapterList().get(i).setSelect(false);
                mFilterAdapter3.notifyItemChanged(i);
            }
        }
        for (int i = 0; mFilterAdapter4 != null && i < mFilterAdapter4.getFilterAdapterList().size(); i++) {
            if (mFilterAdapter4.getFilterAdapterList().get(i).isSelect()) {
                mFilterAdapter4.getFilterAdapterList().get(i).setSelect(false);
                mFilterAdapter4.notifyItemChanged(i);
            }
        }
        for (int i = 0; mFilterAdapter5 != null && i < mFilterAdapter5.getFilterAdapterList().size(); i++) {
            if (mFilterAdapter5.getFilterAdapterList().get(i).isSelect()) {
                mFilterAdapter5.getFilterAdapterList().get(i).setSelect(false);
                mFilterAdapter5.notifyItemChanged(i);
            }
        }
        // Zeroing all slots means the next filter request starts with no selections. This method
        // sends no request itself.
        for (int i = 0; i < mCheckFilterId.length; i++) {
            mCheckFilterId[i] = 0;
        }
    }

    /**
     * The position argument is not used. Paging follows mPosition and the current mode.
     */
    @Override
    public void onLoadMore(int position) {//加载更多数据  分为首页筛选项和筛选结果两种
        // A request starts only if the mode's flag shows no pending request and the last response
        // was a full page. The flag stays set until the callback clears it.
        if (mRightType == 1 && !mTypeIsLoad && mHasMore) {
            mTypeIsLoad = true;
            getRightList(mLeftData.get(mPosition).getId()/*这里应该使用mPosition, 因为position根本没有用*/, mPosition,
                    ++mTypePageNum);
        } else if (mRightType == 2 && !mFilterIsLoad && mHasMore) {
            Log.e("----filter=", "get loadmore");
            mFilterIsLoad = true;
            getFilterData(true);
        }
    }

    /**
     * Switching entries closes the filter panel, clears paging state and makes this entry the
     * current one before deciding where its data comes from.
     */
    private void loadItemList(int newPosition) {
        vFilterLayout.setVisibility(View.GONE);
        mPosition = newPosition;
        // mHasMore stays false unless the cache check below or a full first page sets it again, so
        // load-more is blocked until the state is known.
        mHasMore = false;
        mFilterIsLoad = false;
        mTypeIsLoad = false;//切换内容后将分页加载标志复位
        mTypePageNum = 1;//切换内容后重置页号

        // No cache entry: the class came without left entries, so there is nothing to show.
        if (mAllData.get(newPosition) == null) {
            return;
        }
        //如果新的item没有加载过则加载新数据 否则加载本地数据
        if (mAllData == null || mAllData.get(newPosition).size() > 0 ||
                mLeftData == null || mLeftData.isEmpty() || mLeftData.size() < newPosition) {
            // A non-empty cache is replayed without a request. An empty left list, or an index
            // past the left list's size, also takes this path and shows the (empty) cached list.
            vLoadingAnim.setVisibility(View.GONE);
            vResultEmpty.setVisibility(View.GONE);
            vRightRecycler.setVisibility(View.VISIBLE);
            mRightData.clear();
            mRightData.addAll(mAllData.get(newPosition));
            mRightAdapter.notifyDataSetChanged();
            // A cached size that is an exact multiple of mPageSize implies another page may exist.
            // For example, 160 cached items give mTypePageNum = 2, and onLoadMore pre-increments
            // it so the next request asks for page 3.
            if (mAllData.get(newPosition).size() > 0 && mAllData.get(newPosition).size() % mPageSize == 0) {//判断数量是80的整数倍，如果是有下一页数据
                mHasMore = true;
                mTypePageNum = mAllData.get(newPosition).size() / mPageSize;
            }
            return;
        }
        // An entry with an empty cache gets page 1 requested with the entry's own id. The grid
        // fills when the handler receives the response.
        getRightList(mLeftData.get(newPosition).getId(), newPosition, mTypePageNum);
    }

    /**
     * Maps a filter group id 1..5 to the prefix sent in filter requests. Any other id gives an
     * empty string.
     */
    private String getTypeName(int groupId) {
        String groupName = "";
        switch (groupId) {
            case 1:
                groupName = "regionid=";
                break;
            case 2:
                groupName = "typeid=";
                break;
            case 3:
                groupName = "dateid=";
                break;
            case 4:
                groupName = "subtitleid=";
                break;
            case 5:
                groupName = "languageid=";
                break;
        }
        return groupName;
    }
}
