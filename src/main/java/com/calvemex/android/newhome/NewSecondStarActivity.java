/*
 * Shows one category, chosen by the classId extra, as a left list of sub-entries beside a 5-column
 * grid of videos, with up to five rows of filter labels above the grid. The left entries and
 * filter groups come from JSON already held in Main_model.Second_Info. Choosing an entry waits 500
 * ms, then loadItemList either shows the JSON cached in DbUtil or waits another 500 ms and fetches
 * an encrypted file for that entry. Clicking a filter label instead posts a filter query. Network
 * callbacks hand their results to mHandler as messages, and all view changes for those results
 * happen there. mPosition and currentApi let late replies for an entry that is no longer chosen be
 * ignored, and mRightType records whether the grid holds entry data (1) or filter results (2).
 */
package com.calvemex.android.newhome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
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
import com.ev.player.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.veldavia.http.InterfaceConfig;
import com.veldavia.http.OkHttpTools;
import com.veldavia.http.Parameter;
import com.kk.taurus.playerbase.entity.VodBean;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.calvemex.android.model.Main_model;
import com.calvemex.android.moonplayer.service.AESUtils;
import com.calvemex.android.moonplayer.service.MD5Utils;
import com.calvemex.android.newhome.adapter.FilterLableAdapter;
import com.calvemex.android.newhome.adapter.ItemLableAdapter;
import com.calvemex.android.newhome.adapter.LeftAdapter;
import com.calvemex.android.newhome.adapter.SecondAdapter;
import com.calvemex.android.newhome.model.ItemLeftDataBean;
import com.calvemex.android.newhome.model.SecondModelBean;
import com.calvemex.android.newhome.widget.ExtendRecyclerView;
import com.zalsator.android.iptv.util.AppUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Response;

@SuppressLint("HandlerLeak")
public class NewSecondStarActivity extends Activity implements View.OnFocusChangeListener, ExtendRecyclerView.OnFirstKeyUpListener, View.OnClickListener, SecondAdapter.CallBackListener {

    private LeftAdapter mLeftAdapter;
    private SecondAdapter mRightAdapter;
    private ExtendRecyclerView vRightRecycler;
    /**
     * Backing list handed to SecondAdapter at construction, so it is always changed in place and
     * followed by a notify call; replacing the reference would detach it from the adapter.
     */
    private ArrayList<VodBean.DataBean> mRightData = new ArrayList<>();
    /**
     * Backing list of LeftAdapter; its indices are the positions used by mPosition, by the keys of
     * mAllData and by the "classId_index" cache key.
     */
    private ArrayList<ItemLeftDataBean> mLeftData = new ArrayList<>();
    /**
     * Index of the left entry whose data the grid should show; set on selection, on click and in
     * loadItemList, and compared with arg1 of RIGHT_DATA_SUCCESS to drop replies for an entry the
     * user has left.
     */
    private int mPosition = 0;
    /**
     * Parsed from Main_model.Second_Info in initData; null when no JSON was stored for mClassId.
     */
    private SecondModelBean.DataBean mSecondModel;
    private RecyclerView vFilterRecycler1;
    private RecyclerView vFilterRecycler2;
    private RecyclerView vFilterRecycler3;
    private RecyclerView vFilterRecycler4;
    private RecyclerView vFilterRecycler5;
    private TextView vFilterType1;
    private TextView vFilterType2;
    private TextView vFilterType3;
    private TextView vFilterType4;
    private TextView vFilterType5;

    private ItemLableAdapter mFilterAdapter1;
    private ItemLableAdapter mFilterAdapter2;
    private ItemLableAdapter mFilterAdapter3;
    private ItemLableAdapter mFilterAdapter4;
    private ItemLableAdapter mFilterAdapter5;
    private LinearLayout vFilterLayout;

    /**
     * Slot i holds the id of the selected label in filter row i+1, or 0 when that row has nothing
     * selected, so a label whose id is 0 cannot be tracked as selected; sent to
     * Parameter.getFilterDataResultParam together with mCheckGroupName.
     */
    private int[] mCheckFilterId = new int[5];
    /**
     * Query prefix for each filter row from getTypeName; slots of rows that were never built stay
     * null.
     */
    private String[] mCheckGroupName = new String[5];
    /**
     * Keyed by left index; initData puts an empty list for each entry and RIGHT_DATA_SUCCESS
     * replaces it with the filtered items it shows.
     */
    private TreeMap<Integer, List<VodBean.DataBean>> mAllData = new TreeMap<>(); // 所有数据结合

    private ListView vLeftList;
    private LinearLayout vSearch;
    private LinearLayout vFilter;
    /**
     * Next page to request for filter results; set back to 1 for each new filter query and raised
     * by one after each non-empty page.
     */
    private int mFilterPageNum = 1;
    private int mTypePageNum = 1;
    /**
     * Gate for onLoadMore: cleared after an empty or unsuccessful filter page and every time
     * loadItemList switches entry, set again after a non-empty filter page.
     */
    private boolean mHasMore = true;
    /**
     * Values of Message.what handled by mHandler; they must stay distinct from
     * MSG_CODE_DELAY_REFRESH_LIST and LOAD_LIST_DELAY (108, 109).
     */
    private final int RIGHT_DATA_SUCCESS = 100, RIGHT_DATA_FAILED = 101, RIGHT_DATA_EXCEPTION = 102,
            RIGHT_FILTER_LIST_SUCCESS = 103, RIGHT_FILTER_LIST_EXCEPTION = 104, RIGHT_FILTER_LIST_FAILED = 105;
    /**
     * 1 after a left-entry fetch succeeds, 2 after a filter request succeeds; decides whether
     * focusing or clicking the filter button clears the label selections and which branch
     * onLoadMore takes.
     */
    private int mRightType = 1;// 1 正常
    private DbUtil mDb;
    /**
     * In-flight flags that keep onLoadMore from starting a second request; cleared in the request
     * callbacks and in loadItemList.
     */
    private boolean mFilterIsLoad = false, mTypeIsLoad = false;
    private int mClassId;
    private TextView vMovieCount;
    private TextView vResultEmpty;
    private ImageView vLoadingAnim;
    /**
     * Path of the latest left-entry request, which is also its OkHttp tag; a reply whose path
     * differs is ignored, and getFilterData sets it to null so that a pending entry reply is
     * ignored too.
     */
    private String currentApi;
    private LinearLayout vTotalLay;
    private ImageView vDownDirector;

