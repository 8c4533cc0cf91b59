/*
 * Drives the venus home screen through its tabs, recommend page, history and favourites, with
 * every host it uses pointed at a local stub by point(). Tests start the home with GUIDE as its
 * tab list. They then advance the main looper in 50 ms steps while the real thread sleeps, so
 * replies from other threads get posted and handled. History and favourites are emptied before
 * each test, and point() clears Main_model.Second_Info so the category cache starts empty. key()
 * sends remote keys through the decor view and falls back to a focus search as a window would.
 */
package com.calvemex.android.newhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.android.ev3.vod.R;
import com.android.evpadv5.db.DaoUtils.DaoUtils;
import com.calvemex.android.activity.Search_OnlineSpeechActivity;
import com.calvemex.android.iptv.arb.film.Configs;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.model.Main_model;
import com.calvemex.android.newhome.adapter.SecondAdapter;
import com.calvemex.android.newhome.model.ItemEntryBean;
import com.calvemex.android.newhome.fragment.VLayoutFragment;
import com.calvemex.android.player.BaseVideoViewActivity;
import com.ev.player.model.Model_history;
import com.ev.player.model.VodProgram;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kk.taurus.playerbase.entity.VodBean;
import com.veldavia.http.InterfaceConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import vodhost.ShadowTvResources;
import vodstub.Server;

