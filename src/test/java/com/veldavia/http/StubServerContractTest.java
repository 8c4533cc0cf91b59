/*
 * Checks that a local vodstub.Server answers the app's own request builders, with replies
 * decrypted by the app's keys and parsed into the app's beans. Requests go out through
 * OkHttpTools.doPost, lzy OkHttpUtils GETs, or MyOKHttpClient's client. setUp maps HOST_MAIN,
 * HOST_MAIN3 and HOST_MAIN5 to the server. tearDown restores HOST_DOMA_IP and
 * Configs.APPURL.OSSJson from values captured when the test object is built, because two tests
 * overwrite them. Callbacks write into a one-element array that await() polls until it is
 * non-null, and the television landscape qualifier applies to the screens the tests build.
 */
package com.veldavia.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.android.evpadv5.db.DaoUtils.DaoUtils;
import com.calvemex.android.activity.Search_OnlineSpeechActivity;
import com.calvemex.android.iptv.arb.film.Configs;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.model.SearchResModel_Speech;
import com.calvemex.android.model.Second_info_Model;
import com.calvemex.android.moonplayer.service.AESUtils;
import com.calvemex.android.moonplayer.service.MD5Utils;
import com.calvemex.android.newhome.NewSearchActivity;
import com.calvemex.android.newhome.model.SecondModelBean;
import com.calvemex.android.player.BaseVideoViewActivity;
import com.ev.player.model.CommitInfo;
import com.ev.player.model.UpLoadResult;
import com.ev.player.model.VodProgram;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kk.taurus.playerbase.entity.ContentInfo;
import com.kk.taurus.playerbase.entity.VodBean;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.raltezo.subtitle.AESUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import vodstub.Server;