    /**
     * 隐藏的布局
     */
    private LinearLayout vHideLayout;
    /**
     * Filter and search buttons of the top bar that setTopBtnLayoutVisible shows.
     */
    private LinearLayout vHideFilterLayout; // 筛选
    private LinearLayout vHideSearchLayout; // 搜索

    /**
     * Opens this screen for one category; initData reads the "classId" extra back with 0 as the
     * default.
     */
    public static void nativeToNewSecondActivity(Context context, int classId) {
        System.out.println("---==staticActivity");
        Intent intent = new Intent(context, NewSecondStarActivity.class);
        intent.putExtra("classId", classId);
        context.startActivity(intent);
    }

    /**
     * initViews must run before initData, because initData notifies the adapters created there and
     * requests focus on vFilter.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_second);
        initViews();
        initData();
    }

    private void initViews() {

        vDownDirector = (ImageView) findViewById(R.id.iv_down_direct);

        vResultEmpty = (TextView) findViewById(R.id.tv_empty);
        vLoadingAnim = (ImageView) findViewById(R.id.loading_anim);
        // The loading view's background must be an AnimationDrawable or this cast throws; it is
        // started once here and afterwards only its visibility changes.
        AnimationDrawable ado = (AnimationDrawable) vLoadingAnim.getBackground();
        ado.start();
        vMovieCount = (TextView) findViewById(R.id.tv_count);
        vTotalLay = (LinearLayout) findViewById(R.id.ll_total_lay);
        // 隐藏的布局
        vHideLayout = (LinearLayout) findViewById(R.id.ll_hide_lay);
        vHideFilterLayout = (LinearLayout) findViewById(R.id.ll_hide_filter_lay);
        vHideFilterLayout.setOnClickListener(this);
        vHideFilterLayout.setOnFocusChangeListener(this);
        vHideSearchLayout = (LinearLayout) findViewById(R.id.ll_hide_search_lay);
        vHideSearchLayout.setOnClickListener(this);
        vHideSearchLayout.setOnFocusChangeListener(this);

        // 筛选布局
        vSearch = (LinearLayout) findViewById(R.id.ll_sousuo);
        vSearch.setOnFocusChangeListener(this);
        vSearch.setOnClickListener(this);
        vFilter = (LinearLayout) findViewById(R.id.ll_shaixuan);
        vFilter.setOnFocusChangeListener(this);
        vFilter.setOnClickListener(this);

        // 左边列表
        vLeftList = (ListView) findViewById(R.id.left_list);
        mLeftAdapter = new LeftAdapter(this, mLeftData);
        vLeftList.setAdapter(mLeftAdapter);
        vLeftList.setOnFocusChangeListener(this);
        // Each D-pad move cancels the pending LOAD_LIST_DELAY and posts a new one 500 ms out, so
        // running quickly over entries 0, 1 and 2 loads only entry 2, once focus rests there.
        vLeftList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mPosition = position;
                mHandler.removeMessages(LOAD_LIST_DELAY);

                Message message = mHandler.obtainMessage();
                message.arg1 = position;
                message.what = LOAD_LIST_DELAY;
                mHandler.sendMessageDelayed(message, 500);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // A click loads only when it targets an entry other than mPosition; since onItemSelected
        // has usually set mPosition already, clicking the focused entry does not start a second
        // load.
        vLeftList.setOnItemClickListener((parent, view, position, id) -> {
            vLeftList.requestFocus();
            if (mPosition != position) {
                mHandler.removeMessages(LOAD_LIST_DELAY);

                Message message = mHandler.obtainMessage();
                message.arg1 = position;
                message.what = LOAD_LIST_DELAY;
                mHandler.sendMessageDelayed(message, 500);
                mPosition = position;
            }
        });


        // recyclerview
        vRightRecycler = (ExtendRecyclerView) findViewById(R.id.recycler);
        // Five columns per row, which is why onKeyDown treats a position that is a multiple of 5
        // as the left edge.
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        vRightRecycler.setLayoutManager(manager);
        // No item animator, so replacing or appending grid items draws without change animations.
        vRightRecycler.setItemAnimator(null);
        mRightAdapter = new SecondAdapter(this, mRightData, this);
        vRightRecycler.setAdapter(mRightAdapter);
        vRightRecycler.setFirstUpListener(this);
        vRightRecycler.setFocusable(true);
        // mScrollStop is true only while the grid is idle; onFirstKeyUp reveals the top bar only
        // in that state.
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


        // 筛选
        vFilterLayout = (LinearLayout) findViewById(R.id.filter_layout);

        vFilterRecycler1 = (RecyclerView) findViewById(R.id.recycler_filter1);
        vFilterType1 = (TextView) findViewById(R.id.tv_filter_tv1);
        // Each filter row scrolls horizontally; its container is made visible only by the matching
        // loadFilterListN.
        vFilterRecycler1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        vFilterRecycler2 = (RecyclerView) findViewById(R.id.recycler_filter2);
        vFilterType2 = (TextView) findViewById(R.id.tv_filter_tv2);
        vFilterRecycler2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        vFilterRecycler3 = (RecyclerView) findViewById(R.id.recycler_filter3);
        vFilterType3 = (TextView) findViewById(R.id.tv_filter_tv3);
        vFilterRecycler3.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        vFilterRecycler4 = (RecyclerView) findViewById(R.id.recycler_filter4);
        vFilterType4 = (TextView) findViewById(R.id.tv_filter_tv4);
        vFilterRecycler4.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        vFilterRecycler5 = (RecyclerView) findViewById(R.id.recycler_filter5);
        vFilterType5 = (TextView) findViewById(R.id.tv_filter_tv5);
        vFilterRecycler5.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));


        // Picks selector and background drawables for the left list and the buttons based on three
        // package names, with a default set for any other package; in the first branch the search
        // button is made INVISIBLE, which keeps its space in the layout.
        try {
            String pkgname = this.getPackageName();
            if (pkgname.equals("com.yby.vod.v6.indonesia")) {
                vLeftList.setSelector(R.drawable.left_list_item_bg_selector_blue);
                vSearch.setBackgroundResource(R.drawable.left_list_item_bg_selector_blue);
                vFilter.setBackgroundResource(R.drawable.left_list_item_bg_selector_blue);

                vHideSearchLayout.setBackgroundResource(R.drawable.filter_select_bg_blue_selctor);
                vHideFilterLayout.setBackgroundResource(R.drawable.filter_select_bg_blue_selctor);

                vSearch.setVisibility(View.INVISIBLE);
            } else if (pkgname.equals("com.yby.vod.v6.star")) {
                vLeftList.setSelector(R.drawable.left_list_item_bg_selector_star);
                vSearch.setBackgroundResource(R.drawable.left_list_item_bg_selector_star);
                vFilter.setBackgroundResource(R.drawable.left_list_item_bg_selector_star);
                vHideSearchLayout.setBackgroundResource(R.drawable.filter_select_bg_star_selctor);
                vHideFilterLayout.setBackgroundResource(R.drawable.filter_select_bg_star_selctor);


            } else if (pkgname.equals("com.yby.vod.v6.shark")) {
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
     * Builds the left list and the filter rows from stored JSON, then triggers loading of the
     * first entry by injecting a DPAD_DOWN key.
     */
    private void initData() {
        mDb = new DbUtil(this);
        // 获取对应的栏目名下的数据
        mClassId = getIntent().getIntExtra("classId", 0);
        // The stored JSON for this category holds speList, the left entries, and scrList, the
        // filter groups; a missing entry gives null, which Gson turns into a null model.
        String secondJson = Main_model.Second_Info.get(mClassId);
        try {
            mSecondModel = new Gson().fromJson(secondJson, new TypeToken<SecondModelBean.DataBean>() {
            }.getType());
            if (mSecondModel != null && mSecondModel.getSpeList() != null) {

                // filterItemLeftDataBean may drop entries, so an index in mLeftData need not match
                // the same index in speList.
                mLeftData.addAll(filterItemLeftDataBean(mSecondModel.getSpeList()));
            }

            // Nine or more entries show the down-arrow hint.
            if (mLeftData.size() >= 9) {
                vDownDirector.setVisibility(View.VISIBLE);
            }

            mLeftAdapter.notifyDataSetChanged();

            // 为每个左侧条目放入空的数据列表
            for (int i = 0; i < mLeftData.size(); i++) {
                mAllData.put(i, new ArrayList<VodBean.DataBean>());
            }


            // Focus goes to the filter button first; the DPAD_DOWN injected 500 ms later reaches
            // onKeyDown while vFilter has focus, which calls loadItemList(0) and then lets the
            // default key handling run.
            vFilter.requestFocus();

            // 发送一个向下的操作
            vMovieCount.postDelayed(() -> new Thread(() -> {
                try {
                    new Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_DOWN);

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }).start(), 500);

            // Groups go to filter rows in list order, so group 0 feeds row 1 and slot 0 of
            // mCheckFilterId; a group count other than 1 to 5 sets up no row.
            List<SecondModelBean.DataBean.ScrListBean> scrListBeans = mSecondModel.getScrList();

            if (scrListBeans != null) {

                if (scrListBeans.size() == 1) {
                    loadFilterList1(scrListBeans.get(0).getList(), scrListBeans.get(0).getName(), scrListBeans.get(0).getId());
                } else if (scrListBeans.size() == 2) {

                    loadFilterList1(scrListBeans.get(0).getList(), scrListBeans.get(0).getName(), scrListBeans.get(0).getId());
                    loadFilterList2(scrListBeans.get(1).getList(), scrListBeans.get(1).getName(), scrListBeans.get(1).getId());
                } else if (scrListBeans.size() == 3) {

                    loadFilterList1(scrListBeans.get(0).getList(), scrListBeans.get(0).getName(), scrListBeans.get(0).getId());
                    loadFilterList2(scrListBeans.get(1).getList(), scrListBeans.get(1).getName(), scrListBeans.get(1).getId());
                    loadFilterList3(scrListBeans.get(2).getList(), scrListBeans.get(2).getName(), scrListBeans.get(2).getId());

                } else if (scrListBeans.size() == 4) {

                    loadFilterList1(scrListBeans.get(0).getList(), scrListBeans.get(0).getName(), scrListBeans.get(0).getId());
                    loadFilterList2(scrListBeans.get(1).getList(), scrListBeans.get(1).getName(), scrListBeans.get(1).getId());
                    loadFilterList3(scrListBeans.get(2).getList(), scrListBeans.get(2).getName(), scrListBeans.get(2).getId());
                    loadFilterList4(scrListBeans.get(3).getList(), scrListBeans.get(3).getName(), scrListBeans.get(3).getId());

                } else if (scrListBeans.size() == 5) {

                    loadFilterList1(scrListBeans.get(0).getList(), scrListBeans.get(0).getName(), scrListBeans.get(0).getId());
                    loadFilterList2(scrListBeans.get(1).getList(), scrListBeans.get(1).getName(), scrListBeans.get(1).getId());
                    loadFilterList3(scrListBeans.get(2).getList(), scrListBeans.get(2).getName(), scrListBeans.get(2).getId());
                    loadFilterList4(scrListBeans.get(3).getList(), scrListBeans.get(3).getName(), scrListBeans.get(3).getId());
                    loadFilterList5(scrListBeans.get(4).getList(), scrListBeans.get(4).getName(), scrListBeans.get(4).getId());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Message codes for the two 500 ms delays: the entry selection debounce and the network fetch
     * that follows a cache miss.
     */
    private final int MSG_CODE_DELAY_REFRESH_LIST = 108, LOAD_LIST_DELAY = 109;

    /**
     * Built with the no-argument constructor while the activity's fields are initialised on the
     * main thread, so every message runs on the main looper; this is where network results become
     * view changes.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // obj carries the decrypted JSON array of items and arg1 the left index it was
                // fetched for.
                case RIGHT_DATA_SUCCESS:

                    try {
                        vLoadingAnim.setVisibility(View.GONE);
                        vResultEmpty.setVisibility(View.GONE);
                        vRightRecycler.setVisibility(View.VISIBLE);

                        String onResp = (String) msg.obj;


                        int position = msg.arg1;
                        Type type = new TypeToken<List<VodBean.DataBean>>() {
                        }.getType();
                        List<VodBean.DataBean> dataBeanList = GsonFactory.getSingletonGson().fromJson(onResp, type);
                        Debuger.printfError("index--" + position + "---mPosition--" + mPosition);

                        // The loading, empty and grid views are already updated above, but the
                        // items are applied only if the user is still on the same entry; a reply
                        // for entry 2 that arrives after a move to entry 4 changes nothing in the
                        // grid.
                        if (dataBeanList != null && !dataBeanList.isEmpty() && position == mPosition) {


                            List<VodBean.DataBean> tempData = filterData(dataBeanList);

                            mRightData.clear();
                            mRightData.addAll(tempData);
                            mRightAdapter.notifyDataSetChanged();

                            // Stores the items after filterData, the same list shown in the grid.
                            mAllData.put(position, tempData);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                // obj is the text supplied by the failed request, shown as is.
                case RIGHT_DATA_FAILED:
                    vLoadingAnim.setVisibility(View.GONE);
                    Toast.makeText(NewSecondStarActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    break;

                case RIGHT_DATA_EXCEPTION:
                    vLoadingAnim.setVisibility(View.GONE);
                    Toast.makeText(NewSecondStarActivity.this, "Code:900", Toast.LENGTH_SHORT).show();
                    break;

                // obj is the full response JSON, with a code and a data list; code 0 with non-null
                // data counts as success.
                case RIGHT_FILTER_LIST_SUCCESS:

                    try {
                        vLoadingAnim.setVisibility(View.GONE);
                        String result = (String) msg.obj;
                        VodBean vodBean = new Gson().fromJson(result, new TypeToken<VodBean>() {
                        }.getType());

                        if (vodBean.getCode() == 0 && vodBean.getData() != null) {

                            List<VodBean.DataBean> tempData = filterData(vodBean.getData());
                            // Page 1 replaces the grid, or shows the empty view when the server
                            // returned no items; later pages append and notify only the new range,
                            // e.g. 20 items shown and 10 arriving gives
                            // notifyItemRangeInserted(20, 10).
                            if (mFilterPageNum == 1) {
                                if (vodBean.getData().size() > 0) {
                                    vResultEmpty.setVisibility(View.GONE);
                                    vRightRecycler.setVisibility(View.VISIBLE);
                                    mRightData.clear();
                                    mRightData.addAll(tempData);
                                    mRightAdapter.notifyDataSetChanged();

                                } else {
                                    vResultEmpty.setVisibility(View.VISIBLE);
                                    vRightRecycler.setVisibility(View.GONE);
                                }

                            } else {
                                int size = mRightData.size();
                                mRightData.addAll(tempData);
                                mRightAdapter.notifyItemRangeInserted(size, tempData.size());
                            }

                            // A non-empty page advances the page number and allows another
                            // load-more; an empty page ends paging for this query.
                            if (vodBean.getData().size() > 0) {
                                mFilterPageNum++;
                                mHasMore = true;
                            } else {
                                mHasMore = false;
                            }
                        } else {
                            mHasMore = false;
                        }
                    } catch (Exception e) {
                        // A parse error is reported through the same exception message as other
                        // filter failures.
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(RIGHT_FILTER_LIST_EXCEPTION);
                    }

                    break;

                case RIGHT_FILTER_LIST_EXCEPTION:
                    vLoadingAnim.setVisibility(View.GONE);
                    Toast.makeText(NewSecondStarActivity.this, "Code:1000", Toast.LENGTH_SHORT).show();
                    break;

                case RIGHT_FILTER_LIST_FAILED:
                    vLoadingAnim.setVisibility(View.GONE);
                    Toast.makeText(NewSecondStarActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    break;

                // obj carries the left id as a boxed Integer and arg1 the index; the fetch always
                // uses HOST_MAIN5.
                case MSG_CODE_DELAY_REFRESH_LIST:
                    int leftId = (int) msg.obj;
                    int index = msg.arg1;
                    getRightList(InterfaceConfig.HOST_MAIN5, index, leftId);
                    break;


                // Fires 500 ms after the last selection change of the left list.
                case LOAD_LIST_DELAY:
                    loadItemList(msg.arg1);
                    break;


            }
        }
    };


    /**
     * Shared by the filter button, the left list, the two top-bar buttons and the search button,
     * told apart by view id.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        try {

            // Gaining focus opens the filter panel and, while the grid holds entry data, clears
            // every label so a new filter starts empty; the total line is hidden both on gain and
            // on loss.
            if (v.getId() == R.id.ll_shaixuan) {
                if (hasFocus) {
                    vFilterLayout.setVisibility(View.VISIBLE);
                    if (mRightType == 1) {
                        resetFilterLayoutData();
                    }
                }
                vTotalLay.setVisibility(View.GONE);
                if (hasFocus) {
                    if (mLeftData.size() > mPosition) {
                        // 再次聚焦去除原本颜色
                        View selectView = vLeftList.getChildAt(mPosition);
                        selectView.setBackground(null);
                    }
                }
            } else if (v.getId() == R.id.left_list) {
                vTotalLay.setVisibility(View.VISIBLE);

                if (!hasFocus) {
                    mLeftAdapter.notifyDataSetChanged(mPosition);

                } else {
                    mLeftAdapter.notifyDataSetChanged(-1);
                    // 去除筛选
                    vFilterLayout.setVisibility(View.GONE);
                }
            } else if (v.getId() == R.id.ll_hide_search_lay || v.getId() == R.id.ll_hide_filter_lay) {
                // 判断是否两个view都已经失去焦点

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

    //----------------------------------------------------------筛选数据-------------------------------------------------------------------------------
    private void loadFilterList1(List<SecondModelBean.DataBean.ListBean> list, String groupName, int groupType) {
        // Builds row 1: the label list, its title, its query prefix in slot 0, and a click handler
        // that lets at most one label of the row stay selected and starts a new filter query from
        // page 1.
        findViewById(R.id.ll_filter_layout1).setVisibility(View.VISIBLE);
        mCheckGroupName[0] = getTypeName(groupType);
        vFilterType1.setText(groupName);
        // Example: the row holds ids 5 and 7 with 5 selected; clicking 7 selects it, the loop
        // finds 5 and deselects it, and slot 0 becomes 7; clicking 7 again deselects it and sets
        // slot 0 to 0. Each click issues getFilterData(false).
        mFilterAdapter1 = new ItemLableAdapter(NewSecondStarActivity.this, list, new FilterLableAdapter.LableItemClickListener() {
            @Override
            public void onLableItemClick(int position) {
                boolean state = mFilterAdapter1.getFilterAdapterList().get(position).isSelect();
                mFilterAdapter1.getFilterAdapterList().get(position).setSelect(!state);

                if (mFilterAdapter1.getFilterAdapterList().get(position).isSelect()) {
                    if (mCheckFilterId[0] != 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (mFilterAdapter1.getFilterAdapterList().get(i).getId() == mCheckFilterId[0]) {
                                mFilterAdapter1.getFilterAdapterList().get(i).setSelect(false);
                                mFilterAdapter1.notifyItemChanged(i);
                                break;
                            }
                        }
                    }

                    // Reads the id from list while the selection state lives in the adapter's
                    // list, so both must keep the same order.
                    mCheckFilterId[0] = list.get(position).getId();
                } else {
                    mCheckFilterId[0] = 0;
                }
                mFilterAdapter1.notifyItemChanged(position);

                getFilterData(false);
            }
        });
        vFilterRecycler1.setAdapter(mFilterAdapter1);
    }

    /**
     * Same as row 1, for row 2 and slot 1 of mCheckFilterId and mCheckGroupName.
     */
    private void loadFilterList2(List<SecondModelBean.DataBean.ListBean> list, String type, int groupType) {
        findViewById(R.id.ll_filter_layout2).setVisibility(View.VISIBLE);
        vFilterType2.setText(type);
        mCheckGroupName[1] = getTypeName(groupType);
        mFilterAdapter2 = new ItemLableAdapter(NewSecondStarActivity.this, list, new FilterLableAdapter.LableItemClickListener() {
            @Override
            public void onLableItemClick(int position) {
                boolean state = mFilterAdapter2.getFilterAdapterList().get(position).isSelect();
                mFilterAdapter2.getFilterAdapterList().get(position).setSelect(!state);

                if (mFilterAdapter2.getFilterAdapterList().get(position).isSelect()) {
                    if (mCheckFilterId[1] != 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (mFilterAdapter2.getFilterAdapterList().get(i).getId() == mCheckFilterId[1]) {

                                mFilterAdapter2.getFilterAdapterList().get(i).setSelect(false);
                                mFilterAdapter2.notifyItemChanged(i);
                                break;
                            }
                        }
                    }

                    // Assumes the adapter's list and list share the same order, as in row 1.
                    mCheckFilterId[1] = list.get(position).getId();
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
     * Same as row 1, for row 3 and slot 2.
     */
    private void loadFilterList3(List<SecondModelBean.DataBean.ListBean> list, String type, int groupType) {
        findViewById(R.id.ll_filter_layout3).setVisibility(View.VISIBLE);
        vFilterType3.setText(type);
        mCheckGroupName[2] = getTypeName(groupType);

        mFilterAdapter3 = new ItemLableAdapter(NewSecondStarActivity.this, list, new FilterLableAdapter.LableItemClickListener() {
            @Override
            public void onLableItemClick(int position) {
                boolean state = mFilterAdapter3.getFilterAdapterList().get(position).isSelect();
                mFilterAdapter3.getFilterAdapterList().get(position).setSelect(!state);

                if (mFilterAdapter3.getFilterAdapterList().get(position).isSelect()) {
                    if (mCheckFilterId[2] != 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (mFilterAdapter3.getFilterAdapterList().get(i).getId() == mCheckFilterId[2]) {

                                mFilterAdapter3.getFilterAdapterList().get(i).setSelect(false);
                                mFilterAdapter3.notifyItemChanged(i);
                                break;
                            }
                        }
                    }

                    mCheckFilterId[2] = list.get(position).getId();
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
     * Same as row 1, for row 4 and slot 3, written as a lambda.
     */
    private void loadFilterList4(List<SecondModelBean.DataBean.ListBean> list, String type, int groupType) {
        findViewById(R.id.ll_filter_layout4).setVisibility(View.VISIBLE);
        vFilterType4.setText(type);
        mCheckGroupName[3] = getTypeName(groupType);

        mFilterAdapter4 = new ItemLableAdapter(NewSecondStarActivity.this, list, position -> {
            boolean state = mFilterAdapter4.getFilterAdapterList().get(position).isSelect();
            mFilterAdapter4.getFilterAdapterList().get(position).setSelect(!state);

            if (mFilterAdapter4.getFilterAdapterList().get(position).isSelect()) {
                if (mCheckFilterId[3] != 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (mFilterAdapter4.getFilterAdapterList().get(i).getId() == mCheckFilterId[3]) {

                            mFilterAdapter4.getFilterAdapterList().get(i).setSelect(false);
                            mFilterAdapter4.notifyItemChanged(i);
                            break;
                        }
                    }
                }

                mCheckFilterId[3] = list.get(position).getId();
            } else {
                mCheckFilterId[3] = 0;
            }
            mFilterAdapter4.notifyItemChanged(position);

            getFilterData(false);
        });
        vFilterRecycler4.setAdapter(mFilterAdapter4);
    }

    /**
     * Same as row 1, for row 5 and slot 4.
     */
    private void loadFilterList5(List<SecondModelBean.DataBean.ListBean> list, String type, int groupType) {
        findViewById(R.id.ll_filter_layout5).setVisibility(View.VISIBLE);
        vFilterType5.setText(type);

        mCheckGroupName[4] = getTypeName(groupType);
        mFilterAdapter5 = new ItemLableAdapter(NewSecondStarActivity.this, list, new FilterLableAdapter.LableItemClickListener() {
            @Override
            public void onLableItemClick(int position) {
                boolean state = mFilterAdapter5.getFilterAdapterList().get(position).isSelect();
                mFilterAdapter5.getFilterAdapterList().get(position).setSelect(!state);

                if (mFilterAdapter5.getFilterAdapterList().get(position).isSelect()) {
                    if (mCheckFilterId[4] != 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (mFilterAdapter5.getFilterAdapterList().get(i).getId() == mCheckFilterId[4]) {

                                mFilterAdapter5.getFilterAdapterList().get(i).setSelect(false);
                                mFilterAdapter5.notifyItemChanged(i);
                                break;
                            }
                        }
                    }

                    mCheckFilterId[4] = list.get(position).getId();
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
     * 获取筛选后的数据
     */
    private void getFilterData(boolean isLoadMore) {
        // A new query starts at page 1; load-more keeps the page number that the last non-empty
        // page left.
        if (!isLoadMore)
            mFilterPageNum = 1;
        // A pending left-entry request is cancelled, and a reply already on its way is dropped.
        OkHttpUtils.getInstance().cancelTag(currentApi);
        currentApi = null;
        vLoadingAnim.setVisibility(View.VISIBLE);
        // Sends the category, the page and all five slots with their prefixes; the current time in
        // milliseconds goes as a string argument.
        OkHttpTools.doPost(InterfaceConfig.HOST_MAIN, InterfaceConfig.INTERFACE_API.FILTER_RESULT,
                Parameter.getFilterDataResultParam(mClassId, mFilterPageNum, mCheckFilterId, mCheckGroupName), System.currentTimeMillis() + "",
                new OkHttpTools.HttpCallBack() {
                    @Override
                    public void onSuccess(String onResp) {
                        try {
                            // Marks the grid as showing filter results, so onLoadMore pages
                            // through this query and focusing the filter button no longer clears
                            // the labels.
                            mRightType = 2;
                            Message message = mHandler.obtainMessage();
                            message.what = RIGHT_FILTER_LIST_SUCCESS;
                            message.obj = onResp;
                            mHandler.sendMessage(message);
                            // Clearing the in-flight flag lets the next scroll to the bottom
                            // request another page.
                            mFilterIsLoad = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(RIGHT_FILTER_LIST_EXCEPTION);
                        }

                    }

                    @Override
                    public void onFailure(String message) {
                        Message message1 = mHandler.obtainMessage();
                        message1.what = RIGHT_FILTER_LIST_FAILED;
                        // A null or empty failure message becomes "", which the handler shows as a
                        // toast.
                        message1.obj = TextUtils.isEmpty(message) ? "" : message;
                        mHandler.sendMessage(message1);
                        mFilterIsLoad = false;
                    }
                });
    }


    //----------------------------------------------------------类型-------------------------------------------------------------------------------


    /**
     * 请求接口数据
     */
    private void getRightList(String host, int index, int leftId) {

        // A new entry request cancels the previous one by its tag, so only one entry fetch is
        // pending at a time.
        if (!StringUtil.isBlank(currentApi)) {
            OkHttpUtils.getInstance().cancelTag(currentApi);
        }

        vLoadingAnim.setVisibility(View.VISIBLE);

        // The file path combines InterfaceConfig.pkgId, the category and the left id, and doubles
        // as the request tag and the value stored in currentApi.
        String api = "/quartz6/file/vodspe/" + InterfaceConfig.pkgId + "_" + mClassId + "_" + leftId + ".txt";

        currentApi = api;

        String url;
        // If PLAY_DOMAIN maps the host, the request goes to the mapped domain while the "host"
        // header still carries the original host; otherwise it goes to the host directly.
        if (TextUtils.isEmpty(InterfaceConfig.PLAY_DOMAIN.get(host))) {
            url = "http://" + host + api;
        } else {
            url = "http://" + InterfaceConfig.PLAY_DOMAIN.get(host) + api;
        }

        Debuger.printfError("url---", url);

        OkHttpUtils.get(url)
                .headers("host", host)
                .tag(api)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {

                            // A reply is used only while its path is still currentApi; a blank
                            // body for the current request is reported as an exception.
                            if (!StringUtil.isBlank(s) && api.equals(currentApi)) {

                                // The body is decrypted with AES, using characters 8 to 23 of the
                                // MD5 value of InterfaceConfig.secretKey, 16 characters, as the
                                // key.
                                String onResp = AESUtils.decrypt(s, MD5Utils.getMd5Value(InterfaceConfig.secretKey).substring(8, 24));

                                mRightType = 1;
                                Message message = mHandler.obtainMessage();
                                message.what = RIGHT_DATA_SUCCESS;
                                message.obj = onResp;
                                message.arg1 = index;
                                mHandler.sendMessage(message);
                                mTypeIsLoad = false;


                                // Caches the decrypted JSON under "classId_index", the same key
                                // loadItemList reads, so returning to the entry later skips the
                                // network; e.g. class 12, index 3 is stored as "12_3".
                                mDb.SaveJsonTxt(mClassId + "_" + index, mClassId + "_" + index, onResp);

                            } else if (api.equals(currentApi)) {
                                mHandler.sendEmptyMessage(RIGHT_DATA_EXCEPTION);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(RIGHT_DATA_EXCEPTION);
                        }

                    }

                    // Errors are reported without checking currentApi, so a failure of any entry
                    // request shows a toast.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Message message = mHandler.obtainMessage();
                        message.what = RIGHT_DATA_FAILED;
                        message.obj = "100004";
                        mHandler.sendMessage(message);

                        mTypeIsLoad = false;

                    }
                });
    }


    /**
     * Returning true consumes the key; every other path falls through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // MENU opens the filter panel and focuses the first label of row 1, if that label is laid
        // out.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            vFilterLayout.setVisibility(View.VISIBLE);
            View firstFilter = vFilterRecycler1.getChildAt(0);
            if (firstFilter != null) {
                firstFilter.requestFocus();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && vFilterLayout.getVisibility() == View.GONE && mRightAdapter.getPosition() % 5 == 0) {
            // With the filter panel hidden and a grid position that is a multiple of 5, the first
            // column, LEFT moves focus to the left list instead of leaving the grid.
            vLeftList.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && vFilterLayout.getVisibility() == View.VISIBLE) {

            // LEFT on the first label of row 1, 3, 4 or 5 sends focus back to the filter button.
            if (mFilterAdapter1 != null && mFilterAdapter1.isFirst() && vFilterRecycler1.hasFocus()) {
                vFilter.requestFocus();
                return true;
            }

            if (mFilterAdapter3 != null && mFilterAdapter3.isFirst() && vFilterRecycler3.hasFocus()) {
                vFilter.requestFocus();
                return true;
            }

            if (mFilterAdapter4 != null && mFilterAdapter4.isFirst() && vFilterRecycler4.hasFocus()) {
                vFilter.requestFocus();
                return true;
            }

            if (mFilterAdapter5 != null && mFilterAdapter5.isFirst() && vFilterRecycler5.hasFocus()) {
                vFilter.requestFocus();
                return true;
            }


        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && vFilter.hasFocus()) {
            // DOWN while the filter button has focus loads entry 0, then still passes the key on;
            // this is the path taken by the key injected in initData.
            loadItemList(0);
        }

        return super.onKeyDown(keyCode, event);
    }

    private int mUpCount;
    private boolean mScrollStop = true;

    /**
     * Counts the calls from ExtendRecyclerView; the second call while the grid is idle shows the
     * top bar. If the second call comes while scrolling, the count stays at 2 and the third call
     * resets it to 0, so two more calls are needed.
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

    /**
     * 最上方显示筛选和搜索
     */
    private void setTopBtnLayoutVisible() {
        // Shows the top bar with its filter button focused, closes the filter panel, shows the
        // total line and restarts the count.
        vHideLayout.setVisibility(View.VISIBLE);
        vHideFilterLayout.requestFocus();
        vFilterLayout.setVisibility(View.GONE);
        vTotalLay.setVisibility(View.VISIBLE);
        mUpCount = 0;
    }

    /**
     * 是否显示搜索过滤布局
     */
    private void setHideLayoutVisible(boolean isShow) {
        // Shows or hides the top bar.
        vHideLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Handles clicks on the search, filter and top-bar buttons; the top-bar buttons also hide the
     * bar.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_sousuo) {
            vSearch.requestFocus();
            skipToSearch();

        } else if (v.getId() == R.id.ll_hide_filter_lay) {
            // The top bar hides only if row 1 has a laid-out first label that can take focus.
            vFilterLayout.setVisibility(View.VISIBLE);
            View layout = vFilterRecycler1.getChildAt(0);
            if (layout != null) {
                layout.requestFocus();
                setHideLayoutVisible(false);
            }

        } else if (v.getId() == R.id.ll_hide_search_lay) {
            skipToSearch();
            setHideLayoutVisible(false);


        } else if (v.getId() == R.id.ll_shaixuan) {
            // Does what focusing the filter button does, with a null check on the row view.
            vFilter.requestFocus();
            vFilterLayout.setVisibility(View.VISIBLE);
            if (mRightType == 1) {
                resetFilterLayoutData();
            }

            vTotalLay.setVisibility(View.GONE);
            if (mLeftData.size() > mPosition) {
                // 再次聚焦去除原本颜色
                View selectView = vLeftList.getChildAt(mPosition);
                if (selectView != null)
                    selectView.setBackground(null);
            }

        }
    }

    /**
     * BACK first closes the top bar if it is shown; only then does it leave the screen.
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
     * Opens NewSearchActivity with the category under the "id" extra.
     */
    private void skipToSearch() {
        Intent intent = new Intent();
        intent.putExtra("id", mClassId);
        intent.setClass(NewSecondStarActivity.this, NewSearchActivity.class);
        startActivity(intent);
    }

    /**
     * 选择当前条目以后关闭筛选条件
     */
    @Override
    public void onCallBack() {
        // Called by SecondAdapter through CallBackListener; closes the filter panel.
        vFilterLayout.setVisibility(View.GONE);
    }


    /**
     * Deselects every selected label in each row that was built and sets all five slots to 0; rows
     * never built have null adapters and are skipped, and no request is sent.
     */
    private void resetFilterLayoutData() {
        /**第一组数据***/

        if (mFilterAdapter1 != null) {
            for (int i = 0; i < mFilterAdapter1.getFilterAdapterList().size(); i++) {
                if (mFilterAdapter1.getFilterAdapterList().get(i).isSelect()) {
                    mFilterAdapter1.getFilterAdapterList().get(i).setSelect(false);
                    mFilterAdapter1.notifyItemChanged(i);
                }
            }
        }

        /**第二组数据***/

        if (mFilterAdapter2 != null) {
            for (int i = 0; i < mFilterAdapter2.getFilterAdapterList().size(); i++) {
                if (mFilterAdapter2.getFilterAdapterList().get(i).isSelect()) {
                    mFilterAdapter2.getFilterAdapterList().get(i).setSelect(false);
                    mFilterAdapter2.notifyItemChanged(i);
                }
            }
        }

        /**第三组数据***/

        if (mFilterAdapter3 != null) {
            for (int i = 0; i < mFilterAdapter3.getFilterAdapterList().size(); i++) {
                if (mFilterAdapter3.getFilterAdapterList().get(i).isSelect()) {
                    mFilterAdapter3.getFilterAdapterList().get(i).setSelect(false);
                    mFilterAdapter3.notifyItemChanged(i);
                }
            }
        }


        /**第四组数据***/

        if (mFilterAdapter4 != null) {
            for (int i = 0; i < mFilterAdapter4.getFilterAdapterList().size(); i++) {
                if (mFilterAdapter4.getFilterAdapterList().get(i).isSelect()) {
                    mFilterAdapter4.getFilterAdapterList().get(i).setSelect(false);
                    mFilterAdapter4.notifyItemChanged(i);
                }
            }
        }

        /**第五组数据***/

        if (mFilterAdapter5 != null) {
            for (int i = 0; i < mFilterAdapter5.getFilterAdapterList().size(); i++) {
                if (mFilterAdapter5.getFilterAdapterList().get(i).isSelect()) {
                    mFilterAdapter5.getFilterAdapterList().get(i).setSelect(false);
                    mFilterAdapter5.notifyItemChanged(i);
                }
            }
        }


        for (int i = 0; i < this.mCheckFilterId.length; i++) {
            mCheckFilterId[i] = 0;
        }

    }

    /**
     * 列表滑动到底部加载更多
     */
    @Override
    public void onLoadMore(int pageNum) {
        // The page argument is not used. In filter mode, with no request pending and more pages
        // expected, this marks a request as pending and asks for the next page at mFilterPageNum;
        // the callbacks in getFilterData clear the mark.
        if (mRightType == 1 && !mTypeIsLoad && mHasMore) {
            mTypeIsLoad = true;
        } else if (mRightType == 2 && !mFilterIsLoad && mHasMore) {
            Log.e("----filter=", "get loadmore");
            mFilterIsLoad = true;
            getFilterData(true);
        }
    }

    /**
     * Switches the grid to one left entry: shows the cached copy at once if one exists, otherwise
     * schedules a network fetch.
     */
    private void loadItemList(int index2) {
        vFilterLayout.setVisibility(View.GONE);

        mPosition = index2;

        // Load-more stays off for entry data and for any earlier filter query once an entry is
        // chosen.
        mHasMore = false;

        mFilterIsLoad = false;
        mTypeIsLoad = false;

        mTypePageNum = 1;
        // Same key format that getRightList uses when it stores a reply, e.g. class 12 and index 3
        // give "12_3".
        String key = mClassId + "_" + mPosition;
        String localJson = mDb.GetJsonTxt(key, key);

        Debuger.printfError("----key=", key);

        // The grid is emptied before the lookup, so items from the previous entry never show
        // beside the new one.
        mRightData.clear();
        mRightAdapter.notifyDataSetChanged();

        // A cache hit shows the items directly and scrolls to the top; cached JSON that parses to
        // an empty list shows a toast and leaves the grid empty.
        if (!TextUtils.isEmpty(localJson)) {
            vLoadingAnim.setVisibility(View.GONE);
            vResultEmpty.setVisibility(View.GONE);
            vRightRecycler.setVisibility(View.VISIBLE);

            Type type = new TypeToken<List<VodBean.DataBean>>() {
            }.getType();
            List<VodBean.DataBean> dataBeanList = GsonFactory.getSingletonGson().fromJson(localJson, type);
            if (dataBeanList != null && !dataBeanList.isEmpty()) {

                mRightData.clear();
                mRightData.addAll(filterData(dataBeanList));
                mRightAdapter.notifyDataSetChanged();
                vRightRecycler.scrollToPosition(0);

            } else {
                Toast.makeText(NewSecondStarActivity.this, "202", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Without left entries there is no id to fetch, so a toast asks the user to go back.
            if (mLeftData == null || mLeftData.size() == 0) {
                Toast.makeText(NewSecondStarActivity.this, "請返回重試", Toast.LENGTH_LONG).show();
                return;
            }
            // 获取对应的LEFTID
            int leftId = mLeftData.get(index2).getId();
            // A miss adds a second 500 ms delay, so a fetch starts about 1 s after the last
            // selection change.
            refreshList(leftId, index2);


        }
    }


    /**
     * 刷新请求
     */
    private void refreshList(int leftId, int index) {

        // Replaces any pending fetch, so only the latest entry is requested; the left id is sent
        // boxed in obj and unboxed by the handler.
        mHandler.removeMessages(MSG_CODE_DELAY_REFRESH_LIST);

        Message message = mHandler.obtainMessage();
        message.what = MSG_CODE_DELAY_REFRESH_LIST;
        message.obj = leftId;
        message.arg1 = index;

        mHandler.sendMessageDelayed(message, 500);
    }

    /**
     * 过滤掉相应的内容
     */

    private List<VodBean.DataBean> filterData(@NonNull List<VodBean.DataBean> dataBeanList) {
        // Below Android N (API 24), or when isTablet is true, items with quality 2 or 3 are
        // removed. Otherwise the same list instance is returned.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.N) || AppUtils.isTablet(getBaseContext())) {

            List<VodBean.DataBean> returnList = new ArrayList<>();
            for (int i = 0; i < dataBeanList.size(); i++) {
                VodBean.DataBean bean = dataBeanList.get(i);
                if (bean.getQuality() != 3 && bean.getQuality() != 2) {
                    returnList.add(bean);
                }
            }

            return returnList;
        } else {
            return dataBeanList;
        }
    }

    /**
     * 过滤掉LEFT
     */

    private List<ItemLeftDataBean> filterItemLeftDataBean(@NonNull List<ItemLeftDataBean> itemLeftDataBeans) {
        // Uses the same condition as filterData: below Android N, or when isTablet is true, it
        // drops the entries with ids 491, 492, 493 and 496; otherwise it returns the same list
        // instance.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.N) || AppUtils.isTablet(getBaseContext())) {

            List<ItemLeftDataBean> returnList = new ArrayList<>();
            for (int i = 0; i < itemLeftDataBeans.size(); i++) {
                ItemLeftDataBean itemLeftDataBean = itemLeftDataBeans.get(i);
                if (itemLeftDataBean.getId() != 493 && itemLeftDataBean.getId() != 492 && itemLeftDataBean.getId() != 491 && itemLeftDataBean.getId() != 496) {
                    returnList.add(itemLeftDataBean);
                }
            }

            return returnList;
        } else {
            return itemLeftDataBeans;
        }
    }

    /**
     * Maps a filter group type from scrList to its query prefix, e.g. 3 gives "dateid="; any value
     * outside 1 to 5 gives an empty string.
     */
    private String getTypeName(int type) {
        String typeName = "";
        switch (type) {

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
