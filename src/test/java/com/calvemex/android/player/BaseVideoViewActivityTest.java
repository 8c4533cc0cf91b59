/*
 * Robolectric tests of BaseVideoViewActivity, the detail and play screen, backed by a local stub
 * server. setUp points HOST_MAIN at the server, registers okdownload's provider and fakes mounted
 * storage. open builds the activity as its callers do and waits up to 10 s for the player to reach
 * state 3, the state the tests treat as playing. The helpers text, playing and key read labels,
 * read the data_source group value and send remote keys. The tests use them to check details,
 * episodes, favourites, history, cache, back handling and recommendation tiles.
 */
package com.calvemex.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.ev3.vod.R;
import com.android.evpadv5.db.DaoUtils.DaoUtils;
import com.calvemex.android.activity.OneKeyCruiseActivity;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.model.OneKey;
import com.calvemex.android.newhome.adapter.RecommendAdapter;
import com.ev.player.model.Model_history;
import com.ev.player.model.VodProgram;
import com.google.gson.Gson;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.entity.VodBean;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.veldavia.http.InterfaceConfig;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import vodstub.Server;

/** The detail and play screen, started as its callers start it (a VodProgram in "intent_param1"). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class BaseVideoViewActivityTest {
    /**
     * Started fresh for each test, and stopped in tearDown.
     */
    private Server server;
    /**
     * Kept so that tests can drive pause, stop and destroy themselves, for example to make the
     * screen save its history.
     */
    private ActivityController<BaseVideoViewActivity> controller;
    private BaseVideoViewActivity activity;
    private BaseVideoView video;

    @Before
    public void setUp() throws Exception {
        server = Server.start(0);
        InterfaceConfig.PLAY_DOMAIN.put(InterfaceConfig.HOST_MAIN, "127.0.0.1:" + server.port());
        MyApplication.initJniApi();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV: focus follows the remote
        // What the device gives: okdownload's provider, mounted storage with room for the P2P cache.
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 4,194,304 blocks for "/", with 2,097,152 of them free and 2,097,152 available.
        ShadowStatFs.registerStats("/", 1 << 22, 1 << 21, 1 << 21);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Advances the main looper 50 ms at a time while sleeping 50 ms of real time, so background
     * replies can both arrive and be delivered. On timeout it returns quietly, so callers assert
     * the condition afterwards.
     */
    static void await(long ms, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /**
     * Passes a VodProgram with class "13" and isAuto "0". setup runs create, start and resume, and
     * a title that never plays just leaves the state below 3 for the caller's asserts.
     */
    private void open(String sid, String name) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseVideoViewActivity.class)
                .putExtra("intent_param1", new VodProgram(sid, name, "", "13")).putExtra("isAuto", "0");
        controller = Robolectric.buildActivity(BaseVideoViewActivity.class, intent).setup();
        activity = controller.get();
        video = activity.findViewById(R.id.baseVideoView);
        await(10000, () -> video.getState() == 3);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The DataSource stored under "data_source" in the receiver group, which holds the episode and
     * address the player is on.
     */
    private DataSource playing() {
        return (DataSource) video.getReceiverGroup().getGroupValue().get("data_source");
    }

    /**
     * Sends a press and a release, the way a remote delivers a key, then runs whatever the key
     * posted to the main looper.
     */
    private void key(int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void detailsEpisodesFavouriteAndHistory() throws Exception {
        open("10104", "Distant Valley&遥远山谷");
        assertEquals(3, video.getState());
        // The two parts of the name around "&" are shown as the English part followed by the
        // Chinese part in parentheses.
        assertEquals("Distant Valley(遥远山谷)", text(R.id.video_name));
        assertTrue(text(R.id.video_actors), text(R.id.video_actors).contains("Anna Berg"));
        RecyclerView episodes = activity.findViewById(R.id.episodesList);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutSemuaEpisode).getVisibility());
        // Distant Valley has six episodes in the grid.
        assertEquals(6, episodes.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutRecommend).getVisibility());
        assertTrue(((RecyclerView) activity.findViewById(R.id.recommendList)).getAdapter().getItemCount() > 0);

        // favourite on, off and on again
        View favourite = activity.findViewById(R.id.acrionFavorites);
        favourite.performClick();
        assertNotNull(DaoUtils.getVodProgramInstance(activity).getMovieFavoBySid("10104"));
        favourite.performClick();
        assertNull(DaoUtils.getVodProgramInstance(activity).getMovieFavoBySid("10104"));

        // an episode from the grid plays in full screen
        episodes.getLayoutManager().findViewByPosition(2).performClick();
        // Grid position 2 is episode "03". Waiting past 1.5 s of playback gives the history below
        // a position worth checking.
        await(5000, () -> video.getState() == 3 && "03".equals(playing().getPlayingPos()) && video.getCurrentPosition() > 1500);
        View frame = activity.findViewById(R.id.layoutVideoView);
        // Full screen means the video frame takes the full display width.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, frame.getLayoutParams().width);

        // leaving the screen keeps the episode and position
        controller.pause();
        // Pausing the activity is what writes the history row read here.
        Model_history history = DaoUtils.getHistoryInstance(activity).loadBySid("10104");
        assertEquals("03", history.getPlayIndex());
        assertTrue(history.getPlayPos() > 1500);
        controller.stop().destroy();

        open("10104", "Distant Valley&遥远山谷");
        assertEquals("03", playing().getPlayingPos());
        // Reopening the same sid resumes at episode "03", at or after the saved position.
        assertTrue(video.getCurrentPosition() >= history.getPlayPos());

        // a recommendation replaces this screen
        ((RecyclerView) activity.findViewById(R.id.recommendList)).getLayoutManager().findViewByPosition(0).performClick();
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        // The recommended title is sent in intent_param1 as a sid of five digits starting with
        // "10", and this screen finishes instead of staying underneath.
        assertTrue(((VodProgram) next.getSerializableExtra("intent_param1")).getSid().matches("10\\d{3}"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineDetailsComeFromTheCache() throws Exception {
        // The first, online visit stores the details that the offline visit reads back.
        open("10106", "Broken Legend&破碎传说");
        String actors = text(R.id.video_actors);
        assertFalse(actors.isEmpty());
        controller.pause().stop().destroy();

        // Nothing listens on port 1, so every detail request to HOST_MAIN fails from here on.
        InterfaceConfig.PLAY_DOMAIN.put(InterfaceConfig.HOST_MAIN, "127.0.0.1:1");
        open("10106", "Broken Legend&破碎传说");
        assertEquals(actors, text(R.id.video_actors));
        assertEquals(3, video.getState());
        // The failed request is reported in a toast that starts with "Code:", while the cached
        // actors stay on screen and playback still starts.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Code:"));
        controller.pause().stop().destroy();

        // nothing cached: no details, the loading sign goes away
        open("10107", "Golden Kingdom&金色王国");
        // Sid 10107 was never opened online, so nothing is cached for it: the actor line stays
        // empty and the loading sign is hidden.
        assertEquals("", text(R.id.video_actors));
        assertEquals(View.GONE, activity.findViewById(R.id.loading_anim2).getVisibility());
    }

    @Test
    public void backLeavesFullScreenBeforeTheScreen() throws Exception {
        open("10001", "Broken Voyage&破碎航程");
        View frame = activity.findViewById(R.id.layoutVideoView);
        int small = frame.getLayoutParams().width;
        activity.findViewById(R.id.acrionFullPlay).performClick();
        assertTrue(frame.getLayoutParams().width > small);

        // The first back only brings the frame back to its small width; the second finishes the
        // activity.
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(small, frame.getLayoutParams().width);
        assertFalse(activity.isFinishing());
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oneKeyCruiseNeedsAP2pStream() throws Exception {
        open("10001", "Broken Voyage&破碎航程");
        key(KeyEvent.KEYCODE_6);
        // Sid 10001 is not a torrent title, so key 6 only shows this toast and starts no activity.
        assertEquals("当前面播放为原力", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();

        // a torrent title: the engine stand-in starts no stream, the HTTP fallback gives the stream id
        open("10005", "Golden River&金色河流");
        key(KeyEvent.KEYCODE_6);
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(OneKeyCruiseActivity.class.getName(), next.getComponent().getClassName());
        OneKey oneKey = (OneKey) next.getSerializableExtra("OneKey");
        // The OneKey extra carries the stream id of the DataSource now playing.
        assertEquals(playing().getStreamId(), oneKey.getCurrentStreamId());
    }

    @Test
    public void aReboundRecommendationShowsOnlyItsOwnTitle() throws Exception {
        // The activity only serves as a context and a parent view for a RecommendAdapter row that
        // the test builds itself.
        open("10001", "Broken Voyage&破碎航程");
        Gson gson = new Gson();
        List<VodBean.DataBean> titles = new ArrayList<>();
        // Quality 3 with a grade of "8.9" shows both the score and the top-right icon.
        titles.add(gson.fromJson("{\"id\":10038,\"name\":\"Lonely City&孤独城市\",\"quality\":3,\"grade\":\"8.9\"}", VodBean.DataBean.class));
        RecyclerView row = new RecyclerView(activity);
        row.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        row.setAdapter(new RecommendAdapter(activity, titles, null, 200));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(row, new ViewGroup.LayoutParams(960, 300));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, row.getChildAt(0).findViewById(R.id.tv_left_bottom_score).getVisibility());
        assertEquals(View.VISIBLE, row.getChildAt(0).findViewById(R.id.iv_right_top_icon).getVisibility());

        // An ungraded SD title whose first name part is one letter takes the same row.
        titles.set(0, gson.fromJson("{\"id\":10039,\"name\":\"X&遥远山谷\",\"quality\":0}", VodBean.DataBean.class));
        // The first child after the rebind is checked again, so visibilities set for the first
        // title must be cleared for the second.
        row.getAdapter().notifyDataSetChanged();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        View tile = row.getChildAt(0);
        assertEquals(View.GONE, tile.findViewById(R.id.tv_left_bottom_score).getVisibility());
        assertEquals(View.GONE, tile.findViewById(R.id.iv_right_top_icon).getVisibility());
        // A first name part of one letter gives an empty English title, and only the Chinese part
        // is shown.
        assertEquals("", ((TextView) tile.findViewById(R.id.tv_mv_title)).getText().toString());
        assertEquals("遥远山谷", ((TextView) tile.findViewById(R.id.tv_mv_title_zh)).getText().toString());
    }
}
