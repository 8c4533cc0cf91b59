/*
 * Runs GetListActivity against a local Server that setUp maps to HOST_MAIN in PLAY_DOMAIN. On
 * success the fetched tab list is passed to the Dyna home as "list_guide", saved under
 * "home_first_list", and the activity finishes. With the server stopped and nothing saved, an
 * error toast starting "Code:" appears and the activity stays open. Once a list has been saved,
 * that exact string opens the home instead.
 */
package com.calvemex.android.activity;

import static com.calvemex.android.newhome.NewSecondDynaApiActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.newhome.NewHomeDynaApiActivity;
import com.calvemex.android.newhome.model.FirstTitleBean;
import com.google.gson.Gson;
import com.veldavia.http.InterfaceConfig;
import com.veldavia.http.util.SPUtils;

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

import vodstub.Server;

/** GetListActivity fetches the home's tab list through ListCacheService and opens the home with it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class GetListActivityTest {
    private Server server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Started on port 0; the port actually used is read back through port() when building the
        // host.
        server = Server.start(0);
        InterfaceConfig.PLAY_DOMAIN.put(InterfaceConfig.HOST_MAIN, "127.0.0.1:" + server.port());
        MyApplication.initJniApi();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fetchedListIsKeptAndOpensTheHome() throws Exception {
        GetListActivity a = Robolectric.buildActivity(GetListActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent in place, so the following
        // getNextStartedActivity still receives it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent home = shadowOf(app).getNextStartedActivity();
        // This build's package (venus) has the Dyna home.
        assertEquals(NewHomeDynaApiActivity.class.getName(), home.getComponent().getClassName());
        FirstTitleBean tabs = new Gson().fromJson(home.getStringExtra("list_guide"), FirstTitleBean.class);
        // The home's tab JSON must include tab 14 marked with isclass 1.
        assertTrue(tabs.getData().stream().anyMatch(d -> d.getId() == 14 && d.getIsclass() == 1));
        assertEquals(home.getStringExtra("list_guide"), SPUtils.get(app, "home_first_list", ""));
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutTheServerTheKeptListOpensTheHomeElseTheErrorShows() throws Exception {
        // Stopped before the activity is built, so its first request already fails.
        server.stop();
        GetListActivity a = Robolectric.buildActivity(GetListActivity.class).setup().get();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Code:"));
        // Running every posted main-looper task first means a navigation scheduled after the toast
        // would be caught by the null check below.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(a.isFinishing());

        // A minimal saved list. The home intent must carry it unchanged, since it is compared as a
        // plain string.
        String kept = "{\"code\":0,\"data\":[{\"id\":14,\"name\":\"Movies\",\"isclass\":1}]}";
        SPUtils.put(app, "home_first_list", kept);
        GetListActivity b = Robolectric.buildActivity(GetListActivity.class).setup().get();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(kept, shadowOf(app).getNextStartedActivity().getStringExtra("list_guide"));
        assertTrue(b.isFinishing());
    }
}
