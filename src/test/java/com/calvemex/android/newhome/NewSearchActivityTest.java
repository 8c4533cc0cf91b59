/*
 * Robolectric tests of the search screen on a TV-shaped screen, against a local stub server whose
 * address replaces HOST_MAIN in InterfaceConfig.PLAY_DOMAIN. Text is entered by clicking positions
 * on the on-screen key grid through type(), and a search runs when ll_search is clicked. Replies
 * arrive on other threads, so await (from the Dyna category test) idles the main looper until the
 * results layout or the empty layout shows. Expected counts are computed from the stub's catalogue
 * file rather than written as fixed numbers. The tests cover the category menu and result grid,
 * limiting the search with the "id" extra, dropping a stale reply, paging that keeps the chosen
 * category, the zhuyin keyboard, and recycled result rows.
 */
package com.calvemex.android.newhome;

import static com.calvemex.android.newhome.NewSecondDynaApiActivityTest.await;
import static com.calvemex.android.newhome.NewSecondDynaApiActivityTest.catalogue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.ev3.vod.R;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.model.SearchResModel_Speech;
import com.calvemex.android.model.SearchResModel_Speech.ResProgram;
import com.ev.player.model.VodProgram;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quavotro.android.iptv.adapter.ProgramSearchAdapter3;
import com.veldavia.http.InterfaceConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import vodhost.ShadowTvResources;
import vodstub.Server;

