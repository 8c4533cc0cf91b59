/*
 * Robolectric tests of the Dyna category screen and of NewSecondActivityCopy, backed by a local
 * stub server. The file also provides the shared helpers post, await, menu, catalogue and titles,
 * which the other screen tests import. Each test first stores the server's class reply in
 * Main_model.Second_Info, as the home does, and only then builds the screen with a classId extra.
 * The screen takes its left entries and filter rows from that stored reply and asks the server for
 * pages of programmes. Expected counts come from the stub catalogue, and the tests cover
 * load-more, the DbUtil page cache, filters, and the dropping of late pages.
 */
package com.calvemex.android.newhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.android.ev3.vod.R;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.model.Main_model;
import com.calvemex.android.newhome.adapter.ItemLableAdapter;
import com.calvemex.android.newhome.model.SecondModelBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldavia.http.InterfaceConfig;
import com.veldavia.http.OkHttpTools;
import com.veldavia.http.Parameter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import cn.tordarel.utils.common.DbUtil;
import vodhost.ShadowTvResources;
import vodstub.Server;

/** The Dyna category screen, opened as the Dyna home opens it, with its filter panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi", shadows = ShadowTvResources.class)
public class NewSecondDynaApiActivityTest {
    /**
     * The stub server for the current test; aCachedFirstPageStillPagesAsItsCategory replaces it
     * mid-test, and tearDown stops whichever one is current.
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port, which is then written into PLAY_DOMAIN for HOST_MAIN so that
        // every request goes to the stub.
        server = Server.start(0);
        InterfaceConfig.PLAY_DOMAIN.put(InterfaceConfig.HOST_MAIN, "127.0.0.1:" + server.port());
        MyApplication.initJniApi();
        // A TV has no touch screen.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The decrypted reply of a transport-A request. */
    public static String post(String api, String params) throws InterruptedException {
        // The queue carries the callback's result back to the waiting test thread; a failure is
        // sent as "" so the caller gets an empty string instead of waiting out the timeout.
        BlockingQueue<String> q = new LinkedBlockingQueue<>();
        // The current time in milliseconds, as a string, is passed as the fourth argument of
        // doPost.
        OkHttpTools.doPost(InterfaceConfig.HOST_MAIN, api, params, System.currentTimeMillis() + "",
                new OkHttpTools.HttpCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        q.add(response);
                    }

                    @Override
                    public void onFailure(String msg) {
                        q.add("");
                    }
                });
        // If neither callback runs within 10 seconds, poll returns null.
        return q.poll(10, TimeUnit.SECONDS);
    }

    /**
     * Each round idles the main looper for 50 ms so posted UI work runs, then sleeps 50 ms so
     * network threads can progress, for up to 10 seconds in all.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop, so a condition met in the final round
        // still passes; otherwise the test fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The remote's MENU key. */
    public static void menu(Activity a) {
        // Only ACTION_DOWN is sent to the decor view, then the looper idles 100 ms so the panel's
        // posted work runs.
        a.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The stub server's programmes by sid. */
    public static Map<Integer, JsonObject> catalogue() throws Exception {
        // The catalogue path is relative to the working directory; if two entries share a sid, the
        // later one wins.
        Map<Integer, JsonObject> out = new HashMap<>();
        for (JsonElement e : JsonParser.parseString(Files.readString(Paths.get("stubs/server/catalogue.json")))
                .getAsJsonObject().getAsJsonArray("programmes")) {
            out.put(e.getAsJsonObject().get("sid").getAsInt(), e.getAsJsonObject());
        }
        return out;
    }

    /** The (English) titles the grid shows. */
    public static List<String> titles(ViewGroup grid, int id) {
        List<String> out = new ArrayList<>();
        // Only the child views currently laid out are read, not every adapter item, so titles
        // lists just what is on screen.
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.add(((TextView) grid.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    private NewSecondDynaApiActivity open(int classId) throws Exception {
        // NewHomeDynaApiActivity.getListFromServer keeps the whole reply, then opens the screen.
        Main_model.Second_Info.put(classId, post(InterfaceConfig.INTERFACE_API.SECOND_DATA_API, Parameter.getSecondDataParam(classId)));
        // The classId extra tells the screen which stored reply in Second_Info to use.
        return Robolectric.buildActivity(NewSecondDynaApiActivity.class, new Intent().putExtra("classId", classId)).setup().get();
    }

    @Test
    public void categoryPagesLoadMoreAndComeBackFromTheCache() throws Exception {
        NewSecondDynaApiActivity a = open(14);
        ListView left = a.findViewById(R.id.left_list);
        RecyclerView grid = a.findViewById(R.id.recycler);
        // Class 14's stored reply gives 13 left entries, and focus starts on the filter entry.
        assertEquals(13, left.getCount());
        assertTrue(a.findViewById(R.id.ll_shaixuan).hasFocus());
        await(() -> grid.getAdapter().getItemCount() == 80);
        assertEquals("Broken Voyage", titles(grid, R.id.tv_mv_title).get(0));
        // Reaching the last row of the full first page asks for page 2 (100 movies in all).
        grid.scrollToPosition(79);
        await(() -> grid.getAdapter().getItemCount() == 100);
        // After paging, a non-empty cached entry must exist under the key "14_0".
        assertFalse(new DbUtil(a).GetJsonTxt("14_0", "14_0").isEmpty());

        // "Action": a short list replaces the grid after the debounce.
        left.requestFocus();
        // With focus on the list, selecting position 3 picks Action; the grid is replaced only
        // after the debounce, hence the wait for a count below 80.
        left.setSelection(3);
        await(() -> grid.getAdapter().getItemCount() > 0 && grid.getAdapter().getItemCount() < 80);
        Map<Integer, JsonObject> cat = catalogue();
        // The expected count is the number of class 14 programmes whose type is 21.
        long action = cat.values().stream().filter(p -> p.get("cid").getAsInt() == 14 && p.get("type").getAsInt() == 21).count();
        assertEquals(action, grid.getAdapter().getItemCount());

        // The search entry limits the search to this class.
        a.findViewById(R.id.ll_sousuo).performClick();
        // The search screen is started through the application context, so its intent is read from
        // the application's shadow.
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(14, search.getIntExtra("id", 0));
    }

    @Test
    public void aCachedFirstPageStillPagesAsItsCategory() throws Exception {
        // Opening the screen once fills the page cache for class 14.
        RecyclerView first = open(14).findViewById(R.id.recycler);
        await(() -> first.getAdapter().getItemCount() == 80);
        // The screen again in the same run: page 1 comes from the cache (no request), load-more adds page 2.
        NewSecondDynaApiActivity a = Robolectric.buildActivity(NewSecondDynaApiActivity.class,
                new Intent().putExtra("classId", 14)).setup().get();
        RecyclerView grid = a.findViewById(R.id.recycler);
        // The server is stopped after setup but before the looper is idled, so the 80 items can
        // only come from the cache.
        server.stop();
        await(() -> grid.getAdapter().getItemCount() == 80);
        // A new server comes up on a new port, and HOST_MAIN is pointed at it so load-more can
        // reach it.
        server = Server.start(0);
        InterfaceConfig.PLAY_DOMAIN.put(InterfaceConfig.HOST_MAIN, "127.0.0.1:" + server.port());
        grid.scrollToPosition(79);
        await(() -> grid.getAdapter().getItemCount() != 80);
        // The extra second lets any further append land; exactly 100 items means page 2 was added
        // once.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(100, grid.getAdapter().getItemCount());

        // After a filter, the cached category pages as a category, not as the filter.
        ListView left = a.findViewById(R.id.left_list);
        left.requestFocus();
        left.setSelection(3);
        await(() -> grid.getAdapter().getItemCount() == 23);
        menu(a);
        ((RecyclerView) a.findViewById(R.id.recycler_filter1)).getChildAt(0).performClick(); // Mainland
        await(() -> grid.getAdapter().getItemCount() == 15);
        left.requestFocus();
        // Back on entry 0, the 80 cached items return, and load-more must then ask for class page
        // 2, not a page of the filter, to reach 100.
        left.setSelection(0);
        await(() -> grid.getAdapter().getItemCount() == 80);
        grid.scrollToPosition(79);
        await(() -> grid.getAdapter().getItemCount() != 80);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(100, grid.getAdapter().getItemCount());
    }

    @Test
    public void aClassWithoutFilterRowsOrLeftEntriesOpensWithoutCrashing() throws Exception {
        // A real reply is fetched and its scrList replaced by an empty array, so the class has no
        // filter rows; the panel must still open on MENU.
        JsonObject bare = JsonParser.parseString(post(InterfaceConfig.INTERFACE_API.SECOND_DATA_API,
                Parameter.getSecondDataParam(14))).getAsJsonObject();
        bare.getAsJsonObject("data").add("scrList", new JsonArray());
        Main_model.Second_Info.put(14, bare.toString());
        NewSecondDynaApiActivity a = Robolectric.buildActivity(NewSecondDynaApiActivity.class,
                new Intent().putExtra("classId", 14)).setup().get();
        menu(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.filter_layout).getVisibility());

        // The other category screen, for a class without left entries: DOWN from the filter entry.
        bare.getAsJsonObject("data").add("speList", new JsonArray());
        Main_model.Second_Info.put(14, bare.toString());
        NewSecondActivityCopy copy = Robolectric.buildActivity(NewSecondActivityCopy.class,
                new Intent().putExtra("classId", 14)).setup().get();
        assertTrue(copy.findViewById(R.id.ll_shaixuan).hasFocus());
        copy.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(0, ((RecyclerView) copy.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void aLatePageOfAnEntryLeftBehindIsNotShownUnderAnother() throws Exception {
        Main_model.Second_Info.put(14, post(InterfaceConfig.INTERFACE_API.SECOND_DATA_API, Parameter.getSecondDataParam(14)));
        NewSecondActivityCopy a = Robolectric.buildActivity(NewSecondActivityCopy.class,
                new Intent().putExtra("classId", 14)).setup().get();
        ListView left = a.findViewById(R.id.left_list);
        RecyclerView grid = a.findViewById(R.id.recycler);
        await(() -> grid.getAdapter().getItemCount() == 80); // the first entry, All, as the list selects it
        left.performItemClick(null, 3, 3); // Action
        await(() -> grid.getAdapter().getItemCount() == 23);
        left.performItemClick(null, 0, 0); // back to All, from the cache
        assertEquals(80, grid.getAdapter().getItemCount());
        // onLoadMore(79) is called directly to ask for page 2 of All; Action is selected before
        // that page arrives.
        a.onLoadMore(79); // the grid's end: page 2 of All is asked for
        left.performItemClick(null, 3, 3); // and Action is shown again, from the cache, before it comes
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After the late page has had time to arrive, the grid must still hold Action's 23 items,
        // without All's page 2 added.
        assertEquals(23, grid.getAdapter().getItemCount());
    }

    @Test
    public void filterChipsAskTheServerOneChoiceARow() throws Exception {
        NewSecondDynaApiActivity a = open(14);
        RecyclerView grid = a.findViewById(R.id.recycler);
        await(() -> grid.getAdapter().getItemCount() == 80);
        menu(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.filter_layout).getVisibility());
        RecyclerView regions = a.findViewById(R.id.recycler_filter1);
        // Opening the panel puts focus on the first region chip.
        assertTrue(regions.getChildAt(0).hasFocus());

        Map<Integer, JsonObject> cat = catalogue();
        Map<String, Integer> region = new HashMap<>();
        // Each title before the "&" maps to its region; if two programmes share a title, the later
        // one wins.
        cat.values().forEach(p -> region.put(p.get("name").getAsString().split("&")[0], p.get("region").getAsInt()));
        regions.getChildAt(0).performClick(); // Mainland (11)
        await(() -> grid.getAdapter().getItemCount() < 80);
        for (String t : titles(grid, R.id.tv_mv_title)) {
            assertEquals(t, 11, (int) region.get(t));
        }
        regions.getChildAt(1).performClick(); // Hong Kong (12) replaces Mainland in its row
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ItemLableAdapter row = (ItemLableAdapter) regions.getAdapter();
        // Choosing Hong Kong deselects Mainland, so each filter row keeps only one choice.
        assertFalse(row.getFilterAdapterList().get(0).isSelect());
        await(() -> !titles(grid, R.id.tv_mv_title).isEmpty() && titles(grid, R.id.tv_mv_title).stream().allMatch(t -> region.get(t) == 12));

        // A region and date no movie has: the empty text instead of the grid.
        RecyclerView dates = a.findViewById(R.id.recycler_filter3);
        List<SecondModelBean.DataBean.ListBean> ds = ((ItemLableAdapter) dates.getAdapter()).getFilterAdapterList();
        // Finds the first date chip with no class 14 programme in region 12; getAsInt throws if
        // every date has one.
        int date = IntStream.range(0, ds.size()).filter(i -> cat.values().stream().noneMatch(p -> p.get("cid").getAsInt() == 14
                && p.get("region").getAsInt() == 12 && p.get("date").getAsInt() == ds.get(i).getId())).findFirst().getAsInt();
        dates.getChildAt(date).performClick();
        await(() -> a.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        // The grid is hidden while the empty text shows.
        assertEquals(View.GONE, grid.getVisibility());
    }
}
