/*
 * Shows a category's videos on a TV-style screen: a left list of sub-categories, a 5-column grid
 * of results, and up to five rows of filter chips built from JSON that the launching code leaves
 * in Main_model.Second_Info under the class id. Choosing a left entry loads that category's pages
 * through getRightList, with page 1 cached in DbUtil. Picking chips switches the grid to a filter
 * query through getFilterData. Both HTTP callbacks post messages to mHandler, which parses the
 * VodBean reply and fills mRightData. mRightType, mHasMore and the two page counters decide what
 * onLoadMore fetches next.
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

import cn.tordarel.utils.common.DbUtil;
import cn.tordarel.utils.common.Debuger;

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
 * The anonymous Handler field is an inner class holding a reference to the activity, which is what
 * the HandlerLeak lint check flags; the annotation silences it for the class.
 */
@SuppressLint("HandlerLeak")
public class NewSecondDynaApiActivity extends Activity implements View.OnFocusChangeListener,
        ExtendRecyclerView.OnFirstKeyUpListener, View.OnClickListener, SecondAdapter.CallBackListener {
    /**
     * Left adapter over mLeftData; the same list object is mutated later and the adapter is told
     * to refresh, so it must never be reassigned.
     */
    private LeftAdapter mLeftAdapter;
    private SecondAdapter mRightAdapter;

    /**
     * Backing list of the grid adapter. It is cleared and refilled for a new page 1, or appended
     * to for later pages, always on the handler's thread.
     */
    private ArrayList<VodBean.DataBean> mRightData = new ArrayList<>();
    /**
     * Sub-categories parsed from the second-level JSON. An index into this list is the "position"
     * used as the mAllData key and inside the cache key.
     */
    private ArrayList<ItemLeftDataBean> mLeftData = new ArrayList<>();
    /**
     * Index into mLeftData of the category whose data the grid currently shows. Async replies
     * compare against it to drop stale results.
     */
    private int mPosition = 0;

    /**
     * Class id from the launching intent. It is used for the Second_Info lookup, both request
     * parameter sets, the cache key prefix and the search screen extra.
     */
    private int mClassId;
    /**
     * Parsed second-level model. It supplies the left list and up to five filter groups.
     */
    private SecondModelBean mSecondModel;

    private LinearLayout vSearch;
    private LinearLayout vFilter;
    private LinearLayout vHideLayout;
    private LinearLayout vHideFilterLayout;
    private LinearLayout vHideSearchLayout;
    private ListView vLeftList;
    private ExtendRecyclerView vRightRecycler;
    private ImageView vDownDirector;
    private LinearLayout vFilterLayout;
    private LinearLayout vTotalLay;
    private RecyclerView vFilterRecycler1;
    private TextView vFilterType1;
    private RecyclerView vFilterRecycler2;
    private TextView vFilterType2;
    private RecyclerView vFilterRecycler3;
    private TextView vFilterType3;
    private RecyclerView vFilterRecycler4;
    private TextView vFilterType4;
    private RecyclerView vFilterRecycler5;
    private TextView vFilterType5;

    private TextView vResultEmpty;
    private TextView vMovieCount;
    private ImageView vLoadingAnim;
    /**
     * Counts onFirstKeyUp callbacks so the hidden search/filter bar opens only on the second one.
     */
    private int mUpCount;

    private ItemLableAdapter mFilterAdapter1;
    private ItemLableAdapter mFilterAdapter2;
    private ItemLableAdapter mFilterAdapter3;
    private ItemLableAdapter mFilterAdapter4;
    private ItemLableAdapter mFilterAdapter5;
    /**
     * Local store used to cache the first page of each category as raw JSON.
     */
    private DbUtil mDb;

    private int[] mCheckFilterId = new int[5]; // 存放选中筛选的id
    private String[] mCheckGroupName = new String[5]; // 存放选中筛选的名字

    /**
     * Accumulated category pages keyed by left-list index. initData puts an empty list for every
     * index, so the handler can call size() on any index it receives.
     */
    private TreeMap<Integer, List<VodBean.DataBean>> mAllData = new TreeMap<>();

    /**
     * Next filter page to request. It is reset to 1 for a fresh filter query and advanced only by
     * the handler after a full page of 80.
     */
    private int mFilterPageNum = 1;
    /**
     * Last category page requested. loadItemList resets it to 1 and onLoadMore increments it
     * before each request.
     */
    private int mTypePageNum = 1;
    /**
     * Whether the last page came back full, shared by both data sources. onLoadMore fetches
     * nothing while it is false.
     */
    private boolean mHasMore = true;

    /**
     * Message codes for mHandler: category page result, failure, or exception; filter result,
     * exception, or failure; and the delayed category request posted by loadItemList.
     */
    private final int RIGHT_DATA_SUCCESS = 100;
    private final int RIGHT_DATA_FAILED = 101;
    private final int RIGHT_DATA_EXCEPTION = 102;
    private final int RIGHT_FILTER_LIST_SUCCESS = 103;
    private final int RIGHT_FILTER_LIST_EXCEPTION = 104;
    private final int RIGHT_FILTER_LIST_FAILED = 105;
    private final int RIGHT_DELAY_GET_DATA = 106;

    private int mRightType = 1; // 当前data data 的来源方式, 1 代表分类获取， 2 代表筛选获取
    /**
     * Guards against a second filter or category load-more request while one is in flight. Each
     * flag is set in onLoadMore and cleared when its request answers.
     */
    private boolean mFilterIsLoad = false;
    private boolean mTypeIsLoad = false;
    /**
     * Tracks whether the grid is idle, as reported by its scroll listener. The hidden bar is not
     * shown while the grid is still scrolling.
     */
    private boolean mScrollStop = true;
    /**
     * Set when the user backs out; a late category reply is then ignored.
     */
    private boolean isFinish = false;

    // 跳转第二泛型Activity
    public static void nativeToNewSecondActivity(Context context, int classId) {
        System.out.println("---==dynamicActivity");
        // The id goes into the "classId" extra that initData reads. A missing extra reads as 0.
        Intent intentToMain = new Intent(context, NewSecondDynaApiActivity.class);
        intentToMain.putExtra("classId", classId);
        context.startActivity(intentToMain);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Views must exist before initData, because initData fills their adapters, requests focus
        // and posts to vMovieCount.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_second);
        initViews();
        initData();
    }

    /**
     * Looks up every view, attaches this activity as the click and focus listener, wires the
     * adapters and layout managers, then applies a color theme chosen by package name.
     */
    private void initViews() {
        vDownDirector = findViewById(R.id.iv_down_direct);
        vResultEmpty = findViewById(R.id.tv_empty);
        vLoadingAnim = findViewById(R.id.loading_anim);
        ((AnimationDrawable) vLoadingAnim.getBackground()).start();
        vMovieCount = findViewById(R.id.tv_count);
        vTotalLay = findViewById(R.id.ll_total_lay);
        vHideLayout = findViewById(R.id.ll_hide_lay);
        vHideFilterLayout = findViewById(R.id.ll_hide_filter_lay);
        vHideFilterLayout.setOnClickListener(this);
        vHideFilterLayout.setOnFocusChangeListener(this);
        vHideSearchLayout = findViewById(R.id.ll_hide_search_lay);
        vHideSearchLayout.setOnClickListener(this);
        vHideSearchLayout.setOnFocusChangeListener(this);

        vSearch = findViewById(R.id.ll_sousuo);
        vSearch.setOnFocusChangeListener(this);
        vSearch.setOnClickListener(this);
        vFilter = findViewById(R.id.ll_shaixuan);
        vFilter.setOnFocusChangeListener(this);
        vFilter.setOnClickListener(this);

        // The left list is driven by both selection and click. D-pad focus movement fires
        // onItemSelected, so category changes follow the highlight.
        vLeftList = findViewById(R.id.left_list);
        mLeftAdapter = new LeftAdapter(this, mLeftData);
        vLeftList.setAdapter(mLeftAdapter);
        vLeftList.setOnFocusChangeListener(this);
        // Every selection change reloads. loadItemList delays the network call by 500 ms and drops
        // any earlier pending call, so quickly scrolling the list only fetches the last entry.
        vLeftList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        loadItemList(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
        // A click on an entry that is already showing does nothing, because mPosition already
        // equals that index.
        vLeftList.setOnItemClickListener((parent, view, position, id) -> {
            //获取焦点点击也会走item事件
            if (mPosition != position) {
                loadItemList(position);
                mPosition = position;
            }
        });
        vRightRecycler = findViewById(R.id.recycler);
        // Five columns; onKeyDown relies on this width when it uses position % 5 to detect the
        // first column.
        GridLayoutManager gm = new GridLayoutManager(this, 5);
        vRightRecycler.setLayoutManager(gm);
        // With no item animator, whole-list refreshes and range inserts do not animate.
        vRightRecycler.setItemAnimator(null);
        mRightAdapter = new SecondAdapter(this, mRightData, this);
        vRightRecycler.setAdapter(mRightAdapter);
        vRightRecycler.setFirstUpListener(this);
        vRightRecycler.setFocusable(true);
        // Keeps mScrollStop in step with the grid: true only in SCROLL_STATE_IDLE, false while
        // dragging or settling.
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

        // Five fixed filter rows, each a horizontal RecyclerView paired with a title TextView.
        // Rows stay hidden until loadFilterListN makes their container visible.
        vFilterLayout = findViewById(R.id.filter_layout);
        vFilterRecycler1 = findViewById(R.id.recycler_filter1);
        vFilterType1 = findViewById(R.id.tv_filter_tv1);
        vFilterRecycler1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        vFilterRecycler2 = findViewById(R.id.recycler_filter2);
        vFilterType2 = findViewById(R.id.tv_filter_tv2);
        vFilterRecycler2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        vFilterRecycler3 = findViewById(R.id.recycler_filter3);
        vFilterType3 = findViewById(R.id.tv_filter_tv3);
        vFilterRecycler3.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        vFilterRecycler4 = findViewById(R.id.recycler_filter4);
        vFilterType4 = findViewById(R.id.tv_filter_tv4);
        vFilterRecycler4.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        vFilterRecycler5 = findViewById(R.id.recycler_filter5);
        vFilterType5 = findViewById(R.id.tv_filter_tv5);
        vFilterRecycler5.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Each listed package name gets its own selector drawables for the list, the two buttons
        // and the hidden bar. The first variant also makes the search button invisible, and any
        // other package gets the default drawables.
        try {
            String packageName = this.getPackageName();
            if (packageName.equals("com.yby.vod.v6.indonesia")) {
                vLeftList.setSelector(R.drawable.left_list_item_bg_selector_blue);
                vSearch.setBackgroundResource(R.drawable.left_list_item_bg_selector_blue);
                vFilter.setBackgroundResource(R.drawable.left_list_item_bg_selector_blue);
                vHideSearchLayout.setBackgroundResource(R.drawable.filter_select_bg_blue_selctor);
                vHideFilterLayout.setBackgroundResource(R.drawable.filter_select_bg_blue_selctor);
                vSearch.setVisibility(View.INVISIBLE);
            } else if (packageName.equals("com.yby.vod.v6.star")) {
                vLeftList.setSelector(R.drawable.left_list_item_bg_selector_star);
                vSearch.setBackgroundResource(R.drawable.left_list_item_bg_selector_star);
                vFilter.setBackgroundResource(R.drawable.left_list_item_bg_selector_star);
                vHideSearchLayout.setBackgroundResource(R.drawable.filter_select_bg_star_selctor);
                vHideFilterLayout.setBackgroundResource(R.drawable.filter_select_bg_star_selctor);
            } else if (packageName.equals("com.yby.vod.v6.shark")) {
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
     * Builds the left list and filter rows from stored JSON, then schedules a synthetic DPAD_DOWN
     * so the first category loads without user input.
     */
    private void initData() {
        mDb = new DbUtil(this);
        // With no "classId" extra this is 0, and the lookup below uses key 0.
        mClassId = getIntent().getIntExtra("classId", 0);
        // The second-level JSON for this class is looked up by mClassId; a missing entry leaves
        // secondMode null and the parse below yields no model.
        String secondMode = Main_model.Second_Info.get(mClassId);

        try {
            Gson gson = new Gson();
            mSecondModel = gson.fromJson(secondMode, new TypeToken<SecondModelBean>() {
            }.getType());
            // Each level is null-checked, so a missing model or list leaves the left list empty
            // rather than throwing here.
            if (mSecondModel != null && mSecondModel.getData() != null && mSecondModel.getData().getSpeList() != null) {
                mLeftData.addAll(mSecondModel.getData().getSpeList());
            }

            // With nine or more entries the down-arrow hint is shown, signalling that the list
            // scrolls; with 8 entries it stays hidden.
            if (mLeftData.size() >= 9) {
                vDownDirector.setVisibility(View.VISIBLE);
            }
            mLeftAdapter.notifyDataSetChanged();

            // Seeds an empty page list for every left index. For example, 4 entries give keys 0 to
            // 3; the handler treats an empty list as "first page not yet shown".
            for (int i = 0; i < mLeftData.size(); i++) {
                mAllData.put(i, new ArrayList<>());
            }

            // Focus starts on the filter button. This is what lets the synthetic DPAD_DOWN below
            // reach the vFilter branch of onKeyDown and call loadItemList(0).
            vFilter.requestFocus();

            // After 500 ms a background thread injects a DPAD_DOWN press and release.
            // Instrumentation's synchronous key injection cannot run on the main thread, hence the
            // extra thread.
            vMovieCount.postDelayed(() -> new Thread(() -> {
                try {
                    Instrumentation mInst = new Instrumentation();
                    mInst.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_DOWN);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start(), 500);

            // The filter groups come from scrList. A list of size 1 to 5 fills that many rows in
            // order, and any other size, including 0, leaves every row hidden.
            List<SecondModelBean.DataBean.ScrListBean> scrList = mSecondModel.getData().getScrList();
            if (scrList != null) {
                // Example: with three groups, rows 1 to 3 get groups 0 to 2, and rows 4 and 5 keep
                // their adapters null, which resetFilterLayoutData and onKeyDown check for.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus changes switch between three panels: the filter chips (vFilterLayout), the movie
        // count bar (vTotalLay) and the hidden search/filter bar (vHideLayout).
        try {
            // Focusing the filter button opens the chips. If the grid still shows category data,
            // stale chip selections are cleared first, so the panel starts blank.
            if (v.getId() == R.id.ll_shaixuan) {
                if (hasFocus) {
                    vFilterLayout.setVisibility(View.VISIBLE);
                    if (mRightType == 1) {
                        resetFilterLayoutData();
                    }
                }
                vTotalLay.setVisibility(View.GONE);
                // This clears the background of the left row that is current, so it is no longer
                // marked while focus sits on the filter button.
                if (hasFocus && mLeftData.size() > mPosition) {
                    vLeftList.getChildAt(mPosition).setBackground(null);
                }
            } else if (v.getId() == R.id.left_list) {
                vTotalLay.setVisibility(View.VISIBLE);
                // Focus leaving the left list.
                if (!hasFocus) {
                    mLeftAdapter.notifyDataSetChanged(mPosition);
                } else {
                    mLeftAdapter.notifyDataSetChanged(-1);
                    vFilterLayout.setVisibility(View.GONE);
                }
            } else if (v.getId() == R.id.ll_hide_search_lay || v.getId() == R.id.ll_hide_filter_lay) {
                if (!vHideSearchLayout.hasFocus() && !vHideFilterLayout.hasFocus()) {
                    vHideLayout.setVisibility(View.GONE);
                }
            } else if (v.getId() == R.id.ll_sousuo) {
                if (hasFocus) {
                    vFilterLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills filter row 1 with the chips of one group. Its group key goes to slot 0 of
     * mCheckGroupName, and its selection to slot 0 of mCheckFilterId.
     */
    private void loadFilterList1(List<SecondModelBean.DataBean.ListBean> filterList, String typeName, int groupId) {
        findViewById(R.id.ll_filter_layout1).setVisibility(View.VISIBLE);
        // The group id maps to a query key prefix through getTypeName; an unknown id gives an
        // empty string.
        mCheckGroupName[0] = getTypeName(groupId);
        vFilterType1.setText(typeName);
        // A click toggles the chip. Only one chip per row stays selected: selecting a new one
        // deselects the chip whose id is stored in mCheckFilterId[0].
        mFilterAdapter1 = new ItemLableAdapter(this, filterList, new FilterLableAdapter.LableItemClickListener() {
            @Override
            public void onLableItemClick(int position) {
                // The adapter's list and filterList are indexed together, so position must be
                // valid in both.
                boolean select = mFilterAdapter1.getFilterAdapterList().get(position).isSelect();
                mFilterAdapter1.getFilterAdapterList().get(position).setSelect(!select);
                if (mFilterAdapter1.getFilterAdapterList().get(position).isSelect()) {
                    // 0 means no chip in this row is selected.
                    if (mCheckFilterId[0] != 0) { // 已有其他item被选中
                        for (int i = 0; i < filterList.size(); i++) {
                            if (mFilterAdapter1.getFilterAdapterList().get(i).getId() == mCheckFilterId[0]) {
                                mFilterAdapter1.getFilterAdapterList().get(i).setSelect(false);
                                mFilterAdapter1.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                    // Example: chip id 3 was selected and chip id 7 is clicked. The loop finds id
                    // 3 and clears it, then the slot becomes 7. Clicking chip 7 again deselects it
                    // and stores 0.
                    mCheckFilterId[0] = filterList.get(position).getId();
                } else {
                    // Deselection leaves this row out of the query.
                    mCheckFilterId[0] = 0;
                }
                mFilterAdapter1.notifyItemChanged(position);
                // Every change runs a fresh filter query from page 1 with all five slots.
                getFilterData(false);
            }
        });
        vFilterRecycler1.setAdapter(mFilterAdapter1);
    }

    /**
     * Same as loadFilterList1, but for row 2, writing slot 1 of both arrays.
     */
    private void loadFilterList2(List<SecondModelBean.DataBean.ListBean> filterList, String typeName, int groupId) {
        findViewById(R.id.ll_filter_layout2).setVisibility(View.VISIBLE);
        vFilterType2.setText(typeName);
        mCheckGroupName[1] = getTypeName(groupId);
        mFilterAdapter2 = new ItemLableAdapter(this, filterList, new FilterLableAdapter.LableItemClickListener() {
            @Override
            public void onLableItemClick(int position) {
                boolean select = mFilterAdapter2.getFilterAdapterList().get(position).isSelect();
                mFilterAdapter2.getFilterAdapterList().get(position).setSelect(!select);
                if (mFilterAdapter2.getFilterAdapterList().get(position).isSelect()) {
                    if (mCheckFilterId[1] != 0) { // 已有其他item被选中
                        for (int i = 0; i < filterList.size(); i++) {
                            if (mFilterAdapter2.getFilterAdapterList().get(i).getId() == mCheckFilterId[1]) {
                                mFilterAdapter2.getFilterAdapterList().get(i).setSelect(false);
                                mFilterAdapter2.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                    mCheckFilterId[1] = filterList.get(position).getId();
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
     * Same as loadFilterList1, but for row 3, writing slot 2.
     */
    private void loadFilterList3(List<SecondModelBean.DataBean.ListBean> filterList, String typeName, int groupId) {
        findViewById(R.id.ll_filter_layout3).setVisibility(View.VISIBLE);
        vFilterType3.setText(typeName);
        mCheckGroupName[2] = getTypeName(groupId);
        mFilterAdapter3 = new ItemLableAdapter(this, filterList, new FilterLableAdapter.LableItemClickListener() {
            @Override
            public void onLableItemClick(int position) {
                boolean select = mFilterAdapter3.getFilterAdapterList().get(position).isSelect();
                mFilterAdapter3.getFilterAdapterList().get(position).setSelect(!select);
                if (mFilterAdapter3.getFilterAdapterList().get(position).isSelect()) {
                    if (mCheckFilterId[2] != 0) { // 已有其他item被选中
                        for (int i = 0; i < filterList.size(); i++) {
                            if (mFilterAdapter3.getFilterAdapterList().get(i).getId() == mCheckFilterId[2]) {
                                mFilterAdapter3.getFilterAdapterList().get(i).setSelect(false);
                                mFilterAdapter3.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                    mCheckFilterId[2] = filterList.get(position).getId();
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
     * Same as loadFilterList1, but for row 4, writing slot 3.
     */
    private void loadFilterList4(List<SecondModelBean.DataBean.ListBean> filterList, String typeName, int groupId) {
        findViewById(R.id.ll_filter_layout4).setVisibility(View.VISIBLE);
        vFilterType4.setText(typeName);
        mCheckGroupName[3] = getTypeName(groupId);
        mFilterAdapter4 = new ItemLableAdapter(this, filterList, new FilterLableAdapter.LableItemClickListener() {
            @Override
            public void onLableItemClick(int position) {
                boolean select = mFilterAdapter4.getFilterAdapterList().get(position).isSelect();
                mFilterAdapter4.getFilterAdapterList().get(position).setSelect(!select);
                if (mFilterAdapter4.getFilterAdapterList().get(position).isSelect()) {
                    if (mCheckFilterId[3] != 0) { // 已有其他item被选中
                        for (int i = 0; i < filterList.size(); i++) {
                            if (mFilterAdapter4.getFilterAdapterList().get(i).getId() == mCheckFilterId[3]) {
                                mFilterAdapter4.getFilterAdapterList().get(i).setSelect(false);
                                mFilterAdapter4.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                    mCheckFilterId[3] = filterList.get(position).getId();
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
     * Same as loadFilterList1, but for row 5, writing slot 4.
     */
    private void loadFilterList5(List<SecondModelBean.DataBean.ListBean> filterList, String typeName, int groupId) {
        findViewById(R.id.ll_filter_layout5).setVisibility(View.VISIBLE);
        vFilterType5.setText(typeName);
        mCheckGroupName[4] = getTypeName(groupId);
        mFilterAdapter5 = new ItemLableAdapter(this, filterList, new FilterLableAdapter.LableItemClickListener() {
            @Override
            public void onLableItemClick(int position) {
                boolean select = mFilterAdapter5.getFilterAdapterList().get(position).isSelect();
                mFilterAdapter5.getFilterAdapterList().get(position).setSelect(!select);
                if (mFilterAdapter5.getFilterAdapterList().get(position).isSelect()) {
                    if (mCheckFilterId[4] != 0) { // 已有其他item被选中
                        for (int i = 0; i < filterList.size(); i++) {
                            if (mFilterAdapter5.getFilterAdapterList().get(i).getId() == mCheckFilterId[4]) {
                                mFilterAdapter5.getFilterAdapterList().get(i).setSelect(false);
                                mFilterAdapter5.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                    mCheckFilterId[4] = filterList.get(position).getId();
                } else {
                    mCheckFilterId[4] = 0;
                }
                mFilterAdapter5.notifyItemChanged(position);
                getFilterData(false);
            }
        });
        vFilterRecycler5.setAdapter(mFilterAdapter5);
    }

    // 筛选后获取数据
    private void getFilterData(boolean isAdd) {
        // A new query (isAdd false) starts from page 1; load-more keeps the page number the
        // handler advanced after the last full page.
        if (!isAdd) {
            mFilterPageNum = 1;
        }

        // 取消所有分类请求
        OkHttpUtils.getInstance().cancelTag(InterfaceConfig.INTERFACE_API.SECOND_RIGHT_DATA_API);
        // The loading animation is hidden again in the handler for success or category failure.
        vLoadingAnim.setVisibility(View.VISIBLE);
        // The params carry the class id, page number, the five chosen chip ids and their group key
        // prefixes. A fresh timestamp string is passed alongside each call.
        OkHttpTools.doPost(InterfaceConfig.HOST_MAIN, InterfaceConfig.INTERFACE_API.FILTER_RESULT,
                Parameter.getFilterDataResultParam(mClassId, mFilterPageNum, mCheckFilterId, mCheckGroupName),
                "" + System.currentTimeMillis(),
                new OkHttpTools.HttpCallBack() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            // The data source becomes the filter only once a reply arrives, so
                            // onLoadMore starts paging the filter results.
                            mRightType = 2;
                            Message msg = mHandler.obtainMessage();
                            msg.what = RIGHT_FILTER_LIST_SUCCESS;
                            msg.obj = content;
                            mHandler.sendMessage(msg);
                            // The load-more guard is released as soon as a reply is handed to the
                            // handler.
                            mFilterIsLoad = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(RIGHT_FILTER_LIST_EXCEPTION);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = RIGHT_FILTER_LIST_FAILED;
                        msg.obj = TextUtils.isEmpty(error) ? "" : error;
                        mHandler.sendMessage(msg);
                        mFilterIsLoad = false;
                    }
                });
    }

    // 加载右侧列表
    private void getRightList(int id, int mCurrentPosition, int pageNum) {
        // Requests one page of a category, 80 items per page.
        vLoadingAnim.setVisibility(View.VISIBLE);
        // The current class id and the sub-category id are sent with the page number; a fresh
        // timestamp string goes with each call.
        OkHttpTools.doPost(InterfaceConfig.HOST_MAIN, InterfaceConfig.INTERFACE_API.SECOND_RIGHT_DATA_API,
                Parameter.getItemRightParam(mClassId, id, pageNum, 80),
                "" + System.currentTimeMillis(),
                new OkHttpTools.HttpCallBack() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            // 已经销毁
                            if (isFinish) {
                                return;
                            }
                            // 加载过程中切类型
                            if (mCurrentPosition != mPosition) {
                                return;
                            }
                            // The reply is dropped if the user has backed out or moved to another
                            // category while it loaded, so a stale page never reaches the grid.
                            mRightType = 1;
                            Message msg = mHandler.obtainMessage();
                            msg.what = RIGHT_DATA_SUCCESS;
                            msg.obj = content;
                            msg.arg1 = mCurrentPosition;
                            // arg2 is 0 when the reply's category is still current and -1
                            // otherwise; the handler shows a first page only for 0.
                            msg.arg2 = mPosition == mCurrentPosition ? 0 : -1;
                            mHandler.sendMessage(msg);
                            mTypeIsLoad = false;

                            // Only page 1 is cached. loadItemList later reads it under the same
                            // "classId_position" key, for example "12_3".
                            if (pageNum == 1) { // 缓存第一页数据
                                mDb.SaveJsonTxt(mClassId + "_" + mCurrentPosition, mClassId + "_" + mCurrentPosition, content);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(RIGHT_DATA_EXCEPTION);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // The failure text goes to the handler, with an empty string used when
                        // there is none.
                        Message msg = mHandler.obtainMessage();
                        msg.what = RIGHT_DATA_FAILED;
                        msg.obj = TextUtils.isEmpty(error) ? "" : error;
                        mHandler.sendMessage(msg);
                        mTypeIsLoad = false;
                    }
                });
    }


    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity. Network
     * callbacks post here, so the parsing and view updates all run on that thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Category reply: code 0 with an empty stored list is a first page, and a
                // non-empty stored list means a later page to append.
                case RIGHT_DATA_SUCCESS:
                    try {
                        vLoadingAnim.setVisibility(View.GONE);
                        vResultEmpty.setVisibility(View.GONE);
                        vRightRecycler.setVisibility(View.VISIBLE);
                        String string = (String) msg.obj;
                        int currentPosition = msg.arg1;
                        Gson gs = new Gson();
                        VodBean movieListBean = gs.fromJson(string, new TypeToken<VodBean>() {
                        }.getType());
                        // Any other code shows a short toast with no change to the grid.
                        if (movieListBean.getCode() == 0) {
                            // 该类型尚未缓存数据, 首次加载
                            if (mAllData.get(currentPosition).size() == 0) {
                                // 保存到全部列表, 下次直接展示
                                mAllData.put(currentPosition, movieListBean.getData());
                                // The page is stored for its category even when another category
                                // is on screen. It is only shown if still current.
                                if (msg.arg2 == 0) {
                                    // 已是当前类型, 需要展示到界面上
                                    mRightData.clear();
                                    mRightData.addAll(movieListBean.getData());
                                    mRightAdapter.notifyDataSetChanged();
                                    vRightRecycler.scrollToPosition(0);
                                }

                                // 80 is the page size requested in getRightList. For example, 80
                                // items means more may follow, and 35 means this was the last
                                // page.
                                if (movieListBean.getData().size() == 80) {
                                    mHasMore = true;
                                } else {
                                    mHasMore = false;
                                }
                            } else { // 只有当前类型可以加载更多
                                // The insertion start is the grid's old size. For example, with 80
                                // shown and 80 new, rows 80 to 159 are inserted.
                                int lastPosition = mRightData.size();
                                mAllData.get(currentPosition).addAll(movieListBean.getData());
                                mRightData.addAll(movieListBean.getData());
                                mRightAdapter.notifyItemRangeInserted(lastPosition, movieListBean.getData().size());
                                if (movieListBean.getData().size() == 80) {
                                    mHasMore = true;
                                } else {
                                    mHasMore = false;
                                }
                            }
                        } else {
                            Toast.makeText(NewSecondDynaApiActivity.this, "202", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case RIGHT_DATA_FAILED:
                    vLoadingAnim.setVisibility(View.GONE);
                    Toast.makeText(NewSecondDynaApiActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    break;
                case RIGHT_DATA_EXCEPTION:
                    vLoadingAnim.setVisibility(View.GONE);
                    Toast.makeText(NewSecondDynaApiActivity.this, "Code:900", Toast.LENGTH_SHORT).show();
                    break;
                // Filter reply: page 1 replaces the grid or shows the empty-result text, and later
                // pages append.
                case RIGHT_FILTER_LIST_SUCCESS:
                    try {
                        vLoadingAnim.setVisibility(View.GONE);
                        String content = (String) msg.obj;
                        Gson gs1=new Gson();
                        VodBean bean=gs1.fromJson(content, new TypeToken<VodBean>() {}.getType());
                        if (bean.getCode() == 0) {
                            if (bean.getData() != null) {
                                // mFilterPageNum is still 1 here for a fresh query, because it is
                                // only advanced below after this check.
                                if (mFilterPageNum == 1) {
                                    if (bean.getData().size() > 0) {
                                        vResultEmpty.setVisibility(View.GONE);
                                        vRightRecycler.setVisibility(View.VISIBLE);
                                        mRightData.clear();
                                        mRightData.addAll(bean.getData());
                                        mRightAdapter.notifyDataSetChanged();
                                    } else {
                                        vResultEmpty.setVisibility(View.VISIBLE);
                                        vRightRecycler.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Appends a later filter page after the rows already shown.
                                    int lastPosition = mRightData.size();
                                    mRightData.addAll(bean.getData());
                                    mRightAdapter.notifyItemRangeInserted(lastPosition, bean.getData().size());
                                }

                                // A full page of 80 advances the page number for the next
                                // load-more. A short, missing or error reply stops paging.
                                if (bean.getData().size() == 80) {
                                    mFilterPageNum++;
                                    mHasMore = true;
                                } else {
                                    mHasMore = false;
                                }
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
                    Toast.makeText(NewSecondDynaApiActivity.this, "Code:1000", Toast.LENGTH_SHORT).show();
                    break;
                case RIGHT_FILTER_LIST_FAILED:
                    Toast.makeText(NewSecondDynaApiActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    break;
                // Delayed category request from loadItemList. The position in arg1 becomes
                // current, and the page requested is mTypePageNum, which loadItemList has just
                // reset to 1.
                case RIGHT_DELAY_GET_DATA:
                    int id = (int) msg.obj;
                    int mCurrentPosition = msg.arg1;
                    // mPosition is set before the request, so the stale check in getRightList
                    // compares against this category.
                    mPosition = mCurrentPosition;
                    getRightList(id, mCurrentPosition, mTypePageNum);
                    break;
            }
        }
    };

    /**
     * Key handling steers focus among the left list, the grid and the filter rows.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // MENU opens the filter panel and focuses the first chip of row 1, if it is laid out.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            vFilterLayout.setVisibility(View.VISIBLE);
            View firstItem = vFilterRecycler1.getChildAt(0);
            if (firstItem != null) {
                firstItem.requestFocus();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && vFilterLayout.getVisibility() == View.GONE) {
            // The adapter position is in the first grid column (0, 5, 10 …), so LEFT jumps to the
            // left list; returning true consumes the key.
            if (mRightAdapter.getPosition() % 5 == 0) {
                vLeftList.requestFocus();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && vFilterLayout.getVisibility() == View.VISIBLE) {
            // LEFT on the first chip of any visible row moves focus back to the filter button. A
            // row whose adapter is null is skipped.
            if (mFilterAdapter1 != null && mFilterAdapter1.isFirst() && vFilterRecycler1.hasFocus()) {
                vFilter.requestFocus();
                return true;
            } else if (mFilterAdapter2 != null && mFilterAdapter2.isFirst() && vFilterRecycler2.hasFocus()) {
                vFilter.requestFocus();
                return true;
            } else if (mFilterAdapter3 != null && mFilterAdapter3.isFirst() && vFilterRecycler3.hasFocus()) {
                vFilter.requestFocus();
                return true;
            } else if (mFilterAdapter4 != null && mFilterAdapter4.isFirst() && vFilterRecycler4.hasFocus()) {
                vFilter.requestFocus();
                return true;
            } else if (mFilterAdapter5 != null && mFilterAdapter5.isFirst() && vFilterRecycler5.hasFocus()) {
                vFilter.requestFocus();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && vFilter.hasFocus()) {
            // DOWN from the filter button loads category 0. This also catches the synthetic key
            // sent from initData. The key still goes to the default handling afterwards.
            loadItemList(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFirstKeyUp() {
        // Counts callbacks from the grid's first-up listener. The second one while the grid is
        // idle opens the hidden bar. If the grid is still scrolling, the count passes 2 and the
        // next call resets it to 0.
        mUpCount++;
        if (mUpCount == 2 && mScrollStop) {
            setTopBtnLayoutVisible();
        } else if (mUpCount > 2) {
            mUpCount = 0;
        }
    }

    // 展示提示
    private void setTopBtnLayoutVisible() {
        // Shows the hidden search/filter bar with focus on its filter button, closes the chips and
        // shows the count bar. The counter restarts.
        vHideLayout.setVisibility(View.VISIBLE);
        vHideFilterLayout.requestFocus();
        vFilterLayout.setVisibility(View.GONE);
        vTotalLay.setVisibility(View.VISIBLE);
        mUpCount = 0;
    }


    // 设置搜索、筛选布局的隐显性
    private void setHideLayoutVisible(boolean isShow) {
        // Only the hidden bar's visibility changes; focus is left to the caller.
        if (isShow) {
            vHideLayout.setVisibility(View.VISIBLE);
        } else {
            vHideLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clicks route to the search screen or open the filter chips.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_sousuo) {
            skipToSearch();
        } else if (v.getId() == R.id.ll_hide_filter_lay) {
            // The filter entry in the hidden bar focuses the first chip of row 1. The bar is
            // closed only when that chip exists to take focus.
            vFilterLayout.setVisibility(View.VISIBLE);
            View view = vFilterRecycler1.getChildAt(0);
            if (view != null) {
                view.requestFocus();
                setHideLayoutVisible(false);
            }
        } else if (v.getId() == R.id.ll_hide_search_lay) {
            skipToSearch();
            setHideLayoutVisible(false);
        } else if (v.getId() == R.id.ll_shaixuan) {
            // Mirrors the filter button's focus branch: it opens the chips, clears them while
            // category data is showing, and clears the current left row's background.
            vFilterLayout.setVisibility(View.VISIBLE);
            if (mRightType == 1) {
                resetFilterLayoutData();
            }
            vTotalLay.setVisibility(View.GONE);
            // getChildAt works on visible child indices, and a null child is skipped.
            if (mLeftData.size() > mPosition) {
                View view = vLeftList.getChildAt(mPosition);
                if (view != null) {
                    view.setBackground(null);
                }
            }
        }
    }

    /**
     * The first back press only closes the hidden bar. The next one marks the screen finished, so
     * late category replies are ignored, then leaves.
     */
    @Override
    public void onBackPressed() {
        // With the hidden bar open, this press only closes it.
        if (vHideLayout.getVisibility() == View.VISIBLE) {
            vHideLayout.setVisibility(View.GONE);
        } else {
            isFinish = true;
            super.onBackPressed();
        }
    }

    /**
     * Opens the search screen scoped to this class id under the "id" extra.
     */
    private void skipToSearch() {
        Intent intent = new Intent();
        intent.putExtra("id", mClassId);
        intent.setClass(this, NewSearchActivity.class);
        startActivity(intent);
    }

    /**
     * Called by the grid adapter; it hides the filter chips.
     */
    @Override
    public void onCallBack() {
        vFilterLayout.setVisibility(View.GONE);
    }

    // 重置Filter的数据
    private void resetFilterLayoutData() {
        // Clears every selected chip in each row that exists, then zeros all five ids. The group
        // key prefixes stay, since they only depend on the row.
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

        // With every slot at 0, the next filter query starts with no chips chosen.
        for (int i = 0; i < mCheckFilterId.length; i++) {
            mCheckFilterId[i] = 0;
        }
    }

    /**
     * The pageNum argument is not read. The next page comes from mTypePageNum for categories or
     * mFilterPageNum for filters.
     */
    @Override
    public void onLoadMore(int pageNum) {
        // Category paging runs only when idle and the last page was full. The counter is
        // incremented before the request, so after page 1 the request is for page 2.
        if (mRightType == 1 && !mTypeIsLoad && mHasMore) {
            mTypeIsLoad = true;
            // The id of the current left entry is sent, not its index.
            int id = mLeftData.get(mPosition).getId();
            mTypePageNum++;
            getRightList(id, mPosition, mTypePageNum);
        } else if (mRightType == 2 && !mFilterIsLoad && mHasMore) {
            Log.e("----filter=", "get loadmore");
            // The filter's next page number was already set by the handler after the last full
            // page.
            mFilterIsLoad = true;
            getFilterData(true);
        }
    }

    // 点击分类入口
    private void loadItemList(int position) {
        // Resets all paging state for the chosen category, then shows its cached first page or
        // schedules a network load.
        vFilterLayout.setVisibility(View.GONE);
        mPosition = position; // 当前展示的分类数据
        // Both load guards and the more-data flag are reset, so paging from a previous source
        // cannot block the new category.
        mHasMore = true;
        mFilterIsLoad = false;
        mTypeIsLoad = false;
        mTypePageNum = 1; // 重置分页数
        // Cache key "classId_position", the same one getRightList writes for page 1. For example,
        // class 12 at position 3 gives "12_3".
        String key = mClassId + "_" + mPosition;
        String jsonTxt = mDb.GetJsonTxt(key, key);
        Debuger.printfError("---==key=", key);
        // A cached first page is shown at once with no request. Paging then continues from
        // mTypePageNum 1.
        if (TextUtils.isEmpty(jsonTxt)) {
            // With no left entries there is no id to request, so a long toast is shown and nothing
            // loads.
            if (mLeftData == null || mLeftData.size() == 0) {
                Toast.makeText(NewSecondDynaApiActivity.this, "請返回重試", Toast.LENGTH_LONG).show();
                return;
            }
            // Any earlier pending request is dropped, so only the last of several fast selections
            // within 500 ms is fetched.
            mHandler.removeMessages(RIGHT_DELAY_GET_DATA);
            Message msg = mHandler.obtainMessage();
            msg.what = RIGHT_DELAY_GET_DATA;
            msg.obj = mLeftData.get(position).getId();
            msg.arg1 = position;
            // The request runs after 500 ms on the handler, which makes the position current and
            // calls getRightList.
            mHandler.sendMessageDelayed(msg, 500);
        } else {
            // The cached path shows data at once, so the loading view is hidden and the grid is
            // shown.
            vLoadingAnim.setVisibility(View.GONE);
            vResultEmpty.setVisibility(View.GONE);
            vRightRecycler.setVisibility(View.VISIBLE);
            Gson mGson = new Gson();
            VodBean movieListBean = mGson.fromJson(jsonTxt, new TypeToken<VodBean>() {
            }.getType());
            // A reply that did not parse, an error code or missing data shows a toast, and the
            // grid keeps what it had.
            if (movieListBean != null && movieListBean.getCode() == 0 && movieListBean.getData() != null) {
                // The grid shows a category again, and its page 1 is known, so load-more appends page 2.
                mRightType = 1;
                // A copy of the cached list is stored, so later appends to mAllData do not change
                // mRightData's source. A non-empty entry makes the next category reply append.
                mAllData.put(mPosition, new ArrayList<>(movieListBean.getData()));
                mRightData.clear();
                mRightData.addAll(movieListBean.getData());
                mRightAdapter.notifyDataSetChanged();
                vRightRecycler.scrollToPosition(0);
            } else {
                Toast.makeText(NewSecondDynaApiActivity.this, "code:202", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Maps a filter group id (1 to 5) to the query key prefix sent with chip ids. Any other id
     * gives an empty string.
     */
    private String getTypeName(int id) {
        String typeName = "";
        switch (id) {
            case 1:
                typeName = "regionid=";
                break;
            case 2:
                typeName = "typeid=";
                break;
            case 3:
                typeName = "dateid=";
                break;
            case 4:
                typeName = "subtitleid=";
                break;
            case 5:
                typeName = "languageid=";
                break;
        }
        return typeName;
    }
}
