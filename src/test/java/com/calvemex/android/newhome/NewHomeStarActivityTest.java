/*
 * Robolectric tests of the Star home on a TV-shaped screen, reusing the start, key and await
 * helpers and the stub-server setup from the Dyna home test. setUp gets a running stub from
 * point() and tearDown stops it, so each test's requests reach a fresh local server. The tests
 * check how many tabs the home shows for each device qualifier and that the category tab opens
 * NewSecondStarActivity after storing that class's reply in Main_model.Second_Info. They also
 * check the Code:004 toast for a guide entry with no class file, the theme used when
 * getPackageName is overridden, and what the hidden digit sequences do.
 */
package com.calvemex.android.newhome;

import static com.calvemex.android.newhome.NewHomeDynaApiActivityTest.await;
import static com.calvemex.android.newhome.NewHomeDynaApiActivityTest.key;
import static com.calvemex.android.newhome.NewHomeDynaApiActivityTest.run;
import static com.calvemex.android.newhome.NewHomeDynaApiActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.android.ev3.vod.R;
import com.calvemex.android.activity.Search_OnlineSpeechActivity;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.model.Main_model;
import com.ev.player.util.NewFileUtils;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.veldavia.http.InterfaceConfig;
import com.veldavia.http.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import vodhost.ShadowTvResources;
import vodstub.Server;

/** The Star home, its category files from HOST_MAIN5, and the hidden number codes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi", shadows = ShadowTvResources.class)
public class NewHomeStarActivityTest {
    /**
     * The stub server for the current test; it is replaced in every setUp so tearDown can stop the
     * one this test used.
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        // point() comes from the Dyna home test and returns the server it started, so both test
        // classes set up the stub the same way.
        server = NewHomeDynaApiActivityTest.point();
    }

    @After
    public void tearDown() {
        // Stopping the server after every test frees its port and keeps one test's server from
        // answering the next test's requests.
        server.stop();
    }

    @Test
    public void categoryTabOpensTheSecondScreenFromTheDecryptedClassFile() throws Exception {
        NewHomeStarActivity a = start(NewHomeStarActivity.class);
        GridView tabs = a.findViewById(R.id.type_list);
        // History, favourites, recommend, then the guide; a TV keeps the 4K tab, Star has no festival tab.
        assertEquals(10, tabs.getCount());
        // The four fixed tabs fill positions 0 to 3, with the guide starting at 3, so position 4
        // is the second guide entry; its label must be the search_online_dy string.
        assertEquals(a.getString(R.string.search_online_dy), ((TextView) tabs.getChildAt(4).findViewById(R.id.tv_name)).getText());
        tabs.performItemClick(tabs.getChildAt(4), 4, 4);
        // The next screen starts only after the class file has been fetched, so the test polls
        // with await instead of asserting at once.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewSecondStarActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(14, next.getIntExtra("classId", 0));
        // The stored reply for class 14 must already be plain JSON beginning with the speList key,
        // which the second screen reads.
        assertTrue(Main_model.Second_Info.get(14).startsWith("{\"speList\""));
    }

    @Test
    public void missingClassFileShowsCode004() throws Exception {
        // The list_guide extra replaces the guide with a single entry, id 99 with isclass 1, which
        // the stub has no class file for; it lands at position 3.
        NewHomeStarActivity a = Robolectric.buildActivity(NewHomeStarActivity.class, new Intent().putExtra("list_guide",
                "{\"code\":0,\"data\":[{\"name\":\"Gone\",\"id\":99,\"isclass\":1}],\"msg\":\"success\"}")).setup().get();
        GridView tabs = a.findViewById(R.id.type_list);
        tabs.performItemClick(tabs.getChildAt(3), 3, 3);
        await(() -> "Code:004".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast, no activity may have been queued.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
    public void largeScreenThatIsNoTvDropsThe4kTab() throws Exception {
        // Without the television qualifier on an xlarge screen, the count drops from 10 to 9
        // because the 4K tab is left out.
        GridView tabs = start(NewHomeStarActivity.class).findViewById(R.id.type_list);
        assertEquals(9, tabs.getCount());
    }

    /** The Star home as the star channel's build runs it. */
    public static class StarChannelHome extends NewHomeStarActivity {
        @Override
        public String getPackageName() {
            return "com.yby.vod.v6.star";
        }
    }

    @Test
    public void starChannelGetsItsTheme() throws Exception {
        NewHomeStarActivity a = start(StarChannelHome.class);
        for (int id : new int[]{R.id.ll_search, R.id.ll_me}) {
            // A View does not expose the resource id its background came from, so
            // ReflectionHelpers reads the private mBackgroundResource field directly.
            assertEquals(R.drawable.home_search_selector_star, (int) ReflectionHelpers.getField(a.findViewById(id), "mBackgroundResource"));
        }
        assertEquals(a.getColor(R.color.color_ffa54f), ((TextView) a.findViewById(R.id.tv_message)).getCurrentTextColor());
        assertEquals(R.drawable.home_clear_history_orange_selector,
                (int) ReflectionHelpers.getField(a.findViewById(R.id.clear_history), "mBackgroundResource"));
    }

    @Test
    public void hiddenCodesSwitchKernelHttpSourceCleanCacheAndKey7Searches() throws Exception {
        NewHomeStarActivity a = start(NewHomeStarActivity.class);
        key(a, KeyEvent.KEYCODE_3); // a stray digit doesn't block the codes after it
        // Each row holds four digits to press, then the plan id they should select: 1133 selects
        // 2, 1144 selects 0 and 1122 selects 1, so the run ends on plan 1.
        for (int[] code : new int[][]{{1, 1, 3, 3, 2}, {1, 1, 4, 4, 0}, {1, 1, 2, 2, 1}}) {
            for (int i = 0; i < 4; i++) {
                key(a, KeyEvent.KEYCODE_0 + code[i]);
            }
            // The plan must change both in PlayerConfig and in the saved "default_plan_id"
            // preference; the -1 default would show the value was never written.
            assertEquals(code[4], PlayerConfig.getDefaultPlanId());
            assertEquals(code[4], (int) (Integer) SPUtils.get(a, "default_plan_id", -1));
        }
        // The flag is read first so the check holds whichever value it starts with; four presses
        // of 1 must invert it.
        boolean http = InterfaceConfig.isMulHttp;
        for (int i = 0; i < 4; i++) {
            key(a, KeyEvent.KEYCODE_1);
        }
        assertEquals(!http, InterfaceConfig.isMulHttp);

        File cache = new File(MyApplication.getInstance().getCacheDir() + NewFileUtils.dLCacheDir);
        // The subdirectory gives the cache something to delete; mkdirs returning true also shows
        // the tree did not already exist.
        assertTrue(new File(cache, "piece").mkdirs());
        key(a, KeyEvent.KEYCODE_0);
        key(a, KeyEvent.KEYCODE_0);
        await(() -> "clean successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The whole cache directory must be gone, not just emptied.
        assertFalse(cache.exists());

        key(a, KeyEvent.KEYCODE_7);
        // Unlike the other codes, 7 starts the search at once, so no await is needed before
        // reading the queued intent.
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(Search_OnlineSpeechActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("午夜的柳枝", search.getStringExtra("keyword"));
    }
}
