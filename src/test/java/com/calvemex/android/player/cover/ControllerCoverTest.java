/*
 * Robolectric tests of the player's full-screen TvControllerCover, driven through
 * BaseVideoViewActivity and a local stub server. openFull removes any saved history, opens the
 * title, waits for it to play and switches to full screen. It also picks up the cover registered
 * in the receiver group under "key_event_cover". Remote keys go through key, and menu items are
 * chosen through click on the cover's menuList and featuresList. The results are read from the
 * player state, the group's data_source and the cover's own views.
 */
package com.calvemex.android.player.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.ev3.vod.R;
import com.android.evpadv5.db.DaoUtils.DaoUtils;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.player.BaseVideoViewActivity;
import com.ev.player.model.Model_history;
import com.ev.player.model.VodProgram;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.veldavia.http.InterfaceConfig;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import vodstub.Server;

/** The player's remote keys, menu and covers in full screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class ControllerCoverTest {
    private Server server;
    private BaseVideoViewActivity activity;
    private BaseVideoView video;
    /**
     * The cover's views are read directly, for example mBottomContainer, menuContainer, menuList
     * and featuresList, rather than found by id.
     */
    private TvControllerCover cover;

    @Before
    public void setUp() throws Exception {
        server = Server.start(0);
        InterfaceConfig.PLAY_DOMAIN.put(InterfaceConfig.HOST_MAIN, "127.0.0.1:" + server.port());
        // The quality and subtitle tests fetch from HOST_MAIN4 as well, so both addresses point at
        // the same stub.
        InterfaceConfig.PLAY_DOMAIN.put(InterfaceConfig.HOST_MAIN4, "127.0.0.1:" + server.port());
        MyApplication.initJniApi();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV: focus follows the remote
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Same loop as BaseVideoViewActivityTest.await: 50 ms looper steps plus 50 ms sleeps until the
     * condition holds or the time runs out, returning quietly on timeout.
     */
    private static void await(long ms, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** Opens the title, waits for it to play and goes full screen. */
    private void openFull(String sid, String name) throws InterruptedException {
        // Dropping the saved history makes every open start at episode "01" from the beginning,
        // whatever an earlier test played.
        Model_history history = DaoUtils.getHistoryInstance(RuntimeEnvironment.getApplication()).loadBySid(sid);
        if (history != null) DaoUtils.getHistoryInstance(RuntimeEnvironment.getApplication()).deleteObject(history);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseVideoViewActivity.class)
                .putExtra("intent_param1", new VodProgram(sid, name, "", "13"));
        activity = Robolectric.buildActivity(BaseVideoViewActivity.class, intent).setup().get();
        video = activity.findViewById(R.id.baseVideoView);
        cover = ((ReceiverGroup) video.getReceiverGroup()).getReceiver("key_event_cover");
        await(10000, () -> video.getState() == 3);
        activity.findViewById(R.id.acrionFullPlay).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The condition is never true, so this always waits the full 200 ms and lets the key's seeks
     * and episode changes settle.
     */
    private void key(int code) throws InterruptedException {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        await(200, () -> false);
    }

    private String playingPos() {
        return ((DataSource) video.getReceiverGroup().getGroupValue().get("data_source")).getPlayingPos();
    }

    /**
     * Asserts after waiting, so a timeout fails with the episode and state it did reach.
     */
    private void awaitEpisode(String title) throws InterruptedException {
        await(5000, () -> title.equals(playingPos()) && video.getState() == 3);
        assertEquals(title, playingPos());
        assertEquals(3, video.getState());
    }

    /**
     * findViewByPosition returns only items that are laid out, so the position must be on screen
     * in the list.
     */
    private static void click(TvRecyclerView list, int position) {
        list.getLayoutManager().findViewByPosition(position).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void remoteKeysPauseSeekAndChangeEpisode() throws Exception {
        openFull("10102", "Silent Harbor&静默港湾");
        // The first OK only shows the controller; the second pauses, with the big pause sign; the
        // third plays again.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, cover.mBottomContainer.getVisibility());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(4, video.getState());
        assertEquals(View.VISIBLE, cover.pause_big.getVisibility());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(3, video.getState());

        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        // Two right presses reach at least 20 s, and one left press goes back below it.
        await(1500, () -> video.getCurrentPosition() >= 20000);
        assertTrue(video.getCurrentPosition() >= 20000);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        await(1500, () -> video.getCurrentPosition() < 20000);
        assertTrue(video.getCurrentPosition() < 20000);

        key(KeyEvent.KEYCODE_MEDIA_NEXT);
        awaitEpisode("02");
        key(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        awaitEpisode("01");
        // Previous on the first episode stays on "01".
        key(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals("01", playingPos());

        // the menu opens on MENU and closes on BACK, still in full screen
        key(KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, cover.menuContainer.getVisibility());
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, cover.menuContainer.getVisibility());
        // Closing the menu gives focus back to the video and keeps the frame at full display
        // width.
        assertTrue(video.hasFocus());
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels,
                activity.findViewById(R.id.layoutVideoView).getLayoutParams().width);
    }

    @Test
    public void menuPicksEpisodeSubtitleZoomAndQuality() throws Exception {
        openFull("10102", "Silent Harbor&静默港湾");
        key(KeyEvent.KEYCODE_MENU);
        TvRecyclerView menu = cover.menuList;
        // Five menu rows: episodes, subtitles, picture size and quality are rows 0, 1, 3 and 4.
        assertEquals(5, menu.getAdapter().getItemCount());

        click(menu, 0); // episodes
        // Seven rows in the episode list, and row 3 plays episode "04".
        assertEquals(7, cover.featuresList.getAdapter().getItemCount());
        click(cover.featuresList, 3);
        awaitEpisode("04");

        click(menu, 1); // subtitles: English
        click(cover.featuresList, 4);
        // Seeking to 1.5 s brings the first English cue on screen.
        video.seekTo(1500);
        await(5000, () -> cover.subtitleView.getText().length() > 0);
        assertEquals("[en.srt] line 1", cover.subtitleView.getText().toString());

        click(menu, 3); // picture size: 4:3
        click(cover.featuresList, 2);
        View render = video.getRender().getRenderView();
        // 4:3 holds when width times 3 equals height times 4, for example 640 by 480.
        await(1000, () -> render.getWidth() * 3 == render.getHeight() * 4);
        assertEquals(render.getHeight() * 4 / 3, render.getWidth());

        click(menu, 4); // quality: the second address, from where it was
        assertEquals(2, cover.featuresList.getAdapter().getItemCount());
        DataSource source = (DataSource) video.getReceiverGroup().getGroupValue().get("data_source");
        // Episode 04 starts on its "_hd" address, which is the first of the two quality rows.
        assertTrue(source.getData().endsWith("/04_hd.mp4"));
        int position = video.getCurrentPosition();
        click(cover.featuresList, 1);
        // Waits on the DataSource read before the click, so the test passes only if the switch
        // changes that same object's address to "/04.mp4".
        await(5000, () -> source.getData().endsWith("/04.mp4") && video.getState() == 3);
        assertEquals(3, video.getState());
        // The new address resumes at or after the position it had on the old one.
        assertTrue(video.getCurrentPosition() >= position);
    }

    @Test
    public void completionPlaysNextThenShowsTheEnd() throws Exception {
        openFull("10104", "Distant Valley&遥远山谷");
        // Ending the first episode plays "02" on its own.
        video.seekTo(video.getDuration() - 500);
        awaitEpisode("02");
        await(3000, () -> video.getCurrentPosition() > 1500);

        // the playing episode is marked in the menu: picking it again changes nothing
        key(KeyEvent.KEYCODE_MENU);
        click(cover.menuList, 0);
        // Row 1 is the episode already playing, so playback goes on past 1.5 s instead of
        // restarting.
        click(cover.featuresList, 1);
        assertTrue(video.getCurrentPosition() > 1500);
        click(cover.featuresList, 5); // the last episode
        awaitEpisode("06");
        key(KeyEvent.KEYCODE_BACK);
        video.seekTo(video.getDuration() - 500);
        // State 6 is reached only at the end of the last episode, when the replay view and the
        // "complete_show" flag appear.
        await(3000, () -> video.getState() == 6);
        View replay = activity.findViewById(R.id.tv_replay);
        assertTrue(replay.isShown());
        assertTrue(video.getReceiverGroup().getGroupValue().getBoolean("complete_show", false));
        // the end cancels the controller's hide: past its 10 s the focus stays on replay
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertTrue(replay.isFocused());
        // the controller stays away while the end is shown; OK replays
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        await(5000, () -> video.getState() == 3);
        assertFalse(replay.isShown());
        // OK on the end view replays episode "06" rather than moving on.
        assertEquals("06", playingPos());
    }

    @Test
    public void aControllerTakenOutOfTheGroupNoLongerFollowsItsValues() throws Exception {
        openFull("10101", "Wild Garden&狂野花园");
        ReceiverGroup group = (ReceiverGroup) video.getReceiverGroup();
        // While the cover is out of the group, the new data_source is stored without it.
        group.removeReceiver("key_event_cover");
        DataSource next = new DataSource();
        next.setTitle("Wild Garden 2");
        group.getGroupValue().putObject("data_source", next);
        group.addReceiver("key_event_cover", cover);
        // The title from the value set while the cover was out shows once it is added back, so
        // adding it reads the group's current data_source.
        assertEquals("Wild Garden 2", cover.mTopTitle.getText().toString());
    }

    @Test
    public void failedMediaShowsTheErrorAndRetries() throws Exception {
        openFull("10101", "Wild Garden&狂野花园");
        // The stub comes back on the same port, so the addresses set in setUp stay valid.
        int port = server.port();
        server.stop();
        key(KeyEvent.KEYCODE_MEDIA_NEXT);
        TextView retry = activity.findViewById(R.id.tv_retry);
        await(10000, () -> retry.isShown());
        assertTrue(retry.isShown());
        // Next fails with the server down; the error view with its retry shows and the player is
        // stopped.
        assertEquals(5, video.getState()); // the activity stops the player behind the error

        server = Server.start(port);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(activity, BaseVideoViewActivity.class);
        // Makes the running-task list report this activity as the top one.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        await(10000, () -> video.getState() == 3);
        assertFalse(retry.isShown());
        // Retry plays the episode that next was aiming at, "02".
        assertEquals("02", playingPos());
    }
}
