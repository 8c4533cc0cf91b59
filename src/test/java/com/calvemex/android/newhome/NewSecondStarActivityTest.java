/*
 * Robolectric tests of the NewSecondStarActivity category screen for class 14, run against a local
 * stub server. setUp points the HOST_MAIN and HOST_MAIN5 addresses at that server. open then
 * fetches and decrypts the category file into Main_model.Second_Info before it builds the
 * activity, so the screen starts with its list already loaded. The tests move through the left
 * list and the filters and compare grid counts with the catalogue. They also stop the server to
 * see which entries still show from the cache.
 */
package com.calvemex.android.newhome;

import static com.calvemex.android.newhome.NewSecondDynaApiActivityTest.await;
import static com.calvemex.android.newhome.NewSecondDynaApiActivityTest.catalogue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.android.ev3.vod.R;
import com.calvemex.android.model.Main_model;
import com.calvemex.android.moonplayer.service.AESUtils;
import com.calvemex.android.moonplayer.service.MD5Utils;
import com.google.gson.JsonObject;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.veldavia.http.InterfaceConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import cn.tordarel.utils.common.DbUtil;
import okhttp3.Call;
import okhttp3.Response;
import vodhost.ShadowTvResources;
import vodstub.Server;

/** The Star category screen, whose lists are encrypted files. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi", shadows = ShadowTvResources.class)
public class NewSecondStarActivityTest {
    private Server server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the stub pick a free port, which is then written into both addresses the
        // screen and open use.
        server = Server.start(0);
        InterfaceConfig.PLAY_DOMAIN.put(InterfaceConfig.HOST_MAIN, "127.0.0.1:" + server.port());
        InterfaceConfig.PLAY_DOMAIN.put(InterfaceConfig.HOST_MAIN5, "127.0.0.1:" + server.port());
        // Runs before any activity is built, so the native calls the screen makes are ready when
        // it starts.
        MyApplication.initJniApi();
        // Out of touch mode, setSelection and requestFocus drive the list the way a remote does,
        // which the selection steps below depend on.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The request and its decryption run asynchronously, and the await blocks until onSuccess has
     * stored the text, so the activity never starts on an empty entry.
     */
    private NewSecondStarActivity open(int classId) throws Exception {
        // NewHomeStarActivity.getListFromServer: the class file, decrypted, is kept as it is.
        String url = "http://" + InterfaceConfig.PLAY_DOMAIN.get(InterfaceConfig.HOST_MAIN5) + "/quartz6/file/vodlist/"
                + InterfaceConfig.pkgId + "_" + classId + "_en.txt";
        // Clears any entry left by an earlier call, so the await below waits for this fetch and
        // not for old text.
        Main_model.Second_Info.remove(classId);
        // The request goes to the stub's address but carries the HOST_MAIN5 name as its host
        // header.
        OkHttpUtils.get(url).headers("host", InterfaceConfig.HOST_MAIN5).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The key is characters 8 to 23 of the MD5 value of secretKey, sixteen characters
                // in all.
                Main_model.Second_Info.put(classId, AESUtils.decrypt(s, MD5Utils.getMd5Value(InterfaceConfig.secretKey).substring(8, 24)));
            }
        });
        await(() -> Main_model.Second_Info.get(classId) != null);
        return Robolectric.buildActivity(NewSecondStarActivity.class, new Intent().putExtra("classId", classId)).setup().get();
    }

    @Test
    public void wholeCategoryFilesAreShownAndCachedDecrypted() throws Exception {
        NewSecondStarActivity a = open(14);
        ListView left = a.findViewById(R.id.left_list);
        RecyclerView grid = a.findViewById(R.id.recycler);
        // Thirteen rows in the left list for class 14.
        assertEquals(13, left.getCount());
        // One file holds the whole category: no paging.
        await(() -> grid.getAdapter().getItemCount() == 100);
        // The first entry is stored under the key "14_0" as decrypted JSON, so it starts with an
        // array bracket rather than cipher text.
        assertTrue(new DbUtil(a).GetJsonTxt("14_0", "14_0").startsWith("["));

        left.requestFocus();
        left.setSelection(4); // Comedy
        Map<Integer, JsonObject> cat = catalogue();
        // Counts the catalogue titles with cid 14 and type 22, the set the test expects for row 4.
        long comedy = cat.values().stream().filter(p -> p.get("cid").getAsInt() == 14 && p.get("type").getAsInt() == 22).count();
        await(() -> grid.getAdapter().getItemCount() == comedy);

        // Without the server: a cached entry still shows, an uncached one reports the error.
        server.stop();
        left.setSelection(0);
        // 600 ms of looper time lets the selection's debounced load run; with the server stopped,
        // only the cached entry can fill the grid.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(100, grid.getAdapter().getItemCount());
        left.setSelection(5);
        // Row 5 was never loaded, so its fetch fails and the screen reports the code "100004" in a
        // toast and leaves the grid empty.
        await(() -> "100004".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void aFilterTappedWhileAnEntryLoadsKeepsItsResults() throws Exception {
        NewSecondStarActivity a = open(14);
        ListView left = a.findViewById(R.id.left_list);
        RecyclerView grid = a.findViewById(R.id.recycler);
        await(() -> grid.getAdapter().getItemCount() == 100);
        // Opens the filter menu, so recycler_filter1 has tiles to click.
        NewSecondDynaApiActivityTest.menu(a);
        left.requestFocus();
        left.setSelection(4); // Comedy, not cached yet: its file is asked for after the two debounces
        Object before = ReflectionHelpers.getField(a, "currentApi");
        // currentApi changes when the screen asks for the Comedy file. Running one task at a time
        // stops the loop right there, before the reply is delivered.
        while (Objects.equals(before, ReflectionHelpers.getField(a, "currentApi"))) {
            shadowOf(getMainLooper()).runOneTask(); // task by task until the file is asked for
        }
        // The reply arrives on a background thread within the second, but its delivery is still
        // queued on the paused main looper.
        Thread.sleep(1000); // the file is in, its delivery waits for the main thread
        assertEquals(0, grid.getAdapter().getItemCount());
        ((RecyclerView) a.findViewById(R.id.recycler_filter1)).getChildAt(0).performClick(); // Mainland
        Map<Integer, JsonObject> cat = catalogue();
        // The expected count uses only cid 14 and region 11, so it matches the filter's own
        // results and not those of the Comedy file.
        long mainland = cat.values().stream().filter(p -> p.get("cid").getAsInt() == 14 && p.get("region").getAsInt() == 11).count();
        Thread.sleep(1000);
        // Runs the queued Comedy delivery after the filter; the count shows that the late reply
        // did not replace the filter's results.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(mainland, grid.getAdapter().getItemCount());
    }
}