/** The stub VOD server answering the app's own requests, beans and ciphers, one endpoint family a test. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class StubServerContractTest {
    /**
     * Prefixes in the order the filter arrays list their ids, so {11, 21, 0, 0, 0} means regionid
     * 11 and typeid 21.
     */
    private static final String[] FILTER_GROUPS = {"regionid=", "typeid=", "dateid=", "subtitleid=", "languageid="};
    private Server server;
    private String addr;
    private final Gson gson = new Gson();
    /**
     * Captured at construction, before any test changes the static fields, so that tearDown can
     * put them back.
     */
    private final String domainUrl = InterfaceConfig.HOST_DOMA_IP;
    private final String ossUrl = Configs.APPURL.OSSJson;

    @Before
    public void setUp() throws Exception {
        server = Server.start(0);
        addr = "127.0.0.1:" + server.port();
        for (String host : new String[]{InterfaceConfig.HOST_MAIN, InterfaceConfig.HOST_MAIN3, InterfaceConfig.HOST_MAIN5}) {
            InterfaceConfig.PLAY_DOMAIN.put(host, addr);
        }
        MyApplication.initJniApi();
    }

    @After
    public void tearDown() {
        InterfaceConfig.HOST_DOMA_IP = domainUrl;
        Configs.APPURL.OSSJson = ossUrl;
        server.stop();
    }

    /** Idles the main looper until the value is there (callbacks of lzy and the screens run on it). */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        // Each round idles the main looper for 50 ms, checks the value and sleeps 50 ms, for up to
        // 10 s; the first non-null value is returned.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            T v = value.get();
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("no answer in 10 s");
    }

    /** OkHttpTools.doPost; the decrypted reply, or "FAIL:" and the app's failure text. */
    private String post(String host, String api, String params, String utc) throws InterruptedException {
        // A one-element array, because the anonymous callback cannot assign a local variable;
        // await() reads the slot.
        String[] out = new String[1];
        OkHttpTools.doPost(host, api, params, utc, new OkHttpTools.HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                out[0] = result;
            }

            @Override
            public void onFailure(String e) {
                out[0] = "FAIL:" + e;
            }
        });
        return await(() -> out[0]);
    }

    private String post(String api, String params) throws InterruptedException {
        // The current time is sent as the utc of every plain post.
        return post(InterfaceConfig.HOST_MAIN, api, params, String.valueOf(System.currentTimeMillis()));
    }

    /** A file GET as the screens make it: lzy OkHttpUtils with the logical host in the host header. */
    private String get(String url, String host) throws InterruptedException {
        String[] out = new String[1];
        OkHttpUtils.get(url).headers("host", host).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                out[0] = s;
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                out[0] = "FAIL:" + e;
            }
        });
        return await(() -> out[0]);
    }

    private List<VodBean.DataBean> vodList(String json) {
        VodBean bean = gson.fromJson(json, VodBean.class);
        // The whole reply is the assertion message, so a failure shows what the server sent.
        assertEquals(json, 0, bean.getCode());
        return bean.getData();
    }

    private static Set<Integer> ids(List<VodBean.DataBean> list) {
        return list.stream().map(VodBean.DataBean::getId).collect(Collectors.toSet());
    }

    /** The search parameters as the screen's own private builder makes them. */
    private static String param(Class<? extends android.app.Activity> screen, Object... args) throws Exception {
        // Picks the first declared getParam with as many parameters as arguments given (four for
        // NewSearchActivity, three for the speech screen) and calls it on an activity that has
        // been created but not started.
        for (Method m : screen.getDeclaredMethods()) {
            if (m.getName().equals("getParam") && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return (String) m.invoke(Robolectric.buildActivity(screen).get(), args);
            }
        }
        throw new AssertionError("no getParam");
    }

    private List<SearchResModel_Speech.ResProgram> search(String host, String api, String params) throws InterruptedException {
        String json = post(host, api, params, String.valueOf(System.currentTimeMillis()));
        SearchResModel_Speech res = gson.fromJson(json, SearchResModel_Speech.class);
        assertEquals(json, 0, res.getCode());
        return res.getData();
    }

    @Test
    public void categoryPagesFollowEachOtherAndShortLastPageEndsPaging() throws Exception {
        // the left list comes from secondlist, its first entry ("all") pages through secondright
        int left = gson.fromJson(post(InterfaceConfig.INTERFACE_API.SECOND_DATA_API, Parameter.getSecondDataParam(14)),
                SecondModelBean.class).getData().getSpeList().get(0).getId();
        String api = InterfaceConfig.INTERFACE_API.SECOND_RIGHT_DATA_API;
        // With a page size of 80, a full first page and a shorter second page tell the screen that
        // paging has ended; no id may appear on both pages.
        List<VodBean.DataBean> page1 = vodList(post(api, Parameter.getItemRightParam(14, left, 1, 80)));
        List<VodBean.DataBean> page2 = vodList(post(api, Parameter.getItemRightParam(14, left, 2, 80)));
        assertEquals(80, page1.size());
        assertTrue(page2.size() > 0 && page2.size() < 80);
        Set<Integer> both = ids(page1);
        both.retainAll(ids(page2));
        assertTrue(both.isEmpty());
        assertTrue(page1.get(0).getIconUrl().startsWith("http://" + addr + "/"));
        // a left entry of its own rule gives another list; an unknown entry is refused
        List<VodBean.DataBean> hd = vodList(post(api, Parameter.getItemRightParam(14, 491, 1, 80)));
        assertTrue(hd.size() > 0 && hd.stream().allMatch(d -> d.getQuality() == 2));
        assertNotEquals(0, gson.fromJson(post(api, Parameter.getItemRightParam(14, 999, 1, 80)), VodBean.class).getCode());
    }

    @Test
    public void filterNarrowsAndZeroMeansAny() throws Exception {
        String api = InterfaceConfig.INTERFACE_API.FILTER_RESULT;
        // no group chosen: the builder sends every id as 0
        List<VodBean.DataBean> any = vodList(post(api, Parameter.getFilterDataResultParam(14, 1, new int[5], new String[5])));
        Set<Integer> all = ids(any);
        // Pages 1 and 2 together give the unfiltered set that every filtered list must stay
        // within.
        all.addAll(ids(vodList(post(api, Parameter.getFilterDataResultParam(14, 2, new int[5], new String[5])))));
        assertEquals(80, any.size());
        List<VodBean.DataBean> region = vodList(post(api, Parameter.getFilterDataResultParam(14, 1, new int[]{11, 0, 0, 0, 0}, FILTER_GROUPS)));
        List<VodBean.DataBean> regionType = vodList(post(api, Parameter.getFilterDataResultParam(14, 1, new int[]{11, 21, 0, 0, 0}, FILTER_GROUPS)));
        // Region 11 alone returns more programmes than region 11 with type 21, and each list
        // contains the next.
        assertTrue(region.size() > regionType.size() && regionType.size() > 0);
        assertTrue(all.containsAll(ids(region)) && ids(region).containsAll(ids(regionType)));
        // subtitle 44 is "none": those programmes carry no subtitle ids
        List<VodBean.DataBean> noSub = vodList(post(api, Parameter.getFilterDataResultParam(14, 1, new int[]{0, 0, 0, 44, 0}, FILTER_GROUPS)));
        assertTrue(noSub.size() > 0 && noSub.stream().allMatch(d -> d.getSubtitleids().isEmpty()));
    }

    @Test
    public void searchFindsByPartOfNameAndBorderLimitsToClass() throws Exception {
        String api = InterfaceConfig.INTERFACE_API.GLOBAL_SEARCH_API;
        // A partial name in lower case, page 1 of 100, class 0: matches must come from more than
        // one class.
        List<SearchResModel_Speech.ResProgram> all = search(InterfaceConfig.HOST_MAIN, api, param(NewSearchActivity.class, "voyag", "1", "100", 0));
        assertTrue(all.stream().allMatch(r -> r.getN().toLowerCase().contains("voyag")));
        assertTrue(all.stream().map(SearchResModel_Speech.ResProgram::getI).distinct().count() > 1);
        // The same search limited to class 14 returns fewer programmes, all of class "14".
        List<SearchResModel_Speech.ResProgram> movies = search(InterfaceConfig.HOST_MAIN, api, param(NewSearchActivity.class, "voyag", "1", "100", 14));
        assertTrue(movies.size() > 0 && movies.size() < all.size());
        assertTrue(movies.stream().allMatch(r -> r.getI().equals("14")));
        // voice search: no pkgid, on the speech host, found by the Chinese part of the name
        List<SearchResModel_Speech.ResProgram> voice = search(InterfaceConfig.HOST_MAIN3, InterfaceConfig.INTERFACE_API.VOICE_SEARCH_API,
                param(Search_OnlineSpeechActivity.class, "航程", "1", "100"));
        assertTrue(voice.size() > 0 && voice.stream().allMatch(r -> r.getN().contains("航程")));
    }

    @Test
    public void detailsOfSidCarryItsEpisodes() throws Exception {
        // as BaseVideoViewActivity.getDetailAndCli: the server time first, then the details under it
        String[] utc = new String[1];
        OkHttpTools.doGetUtcTime(InterfaceConfig.HOST_MAIN, new OkHttpTools.HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                utc[0] = result;
            }

            @Override
            public void onFailure(String e) {
                utc[0] = "FAIL:" + e;
            }
        });
        // The reply must be all digits, and since client and server share this machine the
        // computed time difference stays under 60 s.
        assertTrue(await(() -> utc[0]).matches("\\d+"));
        assertTrue(Math.abs(InterfaceConfig.timeDifference) < 60_000);
        String json = post(InterfaceConfig.HOST_MAIN, InterfaceConfig.INTERFACE_API.MOVIE_INFOANDCLI, "sid=10103", utc[0]);
        ContentInfo info = gson.fromJson(json, new TypeToken<ContentInfo>() {
        }.getType());
        assertEquals(json, 0, info.getCode());
        List<ContentInfo.CliList> episodes = info.getData().getList();
        // Thirteen episodes with thirteen distinct titles, so none is repeated.
        assertEquals(13, episodes.size());
        assertEquals(13, episodes.stream().map(ContentInfo.CliList::getTitle).distinct().count());
        assertTrue(episodes.get(0).getUrl().startsWith("http://" + addr + "/media/10103/"));
        // a subtitled programme: the list is non-empty and each episode names its subtitle file
        assertFalse(info.getData().getSubtitle().isEmpty() || episodes.get(0).getPublishid().isEmpty());
        // The recommendations never include the programme being shown.
        assertFalse(ids(info.getData().getRecommend()).contains(10103));
    }

    @Test
    public void unknownSidTakesTheDetailErrorPath() throws Exception {
        VodProgram program = new VodProgram();
        program.setSid("99999");
        // An unknown sid whose name carries an ampersand and non-Latin text; setup() runs the
        // screen through to resume, which starts the detail request.
        program.setName("Nothing&无");
        Intent intent = new Intent(MyApplication.getInstance(), BaseVideoViewActivity.class).putExtra("intent_param1", program);
        Robolectric.buildActivity(BaseVideoViewActivity.class, intent).setup();
        assertEquals("Code:2000", await(() -> "Code:2000".equals(ShadowToast.getTextOfLatestToast()) ? "Code:2000" : null));
        // After the error, no details row is stored for the unknown sid.
        assertNull(DaoUtils.getVideoDetailsManager(MyApplication.getInstance()).loadBySid("99999"));
    }

    @Test
    public void starFilesAndDeepLinkListDecryptWithTheAppsKeys() throws Exception {
        // The AES key is the 16 hex characters at indices 8 to 23 of the MD5 of
        // InterfaceConfig.secretKey.
        String key = MD5Utils.getMd5Value(InterfaceConfig.secretKey).substring(8, 24);
        String base = "http://" + addr + "/quartz6/file/";
        SecondModelBean.DataBean cls = gson.fromJson(AESUtils.decrypt(get(base + "vodlist/" + InterfaceConfig.pkgId + "_13_en_US.txt",
                InterfaceConfig.HOST_MAIN5), key), SecondModelBean.DataBean.class);
        // The class file for package 13 in en_US holds five filter rows.
        assertEquals(5, cls.getScrList().size());
        int left = cls.getSpeList().get(0).getId();
        List<VodBean.DataBean> list = gson.fromJson(AESUtils.decrypt(get(base + "vodspe/" + InterfaceConfig.pkgId + "_13_" + left + ".txt",
                InterfaceConfig.HOST_MAIN5), key), new TypeToken<List<VodBean.DataBean>>() {
        }.getType());
        // The file named after the first left entry holds all 60 programmes.
        assertEquals(60, list.size()); // the whole entry in one file, no paging
        // deep link (NewHome*.intentAdTV): the OSS list under Configs.KEY_1 holds the launch sid
        Configs.APPURL.OSSJson = "http://" + addr + "/oss/";
        Request request = new Request.Builder().url(Configs.APPURL.OSSJson + "listsinne/" + InterfaceConfig.pkgId + "_13.json").get().build();
        // try-with-resources closes the response body after it has been read.
        try (Response response = MyOKHttpClient.getUnsafeOkHttpClient().newCall(request).execute()) {
            Second_info_Model model = gson.fromJson(AESUtils.decrypt(response.body().string(), Configs.KEY_1), Second_info_Model.class);
            assertTrue(model.getList().get(0).getSubcontent().stream().anyMatch(p -> p.getSid().equals("10103")));
        }
    }

    @Test
    public void domainConfigMapsHostsToServerAndTrafficUploadIsRecorded() throws Exception {
        // as IndexActivity.parseDomain
        InterfaceConfig.HOST_DOMA_IP = "http://" + addr + "/domain/parsed.txt";
        JSONArray domains = new JSONArray(AESUtil.decrypt(get(InterfaceConfig.HOST_DOMA_IP,
                Uri.parse(InterfaceConfig.HOST_DOMA_IP).getHost()), "AES_KEY_16_BYTES"));
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < domains.length(); i++) {
            JSONObject root = domains.getJSONObject(i);
            // Each entry's name maps to the ip of its first data record, as
            // IndexActivity.parseDomain builds its map.
            map.put(root.optString("name"), root.optJSONArray("data").getJSONObject(0).optString("ip"));
        }
        for (String host : new String[]{InterfaceConfig.HOST_MAIN, InterfaceConfig.HOST_MAIN2, InterfaceConfig.HOST_MAIN3,
                InterfaceConfig.HOST_MAIN4, InterfaceConfig.HOST_MAIN5, InterfaceConfig.HOST_MAIN_DL, InterfaceConfig.HOST_UPLOADTRAFFIC,
                "tracker.example"}) {
            assertEquals(host, addr, map.get(host));
        }
        // Installs the parsed map, so the traffic host below resolves to the server in the same
        // way the app would set it up.
        InterfaceConfig.PLAY_DOMAIN.putAll(map);
        // traffic report (AppStartTaskBT.commitShareJson): KEY_9 transport, plain reply, kept by the server
        CommitInfo info = new CommitInfo();
        info.setPeersNum(3);
        String report = gson.toJson(info);
        String reply = post(InterfaceConfig.HOST_UPLOADTRAFFIC, "/movieTraffic/uploadtraffic/uploadapktraffic?", report,
                String.valueOf(System.currentTimeMillis()));
        assertEquals(reply, 0, gson.fromJson(reply, UpLoadResult.class).getCode());
        // The server keeps exactly the JSON that was sent, and this is the only upload it has
        // recorded.
        assertEquals(List.of(report), server.uploads());
    }
}
