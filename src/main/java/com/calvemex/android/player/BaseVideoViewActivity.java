/*
 * Shows one program's detail page with an embedded player that can toggle to full screen, a paged
 * episode picker and a recommendation row. onCreate wires the player covers and views, reads the
 * program from the intent, applies its favorite state and saved history, then requests its
 * details. getDetailAndCli passes the result of doGetUtcTime into the detail post; the live result
 * or a cached copy is handed to mVodDetailHandler, which fills the page on the UI thread and,
 * after two 100 ms delays, creates the MonitorDataProvider and starts playback. mDataSource is
 * shared state: it holds the episode title and start position read and written by history, episode
 * clicks, onResume and the full-screen toggle. onDestroy sets isFinish and clears the handler so
 * late results do not touch the views.
 */
package com.calvemex.android.player;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.tordarel.p2ptrans.P2PTrans;
import cn.tordarel.utils.common.DLString;
import cn.tordarel.utils.common.Debuger;

import com.android.ev3.vod.R;
import com.android.evpadv5.db.DaoUtils.DaoUtils;
import com.ev.player.model.Model_history;
import com.ev.player.model.VideoDetails;
import com.ev.player.model.VodProgram;
import com.ev.player.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;
import com.veldavia.http.InterfaceConfig;
import com.veldavia.http.OkHttpTools;
import com.veldavia.http.util.SPUtils;
import com.kk.taurus.playerbase.assist.InterEvent;
import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.bean.ShowBean;
import com.kk.taurus.playerbase.entity.ContentInfo;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.entity.VodBean;
import com.kk.taurus.playerbase.player.IPlayer;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.render.IRender;
import com.kk.taurus.playerbase.widget.AspectFrameLayout;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.calvemex.android.activity.OneKeyCruiseActivity;
import com.calvemex.android.adapter.ListEpisodesAdapter;
import com.calvemex.android.adapter.ListEpisodesMenusAdapter;
import com.calvemex.android.model.EpisodesBean;
import com.calvemex.android.model.ItemDatas;
import com.calvemex.android.model.OneKey;
import com.calvemex.android.newhome.adapter.RecommendAdapter;
import com.calvemex.android.player.cover.CompleteCover;
import com.calvemex.android.player.cover.LoadingCover;
import com.calvemex.android.player.cover.TvControllerCover;
import com.calvemex.android.player.play.ReceiverGroupManager;
import com.calvemex.android.player.provider.MonitorDataProvider;
import com.calvemex.android.player.utils.PUtil;
import com.calvemex.android.player.view.LockableNestedScrollView;
import com.zalsator.android.view.LevelMenuItem;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.tencent.bugly.crashreport.CrashReport;
import com.xuexiang.rxutil2.rxjava.RxJavaUtils;
import com.xuexiang.rxutil2.rxjava.task.RxIOTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BaseVideoViewActivity extends AppCompatActivity implements View.OnClickListener, TvControllerCover.OnBsActivityCallBack {
    private String TAG = "BaseVideoViewActivity";
    private BaseVideoView mVideoView;
    private AspectFrameLayout layoutVideoView;
    private TextView video_name, video_type, video_actors, video_introduction;
    private ImageView vLoadingAnim;
    private ReceiverGroup mReceiverGroup;
    private DataSource mDataSource;
    private TvControllerCover tvControllerCover;
    private CompleteCover completeCover;
    private LoadingCover loadingCover;
    private VodProgram mVodProgram;
    private LevelMenuItem actionPlay, actionFullPlay, actionFavorites;
    private LinearLayout layoutRecommend, layoutSemuaEpisode;
    private LockableNestedScrollView nestedScrollView;
    /**
     * Toggled only by player event -104 with a null bundle; read by the back-key handling and
     * passed to the loading cover.
     */
    private boolean isFullScreen = false;
    /**
     * Full volume on both channels, applied once in findViews.
     */
    private float mVolumeLeft = 1, mVolumeRight = 1;
    private TvRecyclerView episodesMenuList, episodesList, recommendList;
    private List<EpisodesBean> episodesBeanList;
    private ListEpisodesMenusAdapter episodesMenuAdapter;
    private ListEpisodesAdapter episodesAdapter;
    private MonitorDataProvider monitorDataProvider;
    private ContentInfo mContentInfo;
    /**
     * Retry counter for failed detail posts, checked against endNum. Trace: it starts at 1, the
     * first failure makes it 2 (below 3, so retry), the second makes it 3 and triggers the
     * fallback with a reset to 0, so later cycles allow three failures before falling back.
     */
    private int startNum = 1;
    private final int endNum = 3;
    private RecommendAdapter filmAdapter;
    /**
     * Logo from the live details; when set it replaces the program logo before a favorite is
     * saved.
     */
    private String mNetThumImg;
    /**
     * The same list object is given to filmAdapter, so appending here and notifying is enough to
     * show recommendations.
     */
    private ArrayList<VodBean.DataBean> filmData = new ArrayList<>();
    private OnVideoViewEventHandler onVideoViewEventHandler = new OnVideoViewEventHandler() {
        @Override
        public void onAssistHandle(BaseVideoView assist, int eventCode, Bundle bundle) {
            super.onAssistHandle(assist, eventCode, bundle);
            // Player events that need activity-level handling; the super call above runs first for
            // every code.
            switch (eventCode) {
                // pause requested
                case InterEvent.CODE_REQUEST_PAUSE:
                    // onResume reads this flag and does not reload the source when the pause came
                    // from a pause request.
                    userPause = true;
                    break;
                // stop requested
                case -111:
                    mVideoView.stop();
                    break;
                // toggle between full screen and the small player
                case -104:
                    // The video view takes focus first so key events go to the player after either
                    // switch.
                    mVideoView.setFocusable(true);
                    mVideoView.requestFocus();
                    // Only a null bundle toggles the layout; with a bundle only the loading cover
                    // is updated below with the current mode.
                    if (bundle == null) {
                        if (!isFullScreen) {
                            isFullScreen = true;
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutVideoView.getLayoutParams();
                            params.width = PUtil.getScreenW(getBaseContext());
                            int screenH = PUtil.getScreenH(getBaseContext());
                            int fullH = PUtil.getScreenRealHeight(BaseVideoViewActivity.this);
                            // Uses whichever of the two reported heights is larger, e.g. 1080 over
                            // 1016, so the player fills the whole screen.
                            if (fullH > screenH) {
                                params.height = fullH;
                            } else {
                                params.height = screenH;
                            }
                            params.leftMargin = 0;
                            params.topMargin = 0;
                            layoutVideoView.setLayoutParams(params);
                            layoutVideoView.setBackground(getResources().getDrawable(R.drawable.bg_player_normal));
                            Debuger.printfError("layoutVideoView", mVideoView.getRender().getRenderView().getLayoutParams().width+"-----"+mVideoView.getRender().getRenderView().getLayoutParams().height);
                            tvControllerCover.setBigSubtitles();
                            // Page scrolling is locked so the full-size player stays in place
                            // while keys drive the player.
                            nestedScrollView.setScrollingEnabled(false);
                        } else {
                            isFullScreen = false;
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutVideoView.getLayoutParams();
                            // Small window is 480x360 dp placed 58 dp from the left and 62 dp from
                            // the top; at density 1.5 that is 720x540 px at 87,93.
                            params.width = PUtil.dip2px(getBaseContext(), 480);
                            params.height = PUtil.dip2px(getBaseContext(), 360);
                            params.leftMargin = PUtil.dip2px(getBaseContext(), 58);
                            params.topMargin = PUtil.dip2px(getBaseContext(), 62);
                            layoutVideoView.setLayoutParams(params);
                            Debuger.printfError("layoutVideoView", mVideoView.getRender().getRenderView().getLayoutParams().width+"-----"+mVideoView.getRender().getRenderView().getLayoutParams().height);
                            layoutVideoView.setBackground(getResources().getDrawable(R.drawable.player_bg_selected));
                            tvControllerCover.setSmallSubtitles();
                            layoutVideoView.requestFocus();
                            nestedScrollView.setScrollingEnabled(true);
                            // When the episode grid is shown, its highlight is reset to the title
                            // now held in mDataSource, which episode clicks and the provider can
                            // change.
                            if (layoutSemuaEpisode.getVisibility() == View.VISIBLE) {
                                episodesAdapter.setPlayingEpisodes(mDataSource.getPlayingPos());
                                episodesAdapter.notifyDataSetChanged();
                            }
                        }
                        // The super container handles keys only in full screen, so in the small
                        // layout keys move focus around the page.
                        mVideoView.getSuperContainer().setKeyEventEnable(isFullScreen);
                    }
                    // Runs for every -104 event, even when the layout was not toggled.
                    loadingCover.changeFull(isFullScreen);
                    break;
            }
        }

        @Override
        public void requestRetry(BaseVideoView assist, Bundle bundle) {
            // Retries only while this activity is in front, so a covered activity does not restart
            // loading.
            if (PUtil.isTopActivity(BaseVideoViewActivity.this)) {
                super.requestRetry(assist, bundle);
            }
        }
    };
    private boolean userPause;
    /**
     * Set in onDestroy; the detail handler drops late results once it is true.
     */
    private boolean isFinish;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_details_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        // Order matters: views must exist before listeners, mVodProgram must be read before
        // initWidget, initWidget creates mDataSource before showHistory writes into it, and the
        // detail request comes last.
        findViews();
        setListener();
        getIntentData();
        initWidget();
        showHistory();
        getDetailAndCli(mVodProgram.getSid());
    }

    private void findViews() {
        mVideoView = findViewById(R.id.baseVideoView);
        // The manager supplies the group; the three covers are added under fixed keys before the
        // group is attached to the video view.
        mReceiverGroup = ReceiverGroupManager.get().getReceiverGroup(this);
        tvControllerCover = new TvControllerCover(this, this);
        completeCover = new CompleteCover(this);
        loadingCover = new LoadingCover(this);
        mReceiverGroup.addReceiver("loading_cover", loadingCover);
        mReceiverGroup.addReceiver("key_event_cover", tvControllerCover);
        mReceiverGroup.addReceiver("complete_cover", completeCover);
        mReceiverGroup.getGroupValue()
                .putBoolean("controller_top_enable", true);
        mVideoView.setReceiverGroup(mReceiverGroup);
        mVideoView.setEventHandler(onVideoViewEventHandler);
        // Renders through a SurfaceView.
        mVideoView.setRenderType(IRender.RENDER_TYPE_SURFACE_VIEW);
        mVideoView.setVolume(mVolumeLeft, mVolumeRight);

        video_name = findViewById(R.id.video_name);
        video_type = findViewById(R.id.video_type);
        video_actors = findViewById(R.id.video_actors);
        video_introduction = findViewById(R.id.video_introduction);
        layoutVideoView = findViewById(R.id.layoutVideoView);
        layoutVideoView.setAspectRatio(0.0);
        // Focus is requested 200 ms later so the layout is in place before the player window takes
        // focus.
        new Handler().postDelayed(() -> layoutVideoView.requestFocus(), 200);
        actionPlay = findViewById(R.id.acrionPlay);
        actionFullPlay = findViewById(R.id.acrionFullPlay);
        actionFavorites = findViewById(R.id.acrionFavorites);
        vLoadingAnim = findViewById(R.id.loading_anim2);
        ((AnimationDrawable) vLoadingAnim.getBackground()).start();

        layoutSemuaEpisode = findViewById(R.id.layoutSemuaEpisode);
        episodesMenuList = findViewById(R.id.episodesMenuList);
        episodesList = findViewById(R.id.episodesList);
        recommendList = findViewById(R.id.recommendList);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        layoutRecommend = findViewById(R.id.layoutRecommend);
        // Needs the three lists found above.
        initMenu();
    }

    private void initMenu() {
        episodesMenuList.setSpacingWithMargins(8, 8);
        episodesList.setSpacingWithMargins(8, 8);
        recommendList.setSpacingWithMargins(26, 26);
        // Column widths in pixels; integer division truncates. At density 1 on a 1920 px screen:
        // 1920-105=1815, so episodeWidth=(1815-72)/10=174, tabWidth=(1815-50)/6=294,
        // recommendWidth=(1815-130)/6=280.
        int episodeWidth = (PUtil.getScreenW(getBaseContext()) - PUtil.dip2px(getBaseContext(), 105) - 65 - 7) / 10;
        int tabWidth = (PUtil.getScreenW(getBaseContext()) - PUtil.dip2px(getBaseContext(), 105) - 50) / 6;
        int recommendWidth = (PUtil.getScreenW(getBaseContext()) - PUtil.dip2px(getBaseContext(), 105) - 130) / 6;
        // Each adapter gets its computed item width so a row fits the screen width less the side
        // area.
        episodesMenuAdapter = new ListEpisodesMenusAdapter(this, tabWidth);
        // The switch callback is left empty.
        episodesAdapter = new ListEpisodesAdapter(this, episodeWidth, new com.calvemex.android.callback.SwitchCallBack() {
            @Override
            public void switchCallBack(boolean isOpen) {
            }
        });
        episodesMenuList.setAdapter(episodesMenuAdapter);
        episodesMenuList.setSelectedItemAtCentered(true);
        episodesList.setAdapter(episodesAdapter);

        // No click handler is passed for recommendations.
        filmAdapter = new RecommendAdapter(this, filmData, null, recommendWidth);
        recommendList.setAdapter(filmAdapter);
    }

    private void setListener() {
        layoutVideoView.setOnClickListener(this);
        actionPlay.setOnClickListener(this);
        actionFullPlay.setOnClickListener(this);
        actionFavorites.setOnClickListener(this);
        // Both moving onto and clicking a page tab load that page's episodes; a click also marks
        // the tab activated.
        episodesMenuList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                ShowBean showBean = (ShowBean) episodesMenuAdapter.getItem(position);
                // The tab's action holds the page's episode list, cast to a raw List for the
                // adapter.
                episodesAdapter.setDatas((List) showBean.getAction());
                episodesAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                episodesMenuList.setItemActivated(position);
                ShowBean showBean = (ShowBean) episodesMenuAdapter.getItem(position);
                episodesAdapter.setDatas((List) showBean.getAction());
                episodesAdapter.notifyDataSetChanged();
            }
        });
        episodesList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                ShowBean showBean = (ShowBean) episodesAdapter.getItem(position);
                String title = showBean.getTitle();
                // Picking the title already playing does not reload; another title restarts from
                // position 0 through the provider and moves the highlight.
                if (!title.equals(mDataSource.getPlayingPos())) {
                    mDataSource.setPlayingPos(showBean.getTitle());
                    mDataSource.setStartPos(0);
                    episodesAdapter.setPlayingEpisodes(showBean.getTitle());
                    episodesAdapter.notifyDataSetChanged();
                    monitorDataProvider.handleSourceData(mDataSource);
                }
                // Sends the same synthetic KEYCODE_0 up event to the controller cover as a click
                // on the player.
                tvControllerCover.onBackKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0));
            }
        });
        // Keeps focus inside the lower area: if the tab list loses focus to anything other than
        // the episode or recommend list, it takes focus back.
        episodesMenuList.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && !episodesList.hasFocus() && !recommendList.hasFocus()) episodesMenuList.requestFocus();
        });
        // Scrolls to the top whenever the player window gains focus so it is fully visible.
        layoutVideoView.setOnFocusChangeListener((view, b) -> {
            if (b) {
                nestedScrollView.scrollTo(0, 0);
            }
        });
    }

    private void getIntentData() {
        // The starting intent must carry a VodProgram under "intent_param1"; without extras this
        // throws NullPointerException, and without that key later use of mVodProgram does.
        mVodProgram = (VodProgram) this.getIntent().getExtras().getSerializable("intent_param1");
    }

    private void initWidget() {
        String name = mVodProgram.getName();
        // A name "A&B" becomes "A(B)". A name like "A&" splits into one part, so the name is kept
        // and video_name is not set.
        if (name.contains("&")) {
            String[] split = name.split("&");
            if (split != null && split.length >= 2) {
                mVodProgram.setName(split[0] + "(" + split[1] + ")");
                video_name.setText(mVodProgram.getName());
            }
        } else {
            video_name.setText(mVodProgram.getName());
        }
        mDataSource = new DataSource();
        mDataSource.setTitle(mVodProgram.getName());
        mDataSource.setSid(mVodProgram.getSid());
        // The favorite icon reflects whether a favorite with this sid is stored.
        VodProgram movieFavoBySid = DaoUtils.getVodProgramInstance(getBaseContext()).getMovieFavoBySid(mVodProgram.getSid());
        if (movieFavoBySid == null) actionFavorites.setImageResource(R.drawable.inner_collect_nor);
        else actionFavorites.setImageResource(R.drawable.inner_collect_sel);
    }

    private void showHistory() {
        // Restores the last watched episode title and position for this sid into the source before
        // the details arrive.
        Model_history model_history = DaoUtils.getHistoryInstance(getBaseContext()).loadBySid(mVodProgram.getSid());
        if (model_history != null) {
            String playIndex = model_history.getPlayIndex();
            int playPos = model_history.getPlayPos();
            mDataSource.setPlayingPos(playIndex);
            mDataSource.setStartPos(playPos);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A finished video is left as is so the completion cover stays.
        if (mVideoView.getState() == IPlayer.STATE_PLAYBACK_COMPLETE) {
            return;
        }
        // A player in a playback state is paused; otherwise it is stopped.
        if (mVideoView.isInPlaybackState()) mVideoView.pause();
        else mVideoView.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView.getState() == IPlayer.STATE_PLAYBACK_COMPLETE) {
            return;
        }
        // If still in a playback state and not paused by request, the source is handed to the
        // provider again; otherwise playback restarts with rePlay(0).
        if (mVideoView.isInPlaybackState()) {
            if (!userPause) monitorDataProvider.handleSourceData(mDataSource);
        } else mVideoView.rePlay(0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // In full screen the back key goes to the controller cover; returning false without
            // calling super keeps it from reaching the activity, so the page does not close.
            if (isFullScreen) {
                if (tvControllerCover.onBackKeyEvent(event) == TvControllerCover.NEED_TO_BE_DEALT_WITH) mVideoView.requestFocus();
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // On back press in the small layout the provider is marked finished before the
                // activity handles back.
                if (monitorDataProvider != null) monitorDataProvider.setHasFinish(true);
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_6 && event.getAction() == KeyEvent.ACTION_UP) {
            //一键遥控
            String streamId = mDataSource.getStreamId();
            if (!StringUtil.isBlank(streamId)) {
                Intent intent = new Intent(getBaseContext(), OneKeyCruiseActivity.class);
                OneKey oneKey = new OneKey();
                oneKey.setPort(DLString.serverPort);
                oneKey.setCurrentStreamId(streamId);
                intent.putExtra("OneKey", oneKey);
                startActivity(intent);
            } else {
                ToastUtils.show("当前面播放为原力");
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_7 && event.getAction() == KeyEvent.ACTION_UP) {
            // Key 7 opens a fixed stream URI in a browser activity named by class, and falls back
            // to any VIEW handler if that start throws.
            Uri uri = Uri.parse("http://127.0.0.1:8777/bt/stream?priv=1&type=tfile&enc=true&uri=/data/user/0/com.yby.vod.v6.venus/cache/btCache/seed/9efef133922b62ab209064071ba058e4.torrent");
            try {
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.setClassName("com.android.chrome", "com.google.android.apps.chrome.Main");
                startActivity(intent);
            } catch (Exception e) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_7 && event.getAction() == KeyEvent.ACTION_UP) {
            Debuger.printfFocus(this);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_1 && event.getAction() == KeyEvent.ACTION_UP) {

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_2 && event.getAction() == KeyEvent.ACTION_UP) {

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_3 && event.getAction() == KeyEvent.ACTION_UP) {

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_4) {

        }
        // Every key except a full-screen back reaches the normal dispatch.
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // isFinish is set and the delayed detail steps are removed before cleanup so that pending
        // detail messages are ignored. Stopping streams runs on an IO thread; playback stops here,
        // on the UI thread, and the receiver group is dropped after it is cleared.
        super.onDestroy();
        Debuger.printfError(TAG, "BaseVideoViewActivity  onDestroy");
        isFinish = true;
        mVodDetailHandler.removeCallbacksAndMessages(null);
        RxJavaUtils.doInIOThread(new RxIOTask<Object>(null) {
            @Override
            public Void doInIOThread(Object data) {
                // Stops all streams on the shared server port off the UI thread.
                P2PTrans.stopAllStream(DLString.serverPort);
                return null;
            }
        });
        mVideoView.stopPlayback();
        // The provider is null when the details never arrived.
        if (monitorDataProvider != null) monitorDataProvider.destroy();
        mReceiverGroup.clearReceivers();
        mReceiverGroup = null;
    }

    @Override
    public void onClick(View view) {
        // The three player-related ids all send the same synthetic key event to the controller
        // cover.
        switch (view.getId()) {
            case R.id.action_full_id:
            case R.id.action_play_id:
            case R.id.layoutVideoView:
                tvControllerCover.onBackKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0));
                break;
            case R.id.action_favorites_id:
                // Toggles the favorite: a missing record is inserted with the current program,
                // including the network logo when one arrived, and an existing one is deleted by
                // its stored id.
                if (mVodProgram != null) {
                    String sid = mVodProgram.getSid();
                    if (!TextUtils.isEmpty(mNetThumImg)) mVodProgram.setLogo(mNetThumImg);
                    VodProgram movieFavoBySid = DaoUtils.getVodProgramInstance(getBaseContext()).getMovieFavoBySid(sid);
                    if (movieFavoBySid == null) {
                        DaoUtils.getVodProgramInstance(getBaseContext()).insertObject(mVodProgram);
                        actionFavorites.setImageResource(R.drawable.inner_collect_sel);
                        ToastUtils.show(R.string.collection_success);
                    } else {
                        DaoUtils.getVodProgramInstance(getBaseContext()).deleteById(movieFavoBySid.getId());
                        actionFavorites.setImageResource(R.drawable.inner_collect_nor);
                        ToastUtils.show(R.string.successfully_unfavored);
                    }
                }
                break;

            default:
                break;
        }
    }

    private void getDetailAndCli(String sid) {
        // The result of the first request is passed as the last argument of the detail post.
        OkHttpTools.doGetUtcTime(InterfaceConfig.HOST_MAIN, new OkHttpTools.HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                /**
                 * 获得影片详情和集数接口
                 */
                OkHttpTools.doPost(InterfaceConfig.HOST_MAIN, InterfaceConfig.INTERFACE_API.MOVIE_INFOANDCLI,
                        "sid=" + sid, data, new OkHttpTools.HttpCallBack() {
                            @Override
                            public void onSuccess(String data) {
                                try {
                                    // Any exception in parsing, a null data block or a non-numeric
                                    // sid in Integer.valueOf lands in the catch and sends the
                                    // parse-error message.
                                    Gson gson = GsonFactory.getSingletonGson();
                                    Debuger.printfError("Data", data);
                                    mContentInfo = gson.fromJson(data, new TypeToken<ContentInfo>() {
                                    }.getType());
                                    mContentInfo.getData().setVideoid(Integer.valueOf(sid));
                                    // A non-zero code shows a toast and reports a caught exception
                                    // with device details; no handler message is sent on this
                                    // path.
                                    if (mContentInfo.getCode() != 0) {
                                        ToastUtils.show("接口請求異常!");
                                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                                        Date curDate = new Date(System.currentTimeMillis());
                                        String ip = (String) SPUtils.get(BaseVideoViewActivity.this, DLString.networkIP, "未知");
                                        CrashReport.postCatchedException(new Throwable("详情v=20220401" + ",m=" + InterfaceConfig.PARAM.MAC_LAN + ",ip=" + ip + ",t=" + formatter.format(curDate) + ",Code=" + mContentInfo.getCode() + ",msg=" + mContentInfo.getMsg() + ",p=" + getPackageName()));
                                    } else {
                                        // On success the UI is told first, then the raw JSON is
                                        // stored by sid as the fallback for later failures.
                                        mVodDetailHandler.sendEmptyMessage(3145730);
                                        VideoDetails videoDetails = new VideoDetails();
                                        videoDetails.setJson(data);
                                        videoDetails.setSid(sid);
                                        DaoUtils.getVideoDetailsManager(getBaseContext()).insertOrReplace(videoDetails);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    mVodDetailHandler.sendEmptyMessage(3145731);
                                }
                            }

                            @Override
                            public void onFailure(String data) {
                                // Failed detail posts are retried through the whole chain until
                                // the counter reaches endNum, then the cache is used.
                                startNum++;
                                if (startNum >= endNum) {
                                    startNum = 0;
                                    Message msg = mVodDetailHandler.obtainMessage();
                                    msg.what = 3145728;
                                    // A null error text becomes an empty string so the toast never
                                    // shows "null".
                                    msg.obj = TextUtils.isEmpty(data) ? "" : data;
                                    mVodDetailHandler.sendMessage(msg);
                                    {
                                        // fall back to the cached details
                                        VideoDetails videoDetails = DaoUtils.getVideoDetailsManager(getBaseContext()).loadBySid(sid);
                                        // With no cached JSON, only the error toast is shown.
                                        if (videoDetails == null || StringUtil.isEmpty(videoDetails.getJson()))
                                            return;
                                        String detailAndCli = videoDetails.getJson();
                                        try {
                                            Debuger.printfError("Data", detailAndCli);
                                            mContentInfo = new Gson().fromJson(detailAndCli, new TypeToken<ContentInfo>() {
                                            }.getType());
                                            mVodDetailHandler.sendEmptyMessage(3145730);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            mVodDetailHandler.sendEmptyMessage(3145731);
                                        }
                                    }
                                } else getDetailAndCli(sid);
                            }
                        });
            }

            @Override
            public void onFailure(String data) {
                // A failure of the first request is not retried; it goes straight to the error
                // toast and the cached details.
                Log.e("----getDetailAndCli", data + "");
                Message msg = mVodDetailHandler.obtainMessage();
                msg.what = 3145728;
                msg.obj = TextUtils.isEmpty(data) ? "" : data;
                mVodDetailHandler.sendMessage(msg);
                {
                    // fall back to the cached details
                    VideoDetails videoDetails = DaoUtils.getVideoDetailsManager(getBaseContext()).loadBySid(sid);
                    if (videoDetails == null || StringUtil.isEmpty(videoDetails.getJson()))
                        return;
                    String detailAndCli = videoDetails.getJson();
                    try {
                        Debuger.printfError("Data", detailAndCli);
                        mContentInfo = new Gson().fromJson(detailAndCli, new TypeToken<ContentInfo>() {
                        }.getType());
                        mVodDetailHandler.sendEmptyMessage(3145730);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mVodDetailHandler.sendEmptyMessage(3145731);
                    }
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private final Handler mVodDetailHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 3145730:
                    // Ignores results after onDestroy or when nothing was parsed.
                    if (isFinish || mContentInfo == null) return;
                    ContentInfo.Data data = mContentInfo.getData();
                    if (data != null) {
                        // Sets a global flag that other code reads, from the ishttp field.
                        InterfaceConfig.isMulHttp = data.getIshttp() == 1;
                        video_actors.setText(getString(R.string.drama_leading_actor_prompt_new, data.getProtagonist()));
                        video_introduction.setText(getString(R.string.drama_detail_info_new, data.getDrama()));
                        video_type.setText(getString(R.string.drama_regisseur_prompt_new, data.getRegisseur()));
                        //更新Logo
                        mNetThumImg = data.getLogo();
                        if (!TextUtils.isEmpty(mNetThumImg)) mVodProgram.setLogo(mNetThumImg);
                        // Two chained 100 ms posts: the first fills the source JSON and episode
                        // grid, the second creates the provider and starts playback; onDestroy
                        // removes them if still pending.
                        mVodDetailHandler.postDelayed(() -> {
                            //播放源数据
                            mDataSource.setJson(new Gson().toJson(mVodProgram));
                            List<ContentInfo.CliList> cliList = data.getList();
                            // No episodes hides the grid and keeps the history title; a single
                            // episode hides it and sets that episode as playing, replacing any
                            // history title.
                            if (cliList == null || cliList.isEmpty() || cliList.size() <= 1) {
                                if (cliList != null && !cliList.isEmpty()) {
                                    String title = cliList.get(0).getTitle();
                                    mDataSource.setPlayingPos(title);
                                }
                                layoutSemuaEpisode.setVisibility(View.GONE);
                            } else {
                                // With several episodes, a saved history title is kept; a blank
                                // one falls back to the first episode.
                                String title = mDataSource.getPlayingPos();
                                if (StringUtil.isBlank(title)) {
                                    title = cliList.get(0).getTitle();
                                    mDataSource.setPlayingPos(title);
                                }
                                // Episodes are grouped with a page size of 10; the first page is
                                // shown with the playing title highlighted.
                                episodesBeanList = ItemDatas.getEpisodesBeans(cliList, 10);
                                episodesMenuAdapter.setDatas(episodesBeanList);
                                episodesMenuAdapter.notifyDataSetChanged();
                                EpisodesBean episodesBean = episodesBeanList.get(0);
                                episodesAdapter.setDatas((List) episodesBean.getAction());
                                episodesAdapter.setPlayingEpisodes(title);
                                episodesAdapter.notifyDataSetChanged();
                                layoutSemuaEpisode.setVisibility(View.VISIBLE);
                            }
                            mVodDetailHandler.postDelayed(() -> {
                                // A new provider is built for each detail message and shared with
                                // the player and all three covers.
                                monitorDataProvider = new MonitorDataProvider(mContentInfo, getBaseContext());
                                //配置播放数据提供者
                                mVideoView.setDataProvider(monitorDataProvider);
                                mVideoView.setDataSource(mDataSource);
                                mVideoView.start();
                                tvControllerCover.setMonitorDataProvider(monitorDataProvider);
                                completeCover.setMonitorDataProvider(monitorDataProvider);
                                loadingCover.setMonitorDataProvider(monitorDataProvider);

                                List<VodBean.DataBean> recommend = data.getRecommend();
                                // Recommendations are appended to filmData, so the row is hidden
                                // when none arrive.
                                if (recommend == null || recommend.isEmpty()) layoutRecommend.setVisibility(View.GONE);
                                else {
                                    filmData.addAll(recommend);
                                    filmAdapter.notifyDataSetChanged();
                                    layoutRecommend.setVisibility(View.VISIBLE);
                                }
                            }, 100);
                        }, 100);
                    }
                    // The loading animation is hidden even when the data block is null.
                    vLoadingAnim.setVisibility(View.GONE);
                    break;
                case 3145728:
                    vLoadingAnim.setVisibility(View.GONE);
                    // Shows the failure text carried in msg.obj.
                    Toast.makeText(getBaseContext(), String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    break;
                case 3145731:
                    // Sent when parsing the live or cached details threw.
                    Toast.makeText(getBaseContext(), "Code:2000", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onCollectCallBackListener() {
        // The controller cover's favorite action reuses the favorite click handling through that
        // view's id.
        findViewById(R.id.action_favorites_id).performClick();
    }
}