/** The search screen, typed on its letter grid, from the home (no extras) or a category screen ("id"). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi", shadows = ShadowTvResources.class)
public class NewSearchActivityTest {
    /**
     * The stub server for the current test, which tearDown stops.
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which server.port() then reports.
        server = Server.start(0);
        InterfaceConfig.PLAY_DOMAIN.put(InterfaceConfig.HOST_MAIN, "127.0.0.1:" + server.port());
        // The application's JNI API is set up before the screen is built, so it is in place before
        // the screen issues any request.
        MyApplication.initJniApi();
        // Leaving touch mode makes focus and selection behave as they do with a remote, which the
        // paging test relies on.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static NewSearchActivity open(Intent intent) {
        // setup() runs create, start and resume, so the views can be found as soon as this
        // returns.
        return Robolectric.buildActivity(NewSearchActivity.class, intent).setup().get();
    }

    /** Presses the letter keys of the text on the grid (A-Z then 0-9 in the default mode). */
    private static void type(NewSearchActivity a, String text) {
        GridView keys = a.findViewById(R.id.gr_keyword);
        for (char c : text.toCharArray()) {
            // Letters map to 0 to 25 and digits to 26 to 35: 'G' gives 6 and '9' gives 26 + 9 =
            // 35. Only uppercase letters and digits map correctly.
            int pos = Character.isDigit(c) ? 26 + c - '0' : c - 'A';
            // A null view is enough here because only the position and id are passed on to the
            // grid's item listener.
            keys.performItemClick(null, pos, pos);
        }
    }

    @Test
    public void typedKeywordFindsProgrammesByCategoryAndOpensOne() throws Exception {
        NewSearchActivity a = open(new Intent());
        type(a, "GOLDEN");
        assertEquals("GOLDEN", ((EditText) a.findViewById(R.id.et_input)).getText().toString());
        a.findViewById(R.id.ll_search).performClick();
        ListView menu = a.findViewById(R.id.speech_list);
        GridView grid = a.findViewById(R.id.speech_grid);
        // The results layout can become visible before the grid is filled, so the wait needs both
        // conditions.
        await(() -> a.findViewById(R.id.speech_layres).getVisibility() == View.VISIBLE && grid.getCount() > 0);

        // The categories with a match, in the menu's order (13, 14, 15, 16, 17, 25).
        List<JsonObject> golden = catalogue().values().stream()
                .filter(p -> p.get("name").getAsString().toLowerCase().contains("golden")).collect(Collectors.toList());
        // Only categories with at least one case-insensitive "golden" match are kept, in the
        // menu's fixed order; the menu must list exactly these.
        List<Integer> cids = List.of(13, 14, 15, 16, 17, 25).stream()
                .filter(c -> golden.stream().anyMatch(p -> p.get("cid").getAsInt() == c)).collect(Collectors.toList());
        assertEquals(cids.size(), menu.getCount());
        // The first category is the one shown, and all of its matches fit on the first page, so
        // the page label reads "1/" plus that count.
        long first = golden.stream().filter(p -> p.get("cid").getAsInt() == cids.get(0)).count();
        assertEquals(first, grid.getCount());
        assertEquals("1/" + first, ((TextView) a.findViewById(R.id.speech_page)).getText().toString());

        grid.performItemClick(null, 0, 0);
        // The detail screen is started through the application context, so the application's
        // shadow holds the intent, not the activity's.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VodProgram vp = (VodProgram) detail.getSerializableExtra("intent_param1");
        // The programme's sid is parsed to an int to find it in the catalogue; its name and
        // category must match the first category shown.
        JsonObject p = catalogue().get(Integer.parseInt(vp.getSid()));
        assertEquals(vp.getName(), p.get("name").getAsString());
        assertEquals((int) cids.get(0), p.get("cid").getAsInt());
    }

    @Test
    public void fromACategoryOnlyItsProgrammesAndNothingFoundShowsTheEmptyView() throws Exception {
        // The "id" extra of 17 limits the search to that one category, so the menu has a single
        // entry.
        NewSearchActivity a = open(new Intent().putExtra("id", 17));
        type(a, "GOLDEN");
        a.findViewById(R.id.ll_search).performClick();
        ListView menu = a.findViewById(R.id.speech_list);
        await(() -> a.findViewById(R.id.speech_layres).getVisibility() == View.VISIBLE && menu.getCount() > 0);
        assertEquals(1, menu.getCount()); // Sports only

        // iv_clear empties the input first so the new keyword is not appended to GOLDEN.
        a.findViewById(R.id.iv_clear).performClick();
        type(a, "QQQ9");
        a.findViewById(R.id.ll_search).performClick();
        await(() -> a.findViewById(R.id.speech_nullres).getVisibility() == View.VISIBLE);
        // The results layout and the empty layout are shown one at a time.
        assertEquals(View.GONE, a.findViewById(R.id.speech_layres).getVisibility());
    }

    @Test
    public void aNewSearchDropsTheReplyToTheOneBefore() throws Exception {
        NewSearchActivity a = open(new Intent());
        type(a, "GOLDEN");
        a.findViewById(R.id.ll_search).performClick();
        shadowOf(getMainLooper()).idle(); // GOLDEN's request is on its way
        a.findViewById(R.id.iv_clear).performClick();
        type(a, "QQQ9");
        // The second search starts while GOLDEN's reply may still be in flight.
        a.findViewById(R.id.ll_search).performClick();
        Thread.sleep(1000); // GOLDEN's reply is in before the new search's request goes out
        await(() -> a.findViewById(R.id.speech_nullres).getVisibility() == View.VISIBLE);
        // Idling one more second gives a late GOLDEN reply time to be handled; the views must
        // still show the empty state afterwards.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, a.findViewById(R.id.speech_nullres).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.speech_layres).getVisibility());
    }

    @Test
    public void aLaterPageKeepsTheCategoryBeingViewed() throws Exception {
        NewSearchActivity a = open(new Intent());
        type(a, "A"); // 133 matches: page 1 has TV, Movies, Variety and Anime, page 2 adds Kids and Sports
        a.findViewById(R.id.ll_search).performClick();
        ListView menu = a.findViewById(R.id.speech_list);
        GridView grid = a.findViewById(R.id.speech_grid);
        await(() -> menu.getCount() == 4);
        // Selecting Anime while page 1 is loaded switches the grid to it; the 100 ms idle lets
        // that posted switch run.
        menu.setSelection(3); // Anime
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        grid.requestFocus();
        // Moving focus to the grid and selecting its last item triggers loading the next page,
        // which brings the menu to 6 categories.
        grid.setSelection(grid.getCount() - 1);
        await(() -> menu.getCount() == 6);
        // All catalogue programmes in category 25 whose name contains "a" in lower case: the grid
        // must still be Anime, filled from both pages, and not switched back to the first
        // category.
        List<JsonObject> anime = catalogue().values().stream().filter(p -> p.get("cid").getAsInt() == 25
                && p.get("name").getAsString().toLowerCase().contains("a")).collect(Collectors.toList());
        assertEquals(anime.size(), grid.getCount());
        for (int i = 0; i < grid.getCount(); i++) {
            assertEquals("25", ((SearchResModel_Speech.ResProgram) grid.getItemAtPosition(i)).getI());
        }
    }

    @Test
    public void zhuyinKeysTypeTheirLatinInitialAndEditKeysWork() {
        NewSearchActivity a = open(new Intent());
        EditText input = a.findViewById(R.id.et_input);
        // tv_zhuyin switches the grid to 47 keys; positions 0 and 21 then type the Latin initials
        // B and Y.
        a.findViewById(R.id.tv_zhuyin).performClick();
        GridView keys = a.findViewById(R.id.gr_keyword);
        assertEquals(47, keys.getCount());
        keys.performItemClick(null, 0, 0);  // ㄅ
        keys.performItemClick(null, 21, 21); // ㄧ
        a.findViewById(R.id.iv_space).performClick();
        assertEquals("BY ", input.getText().toString());
        a.findViewById(R.id.iv_del).performClick();
        // Two deletes remove the trailing space and then Y, leaving B.
        a.findViewById(R.id.iv_del).performClick();
        assertEquals("B", input.getText().toString());
        a.findViewById(R.id.tv_full_keyword).performClick();
        // tv_full_keyword returns to 36 keys, 26 letters and 10 digits, matching the layout type()
        // assumes.
        assertEquals(36, keys.getCount());
    }

    @Test
    public void aReboundResultHidesTheScoreItsProgrammeHasNot() {
        NewSearchActivity a = open(new Intent());
        GridView grid = a.findViewById(R.id.speech_grid);
        ProgramSearchAdapter3 results = (ProgramSearchAdapter3) grid.getAdapter();
        Gson gson = new Gson();
        // The adapter is fed directly, without a search: the first programme has a score of "8.9"
        // and the second an empty one.
        results.notifyData(List.of(
                gson.fromJson("{\"s\":\"10038\",\"n\":\"Lonely City&孤独城市\",\"g\":\"8.9\",\"q\":\"3\"}", ResProgram.class),
                gson.fromJson("{\"s\":\"10039\",\"n\":\"Distant Valley&遥远山谷\",\"g\":\"\",\"q\":\"1\"}", ResProgram.class)));
        View row = results.getView(0, null, grid);
        assertEquals(View.VISIBLE, row.findViewById(R.id.program_score_layout).getVisibility());
        // The first row is passed back as the convertView, so the score layout it showed must be
        // hidden again for the programme without a score.
        row = results.getView(1, row, grid);
        assertEquals(View.GONE, row.findViewById(R.id.program_score_layout).getVisibility());
    }
}
