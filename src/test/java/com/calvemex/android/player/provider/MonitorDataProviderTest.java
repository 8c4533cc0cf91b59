/*
 * Tests how MonitorDataProvider turns episode "01" of programme 10005 into a playable DataSource,
 * running against a local vodstub.Server on a free port. Each test builds the details from JSON
 * with detail(), hands the provider a DataSource through play(), and reads the listener's verdict
 * with report(). That verdict is either the filled-in DataSource or an Integer error code.
 * report() idles the main looper while it polls the shared queue, so callbacks posted there are
 * delivered. Tests share state only through that queue and the static InterfaceConfig fields.
 */
package com.calvemex.android.player.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Pair;

import com.android.evpadv5.db.DaoUtils.DaoUtils;
import com.ev.player.util.MD5;
import com.ev.player.util.NewFileUtils;
import com.forcetech.android.ForceTV;
import com.google.gson.Gson;
import com.kk.taurus.playerbase.entity.ContentInfo;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.provider.IDataProvider;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.veldavia.http.InterfaceConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import vodstub.Server;

/** How an episode becomes a playable address: torrent through the engine stand-in, HTTP, force. */
@RunWith(RobolectricTestRunner.class)
public class MonitorDataProviderTest {
    /**
     * A new server per test, started in setUp and stopped in tearDown.
     */
    private Server server;
    private String base;
    private final Context context = RuntimeEnvironment.getApplication();
    /** What the provider reported: the played DataSource, or the error code. */
    private final BlockingQueue<Object> reports = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; the base URL and the host mapping read the
        // real one back through server.port().
        server = Server.start(0);
        base = "http://127.0.0.1:" + server.port();
        // URLs that name dl-a.example are sent to the local server; the first test depends on this
        // to fetch its seed through the mapped host.
        InterfaceConfig.PLAY_DOMAIN.put("dl-a.example", "127.0.0.1:" + server.port());
        InterfaceConfig.isEnablePlayParseDomain = true;
        // Registers OkDownloadProvider as a device's manifest would, before any provider is built.
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears the disk statistics that room() registered, so the next test starts with none;
        // torrentNeedsRoomOnTheDisk relies on that.
        ShadowStatFs.reset();
    }

    private static void room() {
        // Registers "/" with 1 << 22 = 4,194,304 blocks, of which 1 << 21 = 2,097,152 are free and
        // available; tests that skip this see -2 where a torrent needs disk space.
        ShadowStatFs.registerStats("/", 1 << 22, 1 << 21, 1 << 21);
    }

    /** Details with one subtitled episode "01" and the given addresses. */
    private static ContentInfo detail(String url, String dlurl, String httpsource, String otherurl) {
        // String.format inserts the arguments raw, so they must not contain bare quotes; other()
        // escapes its own quotes because otherurl is a JSON string holding JSON.
        return new Gson().fromJson(String.format("{\"code\":0,\"data\":{\"videoid\":10005,\"subtitle\":[{\"country\":\"zh_CN\"}],"
                + "\"list\":[{\"title\":\"01\",\"name\":\"Episode 1\",\"url\":\"%s\",\"dlurl\":\"%s\",\"httpsource\":\"%s\","
                + "\"otherurl\":\"%s\",\"publishid\":\"p1\"}]}}", url, dlurl, httpsource, otherurl), ContentInfo.class);
    }

    /**
     * The sid "10005" and the playing position "01" match the videoid and the only episode title
     * that detail() writes, so the provider can find the episode.
     */
    private DataSource play(ContentInfo info) {
        MonitorDataProvider provider = new MonitorDataProvider(info, context);
        provider.setOnProviderListener(new IDataProvider.OnProviderListener() {
            @Override
            public void onProviderDataStart() {
            }

            @Override
            public void onProviderMediaDataSuccess(DataSource dataSource) {
                // The provider fills in the object that play() returned, so a test can compare
                // that object with this report.
                reports.add(dataSource);
            }

            @Override
            public void onProviderError(int code, Bundle bundle) {
                // Queued boxed, so assertEquals(-2, report(5)) compares two Integer objects.
                reports.add(code);
            }
        });
        DataSource source = new DataSource();
        source.setSid("10005");
        source.setTitle("Golden River");
        source.setPlayingPos("01");
        provider.handleSourceData(source);
        return source;
    }

    /**
     * Each round idles the main looper for 50 ms and then sleeps 50 ms so background work can
     * progress; on timeout poll() gives null and the assertion fails instead of hanging.
     */
    private Object report(long seconds) throws InterruptedException {
        long deadline = System.currentTimeMillis() + seconds * 1000;
        while (reports.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return reports.poll();
    }

    private static String other(String url, String p2sp) {
        // One-element array for otherurl, already escaped for use inside detail()'s JSON string:
        // the url, a size of 65536, the p2sp fallback and openhttp set to true.
        return "[{\\\"url\\\":\\\"" + url + "\\\",\\\"size\\\":65536,\\\"p2sp\\\":\\\"" + p2sp + "\\\",\\\"openhttp\\\":true}]";
    }

    @Test
    public void torrentWithoutTheEngineFallsBackToItsHttpSource() throws Exception {
        room();
        String torrent = "http://dl-a.example/torrent/10005/01.torrent";
        String media = base + "/media/10005/01.mp4";
        // The torrent is on the mapped host and the media address is its p2sp fallback, which is
        // what ends up played.
        DataSource source = play(detail(media, torrent, "", other(torrent, media)));
        assertEquals(source, report(10));
        assertEquals(media, source.getData());
        // The stream id is the MD5 of the address that was played, and the viewing record below is
        // looked up by that id.
        assertEquals(MD5.md5(media), source.getStreamId());
        // the seed was fetched through the host's mapped address and kept under its md5 name
        String seedName = MD5.md5("tfile|" + base + "/torrent/10005/01.torrent") + ".torrent";
        assertTrue(new File(context.getCacheDir() + NewFileUtils.dLCacheSeedDir, seedName).isFile());
        assertEquals("01", DaoUtils.getDramaViewInfoManager(context).loadByStreamId(MD5.md5(media)).getEpisode());
    }

    @Test
    public void torrentNeedsRoomOnTheDisk() throws Exception {
        String torrent = base + "/torrent/10005/01.torrent";
        // No room() call here, so the registered disk space is empty and the torrent is refused
        // with -2.
        play(detail("", torrent, "", other(torrent, "")));
        assertEquals(-2, report(5));
        // so does an episode with no address at all
        play(detail("", "", "", ""));
        assertEquals(-2, report(5));
    }

    @Test
    public void missingTorrentIsRetriedThenTheOtherUrlPlays() throws Exception {
        String media = base + "/media/10005/01.mp4";
        // The 15-second waits leave time for the repeated attempts at the missing seed.
        DataSource source = play(detail(media, base + "/missing/01.torrent", "", ""));
        assertEquals(source, report(15));
        assertEquals(media, source.getData());

        play(detail("", base + "/missing/01.torrent", "", ""));
        assertEquals(-2, report(15));

        // so for an episode that names no HTTP source
        ContentInfo noSource = detail(media, base + "/missing/01.torrent", "", "");
        noSource.getData().getList().get(0).setHttpsource(null);
        assertEquals(play(noSource), report(15));
    }

    @Test
    public void forceChannelIsSwitchedOnTheLocalServer() throws Exception {
        new ForceTV().initForceClient(); // as IndexActivity does at launch
        InterfaceConfig.PLAY_DOMAIN.put("live.example", "127.0.0.1:" + server.port());
        DataSource source = play(detail("force://live.example/chan7", "", "", ""));
        assertEquals(source, report(10));
        // The force address is rewritten to the local force client on port 9906, keeping the
        // channel path "/chan7".
        assertEquals("http://127.0.0.1:9906/chan7", source.getData());
        // the switched channel is handed on to the server's media
        assertEquals("VODSTUB MEDIA /media/chan7.mp4", new String(new URL(source.getData()).openStream().readNBytes(30), StandardCharsets.UTF_8));
        // a switch the local server refuses (the address names no server) reaches the player as an error
        play(detail("force:///chan7", "", "", ""));
        assertEquals(-2, report(10));
    }

    @Test
    public void mediaHeadersCarryTheServerTime() throws Exception {
        // An offset of 3,600,000 ms, so the expected "utc" header is about the current time minus
        // 3,600,000, within 60 s.
        InterfaceConfig.timeDifference = 3600_000; // this clock is an hour ahead of the server's
        try {
            DataSource source = play(detail(base + "/media/10005/01.mp4", "", "", ""));
            report(5);
            long utc = Long.parseLong(source.getExtra().get("utc"));
            assertTrue(Math.abs(System.currentTimeMillis() - 3600_000 - utc) < 60_000);
        } finally {
            // Restored in finally because the field is static and would shift the time for every
            // later test.
            InterfaceConfig.timeDifference = 0;
        }
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    public void subtitleFollowsTheDeviceLanguage() throws Exception {
        room();
        DataSource source = play(detail(base + "/media/10005/01.mp4", "", "", ""));
        report(5);
        // The ja-rJP qualifier gives the device locale ja_JP, which is chosen as the subtitle
        // country together with its display pair.
        assertEquals("ja_JP", source.getAutoPlaySubtitleCountry());
        assertEquals(new Pair<>(5, "日文"), source.getAutoPlaySubtitleShowName());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void otherLanguagesGetSimplifiedChinese() throws Exception {
        DataSource source = play(detail(base + "/media/10005/01.mp4", "", "", ""));
        report(5);
        // A de_DE device has no matching subtitle rule, so the episode's zh_CN subtitle is chosen.
        assertEquals("zh_CN", source.getAutoPlaySubtitleCountry());
        assertEquals(new Pair<>(1, "中文简体"), source.getAutoPlaySubtitleShowName());
    }
}