/** The venus home (tabs, recommend page, back to top, exit), its history and favourites tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi", shadows = ShadowTvResources.class)
public class NewHomeDynaApiActivityTest {
    /** The tab list as IndexActivity passes it (its own JSON for an authorised device). */
    static final String GUIDE = "{\"code\":0,\"data\":[{\"name\":\"4K\",\"id\":31,\"isclass\":0},{\"name\":\"电影\",\"id\":14,\"isclass\":1},"
            + "{\"name\":\"电视剧\",\"id\":13,\"isclass\":1},{\"name\":\"综艺\",\"id\":15,\"isclass\":1},{\"name\":\"动漫\",\"id\":25,\"isclass\":1},"
            + "{\"name\":\"少儿\",\"id\":16,\"isclass\":1},{\"name\":\"体育\",\"id\":17,\"isclass\":1}],\"msg\":\"success\"}";
    /**
     * Started in setUp and stopped in tearDown. Tests also read the recommend page from it
     * directly through server.port().
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = point();
        // Empties the stored history and favourites, so each test sees only the rows it inserts.
        DaoUtils.getHistoryInstance(RuntimeEnvironment.getApplication()).deleteAll(Model_history.class);
        DaoUtils.getVodProgramInstance(RuntimeEnvironment.getApplication()).deleteAll(VodProgram.class);
    }

    /** Starts the stub server on a free port and points every host the home uses at it. */
    static Server point() throws Exception {
        // Port 0 picks any free port.
        Server s = Server.start(0);
        String addr = "127.0.0.1:" + s.port();
        // Maps the three main hosts in PLAY_DOMAIN to the stub's address, so requests to them go
        // there.
        for (String h : new String[]{InterfaceConfig.HOST_MAIN, InterfaceConfig.HOST_MAIN4, InterfaceConfig.HOST_MAIN5}) {
            InterfaceConfig.PLAY_DOMAIN.put(h, addr);
        }
        // The IP lookup, DNS resolve, domain list and OSS URLs are replaced outright with stub
        // URLs rather than mapped.
        InterfaceConfig.INTERFACE_API.GETIP = "http://" + addr + "/ip/json";
        InterfaceConfig.INTERFACE_API.DNS_RESOLVE = "http://" + addr + "/resolve?name=";
        InterfaceConfig.HOST_DOMA_IP = "http://" + addr + "/domain/parsed.txt";
        Configs.APPURL.OSSJson = "http://" + addr + "/oss/";
        // Empties the per-category cache, so categoryTabOpensTheSecondScreenAgainFromItsCache sees
        // only what its own clicks put there.
        Main_model.Second_Info.clear();
        return s;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls for up to 10 seconds. Each round lets 50 ms of main-looper time pass and sleeps 50 ms
     * so other threads can post. The final assert fails the test if the condition never became
     * true.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Plays ms of time in 50 ms steps, on the main looper and in real time together. For example,
     * run(200) is four steps; an ms that is not a multiple of 50 rounds up, so run(30) is one
     * step.
     */
    static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** A remote key as the window gets it: through the activity, then the window's own focus search. */
    static void key(Activity a, int code) throws InterruptedException {
        View decor = a.getWindow().getDecorView();
        // The focused view is taken before the key is sent, so the fallback searches from where
        // focus was.
        View focused = decor.findFocus();
        boolean handled = decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        // Both down and up are sent, and if either is handled the fallback is skipped.
        handled |= decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        // Only DPAD_DOWN gets the fallback; for any other key dir stays 0 and no focus search is
        // tried.
        int dir = code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : 0;
        // The fallback runs only when nothing handled the key and a view lies below the focused
        // one, imitating the window's own focus move.
        if (!handled && dir != 0 && focused != null && focused.focusSearch(dir) != null) {
            focused.focusSearch(dir).requestFocus(dir);
        }
        // Gives the key's effects 200 ms to settle.
        run(200);
    }

    /** The topmost popup window's view. */
    static View popup() {
        // Window views are listed in the order they were added, so the last is the newest popup.
        // With no popup it is the activity's decor view, which the exit test relies on.
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        return views.get(views.size() - 1);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static <T extends Activity> T start(Class<T> type) throws InterruptedException {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV: focus follows the remote
        // The home reads its tabs from the list_guide extra.
        T a = Robolectric.buildActivity(type, new Intent().putExtra("list_guide", GUIDE)).setup().get();
        // 1.2 seconds lets the first requests and layout finish before the test looks.
        run(1200);
        return a;
    }

    @Test
    public void aPendingVoiceSearchOpensOnceOnly() throws Exception {
        // A pending search keyword, set on the application before launch.
        MyApplication.INTENT_VOD_SEARCH_TAG = "journey";
        NewHomeDynaApiActivity first = start(NewHomeDynaApiActivity.class);
        // The first home launch starts the search screen with the keyword.
        Intent search = shadowOf(first).getNextStartedActivity();
        assertEquals("journey", search.getStringExtra("keyword"));
        NewHomeDynaApiActivity again = start(NewHomeDynaApiActivity.class);
        Intent next;
        // Drains every intent the second home started and checks that none is the search screen,
        // so the keyword was used up by the first launch.
        while ((next = shadowOf(again).getNextStartedActivity()) != null) {
            assertFalse(Search_OnlineSpeechActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void homeShowsTabsClockAndRecommendPageThenBackToTopAndExitPopup() throws Exception {
        NewHomeDynaApiActivity a = start(NewHomeDynaApiActivity.class);
        GridView tabs = a.findViewById(R.id.type_list);
        // History, favourites, recommend, the venus-only festival tab, then one tab per guide item.
        assertEquals(11, tabs.getCount());
        // Position 3 is the festival tab. Position 4 is the 4K item, shown as an image, and 5 is
        // the first named category.
        assertEquals(a.getString(R.string.home_title_new_year), ((TextView) tabs.getChildAt(3).findViewById(R.id.tv_name)).getText());
        assertEquals(View.VISIBLE, tabs.getChildAt(4).findViewById(R.id.tabImg).getVisibility());
        assertEquals(a.getString(R.string.search_online_dy), ((TextView) tabs.getChildAt(5).findViewById(R.id.tv_name)).getText());
        // The clock shows hours and minutes as two digits each.
        assertTrue(text(a, R.id.tv_time).matches("\\d\\d:\\d\\d"));

        // The recommend tab starts selected and its page comes from the server.
        assertEquals(2, tabs.getSelectedItemPosition());
        assertTrue(tabs.hasFocus());
        // Fetches the same page from the stub to learn the expected first entry name instead of
        // hard-coding it.
        String page = new String(new URL("http://127.0.0.1:" + server.port() + "/vodrecommend/main_8888_en.json")
                .openStream().readAllBytes(), StandardCharsets.UTF_8);
        String firstName = JsonParser.parseString(page).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("first")
                .getAsJsonObject("one").getAsJsonArray("prolist").get(0).getAsJsonObject().get("name").getAsString();
        // mEntryList is static on VLayoutFragment. The await lasts until it holds this page,
        // starting with the first poster of section one.
        await(() -> !VLayoutFragment.mEntryList.isEmpty() && firstName.equals(VLayoutFragment.mEntryList.get(0).getName()));
        RecyclerView list = a.findViewById(R.id.list);
        await(() -> list.getChildCount() > 0);

        // Presses down while isTop still holds, at most 8 times, and then once more. After that
        // the header is hidden and the back-to-top bar is shown.
        for (int i = 0; i < 8 && InterfaceConfig.isTop; i++) {
            key(a, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        key(a, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(View.GONE, a.findViewById(R.id.ll_top_lay).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bottom_back).getVisibility());
        // The first Back returns to the top instead of leaving: the bar hides and isTop becomes
        // true again.
        key(a, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, a.findViewById(R.id.ll_bottom_back).getVisibility());
        await(() -> InterfaceConfig.isTop);

        // At the top, Back opens the exit popup.
        key(a, KeyEvent.KEYCODE_BACK);
        View exit = popup();
        assertNotNull(exit.findViewById(R.id.tv_exit));
        exit.findViewById(R.id.tv_cancel).performClick();
        run(200);
        // Cancel closes the popup, so the topmost window is the activity again and it is not
        // finishing.
        assertEquals(a.getWindow().getDecorView(), popup());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void belowApi33TheHomeOpensWithThePermissionsItsManifestRequests() throws Exception {
        // Installed, the app holds what its manifest requests; below API 33 ContextCompat's receiver
        // registration needs the app's own DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION among them.
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest requests, as an installed app would hold them.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Forces SDK_INT to S_V2, so the below-33 receiver registration path runs.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        NewHomeDynaApiActivity a = start(NewHomeDynaApiActivity.class);
        // Reaching all 11 tabs shows that start-up got past the receiver registration.
        assertEquals(11, ((GridView) a.findViewById(R.id.type_list)).getCount());
    }

    @Test
    public void historyTabListsPlaysDeletesOneAndClears() throws Exception {
        // Two history rows, sids 10001 and 10002, each carrying its programme as JSON.
        for (int i = 1; i <= 2; i++) {
            String json = "{\"sid\":\"1000" + i + "\",\"name\":\"Film " + i + "\",\"logo\":\"\"}";
            DaoUtils.getHistoryInstance(RuntimeEnvironment.getApplication())
                    .insertObject(new Model_history(null, "1000" + i, "0", 0, "14", json, "0", i));
        }
        NewHomeDynaApiActivity a = start(NewHomeDynaApiActivity.class);
        RecyclerView grid = a.findViewById(R.id.recycler);
        // From recommend at position 2, two lefts reach history at position 0.
        key(a, KeyEvent.KEYCODE_DPAD_LEFT);
        key(a, KeyEvent.KEYCODE_DPAD_LEFT);
        await(() -> grid.getChildCount() == 2);
        // The later row, Film 2, is listed first.
        assertEquals("Film 2", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_mv_title)).getText());
        grid.getChildAt(0).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(BaseVideoViewActivity.class.getName(), play.getComponent().getClassName());
        // Clicking plays it: BaseVideoViewActivity receives the programme with sid 10002.
        assertEquals("10002", ((VodProgram) play.getSerializableExtra("intent_param1")).getSid());

        // A long-press asks for confirmation, and dialog_submit deletes that row, leaving only
        // 10001.
        grid.getChildAt(0).performLongClick();
        run(200);
        popup().findViewById(R.id.dialog_submit).performClick();
        run(300);
        List<Model_history> left = DaoUtils.getHistoryInstance(a).loadOrderby();
        assertEquals(1, left.size());
        assertEquals("10001", left.get(0).getSubcatid());

        // Focusing an item is what brings up clear_history here.
        grid.getChildAt(0).requestFocus();
        run(200);
        assertEquals(View.VISIBLE, a.findViewById(R.id.clear_history).getVisibility());
        a.findViewById(R.id.clear_history).performClick();
        run(200);
        assertTrue(DaoUtils.getHistoryInstance(a).loadOrderby().isEmpty());
        // After clearing, the empty view shows the recent-play empty tip.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_empty_lay).getVisibility());
        assertEquals(a.getString(R.string.home_recent_play_empty), text(a, R.id.tv_empty_tip));
    }

    @Test
    public void emptyHistoryTabStopsTheSpinner() throws Exception {
        NewHomeDynaApiActivity a = start(NewHomeDynaApiActivity.class);
        key(a, KeyEvent.KEYCODE_DPAD_LEFT);
        key(a, KeyEvent.KEYCODE_DPAD_LEFT);
        // With no history the tip shows, and the loading spinner is hidden rather than left
        // running.
        assertEquals(a.getString(R.string.home_recent_play_empty), text(a, R.id.tv_empty_tip));
        assertEquals(View.GONE, a.findViewById(R.id.loading_anim).getVisibility());
    }

    @Test
    public void recommendSectionsShorterThanTheirColumnsKeepEveryProgramme() throws Exception {
        NewHomeDynaApiActivity a = start(NewHomeDynaApiActivity.class);
        RecyclerView list = a.findViewById(R.id.list);
        await(() -> list.getChildCount() > 0);
        // The page with one big poster instead of two and five landscape ones instead of four.
        JsonObject page = JsonParser.parseString(new String(new URL("http://127.0.0.1:" + server.port()
                + "/vodrecommend/main_8888_en.json").openStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        // Section one loses its second big poster, and section two gains a copy of its first
        // landscape one, giving one and five.
        JsonObject first = page.getAsJsonObject("data").getAsJsonObject("first");
        first.getAsJsonObject("one").getAsJsonArray("prolist").remove(1);
        JsonArray cross = first.getAsJsonObject("two").getAsJsonArray("prolist");
        cross.add(cross.get(0));
        VLayoutFragment content = (VLayoutFragment) a.getSupportFragmentManager().findFragmentByTag("content");
        // Feeds the altered page to the content fragment directly instead of through the server.
        content.loadData(page.toString(), R.drawable.item_white_boader_line);
        run(300);
        // Every entry must become an adapter row; none may be dropped when a section has fewer
        // items than columns.
        assertEquals(VLayoutFragment.mEntryList.size(), list.getAdapter().getItemCount());
    }

    @Test
    public void longPressAddsAFavouriteThatTheTabListsAndRemoves() throws Exception {
        NewHomeDynaApiActivity a = start(NewHomeDynaApiActivity.class);
        // A long-press on a programme of a category screen adds it to the favourites.
        VodBean.DataBean item = new Gson().fromJson("{\"id\":10005,\"name\":\"Saved film\",\"iconUrl\":\"\"}", VodBean.DataBean.class);
        RecyclerView category = new RecyclerView(a);
        category.setLayoutManager(new LinearLayoutManager(a));
        // SecondAdapter is placed in a list on the home itself, so its long-press can be tried
        // here.
        category.setAdapter(new SecondAdapter(a, Collections.singletonList(item), null));
        ((ViewGroup) a.findViewById(android.R.id.content)).addView(category, new ViewGroup.LayoutParams(960, 300));
        run(200);
        category.getChildAt(0).performLongClick();
        // The long-press saves the programme to the favourites table under sid 10005.
        assertEquals("Saved film", DaoUtils.getVodProgramInstance(a).getMovieFavoBySid("10005").getName());

        RecyclerView grid = a.findViewById(R.id.recycler);
        // One left from recommend reaches the favourites tab at position 1.
        key(a, KeyEvent.KEYCODE_DPAD_LEFT);
        await(() -> grid.getChildCount() == 1);
        assertEquals("Saved film", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_mv_title)).getText());
        grid.getChildAt(0).performLongClick();
        run(200);
        // Confirming removes the favourite, which leaves the table empty and shows the
        // collect-empty tip.
        popup().findViewById(R.id.dialog_submit).performClick();
        run(300);
        assertTrue(DaoUtils.getVodProgramInstance(a).QueryAll(VodProgram.class).isEmpty());
        assertEquals(a.getString(R.string.home_collect_empty), text(a, R.id.tv_empty_tip));
    }

    @Test
    public void categoryTabOpensTheSecondScreenAgainFromItsCache() throws Exception {
        NewHomeDynaApiActivity a = start(NewHomeDynaApiActivity.class);
        GridView tabs = a.findViewById(R.id.type_list);
        // Clicked twice: the first click fills Second_Info for class 14, and the second must still
        // open the screen from that cache.
        for (int click = 0; click < 2; click++) {
            // Position 5 is the first category tab, id 14 in GUIDE.
            tabs.performItemClick(tabs.getChildAt(5), 5, 5);
            await(() -> shadowOf(a).peekNextStartedActivity() != null);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(NewSecondDynaApiActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(14, next.getIntExtra("classId", 0));
        }
        assertNotNull(Main_model.Second_Info.get(14));
    }

    @Test
    public void reboundTilesAndTabsShowOnlyTheirOwnItem() throws Exception {
        NewHomeDynaApiActivity a = start(NewHomeDynaApiActivity.class);
        RecyclerView page = a.findViewById(R.id.list);
        // More than 11 rows, so positions 6 to 11 exist.
        await(() -> page.getAdapter() != null && page.getAdapter().getItemCount() > 11);
        // The first part's six posters (positions 6 to 11) show their names.
        page.scrollToPosition(6);
        await(() -> page.findViewHolderForAdapterPosition(6) != null);
        TextView name = page.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.tv_mv_title);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals(VLayoutFragment.mEntryList.get(6).getName(), name.getText().toString());

        // Titles without a score or quality, bound into the tiles that showed both, show neither.
        for (ItemEntryBean item : VLayoutFragment.mEntryList) {
            // Empty score and quality on every entry, followed by a full rebind into the same
            // views.
            item.setPf("");
            item.setQuality("");
        }
        page.getAdapter().notifyDataSetChanged();
        run(300);
        for (int i = 0; i < page.getChildCount(); i++) {
            View score = page.getChildAt(i).findViewById(R.id.tv_left_bottom_score);
            // Only tiles that have a score view are checked; other row types have none.
            if (score != null) {
                assertEquals(View.GONE, score.getVisibility());
                assertEquals(View.GONE, page.getChildAt(i).findViewById(R.id.iv_right_top_icon).getVisibility());
            }
        }

        // A tab's row reused for a tab of the other kind shows that tab's name or image.
        GridView tabs = a.findViewById(R.id.type_list);
        // Binds tab 5 into the view made for tab 4, then the reverse, to check that a reused row
        // shows the right kind: a name for 5 and the image for the 4K tab at 4.
        View named = tabs.getAdapter().getView(5, tabs.getAdapter().getView(4, null, tabs), tabs);
        assertEquals(View.VISIBLE, named.findViewById(R.id.tv_name).getVisibility());
        assertEquals(a.getString(R.string.search_online_dy), ((TextView) named.findViewById(R.id.tv_name)).getText());
        View pictured = tabs.getAdapter().getView(4, tabs.getAdapter().getView(5, null, tabs), tabs);
        assertEquals(View.VISIBLE, pictured.findViewById(R.id.tabImg).getVisibility());
    }
}
