/*
 * Checks the voice-search result screen against a local stub server. Each test starts the server,
 * maps the HOST_MAIN3 play domain to it, opens the screen with a keyword extra, and then drives
 * the screen with broadcasts as the assistant would. The expected menu, grid and page label are
 * worked out from the same catalogue the stub serves, so the assertions follow the stub's data
 * rather than fixed counts. The second test stops the server before opening the screen, which
 * exercises the error path.
 */
package com.calvemex.android.activity;

import static com.calvemex.android.newhome.NewSecondDynaApiActivityTest.await;
import static com.calvemex.android.newhome.NewSecondDynaApiActivityTest.catalogue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.ev3.vod.R;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.ev.player.model.VodProgram;
import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import vodhost.ShadowTvResources;
import vodstub.Server;

/** The voice-search result screen, started with "keyword" and driven by the assistant's broadcasts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi", shadows = ShadowTvResources.class)
public class Search_OnlineSpeechActivityTest {
    /**
     * A fresh stub for each test: setUp starts it and tearDown stops it, so no port or state
     * carries over between tests.
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port, and the next line reads the chosen port back
        // through port().
        server = Server.start(0);
        // Maps the HOST_MAIN3 host to the stub's address, so the screen's search requests reach
        // the local server.
        InterfaceConfig.PLAY_DOMAIN.put(InterfaceConfig.HOST_MAIN3, "127.0.0.1:" + server.port());
        // The same initialisation the splash does at launch; it has to happen before the screen is
        // built.
        MyApplication.initJniApi();
        // Out of touch mode, views take focus the way they do with a remote control.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    @After
    public void tearDown() {
        // Frees the stub's port after every test.
        server.stop();
    }

    /**
     * setup() runs onCreate through onResume, so the screen has gone through its whole start when
     * it is returned.
     */
    private static Search_OnlineSpeechActivity open(String keyword) {
        // As the home and MonitorService start it.
        return Robolectric.buildActivity(Search_OnlineSpeechActivity.class,
                new Intent().putExtra("keyword", keyword)).setup().get();
    }

    @Test
    public void spokenKeywordShowsResultsAndANumberOpensOne() throws Exception {
        Search_OnlineSpeechActivity a = open("river");
        ListView menu = a.findViewById(R.id.speech_list);
        GridView grid = a.findViewById(R.id.speech_grid);
        // speech_layres becoming visible means the results have arrived, so the counts below are
        // read only after that.
        await(() -> a.findViewById(R.id.speech_layres).getVisibility() == View.VISIBLE);
        // The expected hits are every catalogue entry whose name contains "river", ignoring case.
        List<JsonObject> found = catalogue().values().stream()
                .filter(p -> p.get("name").getAsString().toLowerCase().contains("river")).collect(Collectors.toList());
        // The menu has one row per category, in this fixed order, for each category with at least
        // one hit. For example, hits only in categories 14 and 25 give cids [14, 25] and a menu of
        // 2 rows.
        List<Integer> cids = List.of(13, 14, 15, 16, 17, 25).stream()
                .filter(c -> found.stream().anyMatch(p -> p.get("cid").getAsInt() == c)).collect(Collectors.toList());
        assertEquals(cids.size(), menu.getCount());
        // The grid holds the first category's hits, and the page label reads "1/" followed by that
        // count. For example, 3 hits in the first category give "1/3".
        long first = found.stream().filter(p -> p.get("cid").getAsInt() == cids.get(0)).count();
        assertEquals(first, grid.getCount());
        assertEquals("1/" + first, ((TextView) a.findViewById(R.id.speech_page)).getText().toString());

        // "Row 1, column 2" from the assistant opens the second programme.
        a.sendBroadcast(new Intent("etv.ai.pressnum").putExtra("num", 1).putExtra("col", 2));
        // Waits until the broadcast has started an activity. peek leaves that activity queued for
        // the get on the next line.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The chosen programme arrives as a serialised VodProgram under intent_param1, and its
        // sid, parsed as an int, is the catalogue key.
        VodProgram vp = (VodProgram) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getSerializableExtra("intent_param1");
        JsonObject p = catalogue().get(Integer.parseInt(vp.getSid()));
        assertTrue(p.get("name").getAsString().toLowerCase().contains("river"));
        // Row 1 is the first menu category, so the opened programme must belong to cids.get(0).
        assertEquals((int) cids.get(0), p.get("cid").getAsInt());
        // A column past the row's end opens nothing.
        a.sendBroadcast(new Intent("etv.ai.pressnum").putExtra("num", 1).putExtra("col", 99));
        // Nothing is awaited here; the main looper is drained once, and then the started-activity
        // queue must still be empty.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A new phrase while the screen is on top searches again.
        a.sendBroadcast(new Intent("etv.ai.msg").putExtra("keyword", "zzzz"));
        // A phrase with no match ends on the no-results view, and its text starts with the quoted
        // phrase.
        await(() -> a.findViewById(R.id.speech_nullres).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) a.findViewById(R.id.speech_txt)).getText().toString().startsWith("'zzzz'"));
    }

    @Test
    public void failedSearchIsReported() throws Exception {
        // With the server stopped before the screen opens, the search request cannot connect.
        server.stop();
        Search_OnlineSpeechActivity a = open("river");
        // Waits for the exact toast text that the failed search produces.
        await(() -> "Code:4001".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the loading view must be hidden and the no-results view shown instead.
        assertEquals(View.GONE, a.findViewById(R.id.speech_loading_online).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.speech_nullres).getVisibility());
    }
}
