/*
 * Sends requests through OkHttpTools and the classes that use it to a local vodstub.Server that is
 * mapped as HOST_MAIN, with MyApplication.initJniApi() called before every test. The tests cover a
 * decrypted first-title list, a refused device authorisation, resolved P2P hosts handed to the
 * engine, and a failure for an unknown endpoint. Callback results collect in the shared queue, and
 * tests whose answers arrive on the main thread idle its looper while they wait.
 */
package com.veldavia.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.moonplayer.service.AuthService;
import com.calvemex.android.newhome.model.FirstTitleBean;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import vodstub.Server;

/** The app's signed, encrypted transport against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpToolsTest {
    private Server server;
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        server = Server.start(0);
        InterfaceConfig.PLAY_DOMAIN.put(InterfaceConfig.HOST_MAIN, "127.0.0.1:" + server.port());
        MyApplication.initJniApi();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A success is queued as the string itself and a failure is wrapped in an Exception, so a test
     * can tell them apart with instanceof.
     */
    private OkHttpTools.HttpCallBack collect() {
        return new OkHttpTools.HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                results.add(result);
            }

            @Override
            public void onFailure(String e) {
                results.add(new Exception(e));
            }
        };
    }

    @Test
    public void firstTitleListArrivesDecrypted() throws Exception {
        OkHttpTools.doPost(InterfaceConfig.HOST_MAIN, InterfaceConfig.INTERFACE_API.FIRST_TITLE_API,
                Parameter.getFirstTitleParameter(), String.valueOf(System.currentTimeMillis()), collect());
        FirstTitleBean bean = new Gson().fromJson((String) results.poll(10, TimeUnit.SECONDS), FirstTitleBean.class);
        assertEquals(0, bean.getCode());
        // The reply must parse with code 0 and include the entry with id 14.
        assertTrue(bean.getData().stream().anyMatch(d -> d.getId() == 14));
    }

    @Test
    public void deviceAuthorisationIsRefused() throws Exception {
        BlockingQueue<Message> messages = new LinkedBlockingQueue<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied because the looper recycles the original message once handleMessage
                // returns.
                messages.add(Message.obtain(msg));
            }
        };
        // Captured before the request so the test can show that a refusal leaves ProductModel
        // unchanged.
        String productModel = MyApplication.ProductModel;
        new AuthService(handler, MyApplication.getInstance()).getAuthFromNet();
        Message msg = null;
        // At most 100 rounds of 100 ms idling plus a 100 ms poll; if nothing arrives, msg stays
        // null and the next line fails.
        for (int i = 0; i < 100 && msg == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            msg = messages.poll(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(AuthService.MSG_AUTH_REFUSED, msg.what);
        assertTrue(String.valueOf(msg.obj).startsWith("Code:"));
        assertEquals(productModel, MyApplication.ProductModel);
    }

    @Test
    public void resolvedP2pHostsAreHandedToTheEngine() throws Exception {
        // As InitService and the P2P start-up call it, against this server's DNS-over-HTTPS answers.
        ReflectionHelpers.setStaticField(ParseDomainUtil.class, "googleApi", "http://127.0.0.1:" + server.port() + "/resolve?name=");
        new ParseDomainUtil().ParseByHttpDnsGoogle(List.of("a.example", "b.example"), "---");
        // The hosts handed to the engine, as the app logs them, in the order the answers came.
        Supplier<Boolean> handed = () -> ShadowLog.getLogsForTag("p2ptrans").stream().anyMatch(l ->
                l.msg.equals("params------->a.example:127.0.0.1;b.example:127.0.0.1")
                        || l.msg.equals("params------->b.example:127.0.0.1;a.example:127.0.0.1"));
        for (int i = 0; i < 100 && !handed.get(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(handed.get());
    }

    @Test
    public void unknownEndpointFails() throws Exception {
        OkHttpTools.doPost(InterfaceConfig.HOST_MAIN, "/api6/desktop/so/nothing?", "a=1",
                String.valueOf(System.currentTimeMillis()), collect());
        Object result = results.poll(10, TimeUnit.SECONDS);
        assertTrue(result instanceof Exception);
        // A second, empty poll shows that the callback fired only once.
        assertNull(results.poll(200, TimeUnit.MILLISECONDS));
    }
}
