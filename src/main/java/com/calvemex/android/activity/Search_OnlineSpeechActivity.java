/*
 * Runs a voice-search results screen that takes a keyword from its starting intent or from an
 * "etv.ai.msg" broadcast, posts it to the voice search API and shows the matches. The JSON reply
 * is grouped by category key into fixed buckets, non-empty categories fill the left ListView, and
 * the GridView shows the programs of the focused category. Network callbacks never touch views
 * directly; they post codes to mHandler, which switches the loading, result and no-result panels
 * and shows error toasts. Clicking a grid cell, or an "etv.ai.pressnum" broadcast giving row and
 * column, opens BaseVideoViewActivity with a VodProgram built from the chosen result.
 */
package com.calvemex.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.tordarel.utils.common.Debuger;

import com.android.ev3.vod.R;
import com.ev.player.model.VodProgram;
import com.ev.player.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldavia.http.InterfaceConfig;
import com.veldavia.http.OkHttpTools;
import com.calvemex.android.model.SearchResModel_Speech;
import com.calvemex.android.model.SearchResModel_Speech.ResProgram;
import com.calvemex.android.model.Second_list_Model;
import com.calvemex.android.player.BaseVideoViewActivity;
import com.quavotro.android.iptv.adapter.ProgramSearchAdapter2;
import com.quavotro.android.iptv.adapter.SearchLeftMenu_Adapter2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Search_OnlineSpeechActivity extends Activity {
    public Context mContext;
    private ListView speechList;
    private GridView speechGrid;
    private ImageView mImageLoad;
    private TextView tv_page;
    private TextView speech_txt;
    private LinearLayout search_nullres;
    private LinearLayout search_res;
    private LinearLayout search_loading_online;
    private ProgramSearchAdapter2 mProgramAdapter;
    private SearchLeftMenu_Adapter2 searchLeftMenuAdapter;
    /**
     * Only ever set to 0 and passed to resetPagePrompt; grid selection updates the prompt from the
     * listener's position instead.
     */
    private int mCurrentSelection;
    private String keyword = null;
    private AIBroadcastReceiver mAIReceiver;
    /**
     * Fresh millisecond timestamp per request, handed to OkHttpTools.doPost along with the
     * parameters.
     */
    private String utctime;
    //二级菜单
    private Map<Integer, String> menuMap = new LinkedHashMap<Integer, String>();
    /**
     * One bucket per menuMap key, in the same insertion order; parseResult only adds to keys
     * already present, so results whose category key is not in menuMap are dropped.
     */
    private Map<Integer, List<ResProgram>> menuListVodProgramMap = new LinkedHashMap<Integer, List<ResProgram>>();
    /**
     * Rows of the left list; a ListView position indexes this list directly to find the category
     * key, so it must be replaced together with the adapter's data.
     */
    private List<Second_list_Model> mslmList = new ArrayList<Second_list_Model>();
    //节目
    private List<ResProgram> mVodProgramList = new ArrayList<ResProgram>();
    /**
     * Set from the program adapter's count whenever the grid contents change; used as the
     * denominator of the page prompt.
     */
    private int mTotalItemCount = 0;//节目总数
    /**
     * Used both as the grid's column count and as the row width when a row/column broadcast is
     * turned into a list index.
     */
    private int numColumns = 5;

    /**
     * Created during Activity construction, so it runs on the main thread; codes 1-3 switch
     * panels, 4 and 6-11 only toast, 1000 starts a search and 2000 parses a reply.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    search_res.setVisibility(View.VISIBLE);   //搜索结果
                    search_nullres.setVisibility(View.GONE);//无搜索结果
                    search_loading_online.setVisibility(View.GONE);//搜索中...
                    break;
                case 2:
                    search_loading_online.setVisibility(View.VISIBLE);
                    search_res.setVisibility(View.GONE);//搜索结果
                    search_nullres.setVisibility(View.GONE);//无搜索结果
                    break;
                case 3:
                    search_nullres.setVisibility(View.VISIBLE);
                    search_res.setVisibility(View.GONE);//搜索结果
                    search_loading_online.setVisibility(View.GONE);//搜索中...
                    break;
                // Toast-only codes leave the panels untouched, which is why showTabLinear sends 3
                // before 4 or 10.
                case 4:
                    Toast.makeText(mContext, "Err: 500", Toast.LENGTH_LONG).show();
                    break;
                case 6:
                    Toast.makeText(mContext, "Code:4003", Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    Toast.makeText(mContext, "Code:4005", Toast.LENGTH_SHORT).show();
                    break;
                case 8:
                    Toast.makeText(mContext, "Code:4004", Toast.LENGTH_SHORT).show();
                    break;
                case 9:
                    Toast.makeText(mContext, "Code:4002", Toast.LENGTH_SHORT).show();
                    break;
                case 10:
                    Toast.makeText(mContext, "Code:4000", Toast.LENGTH_SHORT).show();
                    break;
                case 11:
                    Toast.makeText(mContext, "Code:4001", Toast.LENGTH_SHORT).show();
                    break;
                // Reads the keyword field when the message is handled, so the most recently stored
                // keyword is searched, page 1 with up to 100 results.
                case 1000:
                    doSpeechSearchByTag(InterfaceConfig.HOST_MAIN3, keyword, 1, 100);
                    break;
                // msg.obj carries the raw response text from onSuccess; parse errors that escape
                // parseResult are only logged here.
                case 2000:
                    try {
                        parseResult((String) msg.obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_online_speech);
        mContext = this;

        // Views must exist before initData attaches adapters to them, and the receiver is
        // registered before the first search is queued.
        initWidget();
        initData();
        registerAIReceiver();
        keyword = getIntent().getStringExtra("keyword");
        // With a blank or missing keyword no request is sent and the screen keeps its initial
        // layout.
        if (!StringUtil.isBlank(keyword)) {
            // The styled range 0 to keyword.length() + 2 covers the keyword plus its two quote
            // marks; for keyword "cat" the text starts "'cat'" and characters 0-5 get color, size
            // 25dp and bold.
            SpannableString span = new SpannableString("'" + keyword + "'  " + getResources().getString(R.string.speech_txt));
            //设置颜色
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#84C009")), 0, keyword.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置文字大小
            span.setSpan(new AbsoluteSizeSpan(25, true), 0, keyword.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //粗体
            span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, keyword.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            speech_txt.setText(span);
            // The search starts through the handler rather than inline, so it runs after onCreate
            // returns.
            mHandler.sendEmptyMessage(1000);
        }
    }

    /**
     * Builds the fixed category menu and attaches both adapters; before any search the left list
     * shows every category and the grid is empty.
     */
    private void initData() {
        // 左侧标题
        menuMap.put(13, getResources().getString(R.string.search_online_dsj));
        menuMap.put(14, getResources().getString(R.string.search_online_dy));
        menuMap.put(15, getResources().getString(R.string.search_online_zy));
        menuMap.put(16, getResources().getString(R.string.search_online_se));
        menuMap.put(17, getResources().getString(R.string.search_online_ty));
        menuMap.put(25, getResources().getString(R.string.search_online_dm));
        //配置Map列表
        initListVodProgramMap();
        // Because menuMap is a LinkedHashMap, the menu rows follow the order the keys were put:
        // 13, 14, 15, 16, 17, 25.
        Iterator mIterator = menuMap.entrySet().iterator();
        while (mIterator.hasNext()) {
            Map.Entry mapentryObj = (Map.Entry) mIterator.next();
            mslmList.add(new Second_list_Model(Integer.parseInt(mapentryObj.getKey() + ""), (String) mapentryObj.getValue()));
        }
        searchLeftMenuAdapter = new SearchLeftMenu_Adapter2(mContext, mslmList);
        speechList.setAdapter(searchLeftMenuAdapter);
        //配置grid
        mProgramAdapter = new ProgramSearchAdapter2(mContext, mVodProgramList);
        speechGrid.setAdapter(mProgramAdapter);
    }

    //初始化节目列表
    private void initListVodProgramMap() {
        Iterator mIterator = menuMap.entrySet().iterator();
        while (mIterator.hasNext()) {
            Map.Entry mapentryObj = (Map.Entry) mIterator.next();
            //先放一个空List
            menuListVodProgramMap.put(Integer.parseInt(mapentryObj.getKey() + ""), new ArrayList<ResProgram>());
        }
    }

    /*
     *  参数：
     *    data-关键字
     *    page-页码
     *    size-每页数量
     */
    private void doSpeechSearchByTag(String host, String keyword, int page, int size) {
        showTabLinear(2);
        utctime = String.valueOf(System.currentTimeMillis());

        OkHttpTools.doPost(host, InterfaceConfig.INTERFACE_API.VOICE_SEARCH_API, getParam(keyword, String.valueOf(page), String.valueOf(size)), utctime, new OkHttpTools.HttpCallBack() {
            @Override
            public void onSuccess(String resultContent) {
                // The reply is forwarded to the handler as message 2000 so parsing and view
                // updates happen on the main thread.
                Debuger.printfError("strMsg", resultContent);
                Message msg = mHandler.obtainMessage();
                msg.what = 2000;
                msg.obj = resultContent;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(String strContent) {
                Debuger.printfError("strMsg", strContent);
                showTabLinear(3);
                // Reply text containing "Code:2004" shows the "Code:4004" toast, text containing
                // "time out" shows "Code:4002", anything else, including null, shows "Code:4001";
                // all three also switch to the no-result panel.
                if (null != strContent && !TextUtils.isEmpty(strContent) && strContent.contains("Code:2004")) {
                    mHandler.sendEmptyMessage(8);
                } else if (null != strContent && !TextUtils.isEmpty(strContent) && strContent.contains("time out")) {
                    mHandler.sendEmptyMessage(9);
                } else {
                    mHandler.sendEmptyMessage(11);
                }
            }
        });
    }

    /**
     * Converts a zero-based selection to one-based text, e.g. current 2 of 12 gives "3/12".
     */
    private void resetPagePrompt(int current, int totalCount) {
        String pageStr = (current + 1) + "/" + totalCount;
        tv_page.setText(pageStr);
    }

    /*
     * （1-3个view模式切换）
     * 1 -- 搜索结果  （搜索列表+网格）2 -- 搜索中...3 -- 无搜索结果  （缺省图）
     */
    private void showTabLinear(int mode) {
        switch (mode) {
            case 1:
                mHandler.sendEmptyMessage(1);
                break;
            case 2:
                mHandler.sendEmptyMessage(2);
                break;
            case 3:
                mHandler.sendEmptyMessage(3);
                break;
            case 4:
                mHandler.sendEmptyMessage(3);
                mHandler.sendEmptyMessage(4);
                break;
            case 5:
                mHandler.sendEmptyMessage(3);
                mHandler.sendEmptyMessage(10);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the buckets, the left menu and the grid from one reply, then focuses the first
     * category.
     */
    private void parseResult(String result) {
        try {
            Debuger.printfError("parseResult", result);
            SearchResModel_Speech resModel = new Gson().fromJson(result, new TypeToken<SearchResModel_Speech>() {
            }.getType());
            // A null model, a non-zero code, or missing or empty data all end in the no-result
            // panel with no toast and leave the previous lists in place.
            if (null == resModel || !(resModel.getCode() == 0) || resModel.getData() == null || resModel.getData().size() <= 0) {
                showTabLinear(3);
                return;
            }
            List<ResProgram> programList = resModel.getData();
            // Empties every bucket first so results of an earlier search are not mixed into this
            // one.
            initListVodProgramMap();//先把Map保存列表清空一遍
            ResProgram mResProgram;
            for (int i = 0; i < programList.size(); i++) {
                mResProgram = programList.get(i);
                // The category key is parsed with Integer.parseInt; a non-numeric value throws and
                // falls into the catch below.
                if (null != menuListVodProgramMap.get(Integer.parseInt(mResProgram.getI()))) {
                    menuListVodProgramMap.get(Integer.parseInt(mResProgram.getI())).add(mResProgram);
                }
            }
            //重组list
            mslmList = new ArrayList<Second_list_Model>();
            Iterator mIterator = menuListVodProgramMap.entrySet().iterator();
            while (mIterator.hasNext()) {
                Map.Entry mapentryObj = (Map.Entry) mIterator.next();
                //如果节目列表有信息再展示
                List<ResProgram> mProgramList = (List<ResProgram>) mapentryObj.getValue();
                if (null != mProgramList && mProgramList.size() > 0) {
                    mslmList.add(new Second_list_Model(Integer.parseInt(mapentryObj.getKey() + ""), menuMap.get(mapentryObj.getKey())));
                }
            }
            searchLeftMenuAdapter.notifyData(mslmList);
            searchLeftMenuAdapter.notifyDataSetChanged();
            //现在右侧展示信息
            mVodProgramList.clear();
            // Shows the first non-empty category; if no result matched a known key, mslmList is
            // empty, get(0) throws and the catch shows the no-result panel.
            mVodProgramList = menuListVodProgramMap.get(mslmList.get(0).getCid());
            mProgramAdapter.notifyData(mVodProgramList);
            mProgramAdapter.notifyDataSetChanged();
            showTabLinear(1);
            speechList.requestFocus();
            speechList.setSelection(0);
            mTotalItemCount = mProgramAdapter.getCount();
            mCurrentSelection = 0;
            resetPagePrompt(mCurrentSelection, mTotalItemCount);
        } catch (Exception e) {
            showTabLinear(5);
            e.printStackTrace();
        }
    }

    /**
     * One listener serves both views, told apart by the view id.
     */
    private AdapterView.OnItemSelectedListener thisOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            switch (parent.getId()) {
                case R.id.speech_grid:
                    // Focus moving in the grid only moves the highlight and the page prompt; the
                    // contents are unchanged.
                    mProgramAdapter.notifyDataSetChanged(position);
                    resetPagePrompt(position, mTotalItemCount);
                    break;
                case R.id.speech_list:
                    // Moving focus onto a category already swaps the grid to that category's
                    // bucket, so a click is not needed to preview it.
                    searchLeftMenuAdapter.notifyDataSetChanged(position);
                    Second_list_Model mslm = mslmList.get(position);
                    mVodProgramList = menuListVodProgramMap.get(mslm.getCid());
                    mProgramAdapter.notifyData(mVodProgramList);
                    mProgramAdapter.notifyDataSetChanged();
                    mTotalItemCount = mProgramAdapter.getCount();
                    mCurrentSelection = 0;
                    resetPagePrompt(mCurrentSelection, mTotalItemCount);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    };
    /**
     * Grid clicks play a program; list clicks reload the grid exactly as focus selection does.
     */
    private AdapterView.OnItemClickListener thisOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (parent.getId()) {
                case R.id.speech_grid:
                    Intent it = new Intent(mContext, BaseVideoViewActivity.class);
                    it.putExtra("isAuto", "0");
                    // The position indexes mVodProgramList, which always holds the bucket of the
                    // category last selected or clicked.
                    ResProgram mProgram = mVodProgramList.get(position);
                    // The four getters are copied into a VodProgram sent as "intent_param1", with
                    // "isAuto" set to "0".
                    VodProgram mVodProgram = new VodProgram("" + mProgram.getS(), mProgram.getN(), mProgram.getL(), "" + mProgram.getI());
                    it.putExtra("intent_param1", mVodProgram);
                    mContext.startActivity(it);
                    break;
                case R.id.speech_list:
                    Second_list_Model mslm = mslmList.get(position);
                    //点击 节目列表
                    mVodProgramList = menuListVodProgramMap.get(mslm.getCid());
                    mProgramAdapter.notifyData(mVodProgramList);
                    mProgramAdapter.notifyDataSetChanged();
                    mTotalItemCount = mProgramAdapter.getCount();
                    mCurrentSelection = 0;
                    resetPagePrompt(mCurrentSelection, mTotalItemCount);
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * Looks up all views and wires both listeners into both the list and the grid.
     */
    private void initWidget() {
        tv_page = (TextView) findViewById(R.id.speech_page);
        speech_txt = (TextView) findViewById(R.id.speech_txt);
        speechList = (ListView) findViewById(R.id.speech_list);
        speechList.setOnItemClickListener(thisOnItemClickListener);
        speechList.setOnItemSelectedListener(thisOnItemSelectedListener);
        speechGrid = (GridView) findViewById(R.id.speech_grid);
        speechGrid.setNumColumns(numColumns);
        speechGrid.setOnItemClickListener(thisOnItemClickListener);
        speechGrid.setOnItemSelectedListener(thisOnItemSelectedListener);
        search_nullres = (LinearLayout) findViewById(R.id.speech_nullres);
        search_res = (LinearLayout) findViewById(R.id.speech_layres);
        search_loading_online = (LinearLayout) findViewById(R.id.speech_loading_online);
        mImageLoad = (ImageView) findViewById(R.id.speech_anmi_loading);
        mImageLoad.setImageResource(R.drawable.load_animation);
        // The cast only succeeds if load_animation is an animation-list drawable; the animation
        // runs for the life of the screen.
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) mImageLoad.getDrawable();
        mAnimationDrawable.start();
        try {
            // The list selector drawable is chosen by the application's package name; if this
            // throws, no selector is set.
            String pn = getPackageName();
            if (pn.equals("com.yby.vod.v6.indonesia")) {
                speechList.setSelector(R.drawable.listview_left_focus_blue);
            } else if (pn.equals("com.yby.vod.v6.star") || pn.equals("com.yby.vod.v6.shark")) {
                speechList.setSelector(R.drawable.listview_left_focus_orange);
            } else {
                speechList.setSelector(R.drawable.listview_left_focus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Handles broadcast commands: a new keyword starts a new search, and a row/column pick plays a
     * program from the current grid.
     */
    class AIBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("etv.ai.msg")) {
                // The keyword field is overwritten even when the new value is blank, though only a
                // non-blank one starts a search.
                keyword = intent.getStringExtra("keyword");
                if (!StringUtil.isBlank(keyword)) {
                    SpannableString span = new SpannableString("'" + keyword + "'  " + getResources().getString(R.string.speech_txt));
                    //设置颜色
                    span.setSpan(new ForegroundColorSpan(Color.parseColor("#84C009")), 0, keyword.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //设置文字大小
                    span.setSpan(new AbsoluteSizeSpan(25, true), 0, keyword.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //粗体
                    span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, keyword.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    speech_txt.setText(span);
                    mHandler.sendEmptyMessage(1000);
                }
            } else if (intent.getAction().equals("etv.ai.pressnum")) {
                if (mVodProgramList == null || mVodProgramList.size() <= 0)
                    return;
                try {
                    // row number and column; row 0 picks the last program
                    int num = intent.getIntExtra("num", 1);
                    int col = intent.getIntExtra("col", 1);
                    // Row 0 selects the last program; row 1 uses the column as is; for row 2,
                    // column 3 with 5 columns gives 3 + 5 = 8, the eighth program at index 7.
                    switch (num) {
                        case 0:
                            col = mVodProgramList.size();
                            break;
                        case 1:
                            break;
                        default:
                            col = col + ((num - 1) * numColumns);
                            break;
                    }
                    // Positions outside 1 to the list size are ignored, so a pick past the last
                    // program does nothing.
                    if (col <= 0 || col > mVodProgramList.size())
                        return;
                    speechGrid.requestFocus();
                    // Focus and selection move to the chosen cell before the player starts.
                    speechGrid.setSelection(col - 1);
                    Intent it = new Intent();
                    it.putExtra("isAuto", "0");
                    it.setClass(mContext, BaseVideoViewActivity.class);
                    ResProgram mProgram = mVodProgramList.get(col - 1);
                    VodProgram mVodProgram = new VodProgram("" + mProgram.getS(), mProgram.getN(), mProgram.getL(), "" + mProgram.getI());
                    it.putExtra("intent_param1", mVodProgram);
                    mContext.startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Listens for both broadcast actions; the receiver is removed again in onDestroy.
     */
    private void registerAIReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("etv.ai.msg");
        filter.addAction("etv.ai.pressnum");
        mAIReceiver = new AIBroadcastReceiver();
        registerReceiver(mAIReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        if (mAIReceiver != null)
            Search_OnlineSpeechActivity.this.unregisterReceiver(mAIReceiver);
        super.onDestroy();
    }

    /**
     * Builds a comma-separated parameter string, e.g. "data=cat,page=1,size=100"; the keyword is
     * appended as it is.
     */
    private String getParam(String data, String page, String size) {
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("data=").append(data);
        sBuffer.append(",page=").append(page);
        sBuffer.append(",size=").append(size);
        return sBuffer.toString();
    }

}
