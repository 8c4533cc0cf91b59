/*
 * Runs AppStartTaskBT through AppStartTaskDispatcher against a local vodstub.Server that serves
 * the download host, the traffic-upload host, the public-IP lookup and the DNS resolve URL. Tests
 * seed UploadShare rows, start the task, wait until the server has recorded a traffic upload, and
 * parse the first one as JSON. Afterwards they check which rows were removed, the
 * UploadShareRecord kept for each reported stream, and the values saved through SPUtils.
 */
package com.calvemex.android.start;

import static org.junit.Assert.*;

import com.android.evpadv5.db.DaoUtils.DaoUtils;
import com.android.evpadv5.db.DaoUtils.UploadShareManager;
import com.calvemex.android.activity.OneKeyCruiseActivityTest;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.ev.player.model.UploadShare;
import com.ev.player.model.UploadShareRecord;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldavia.http.InterfaceConfig;
import com.veldavia.http.util.SPUtils;
import com.wxy.appstartfaster.dispatcher.AppStartTaskDispatcher;

import cn.tordarel.utils.common.DLString;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The P2P start-up the home screens run: BT parameters, public IP, and the traffic report. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTaskBTTest {
    /**
     * 1,048,576 bytes; the report gives whole megabytes, so 5 * MB + 1000 bytes is sent as 5.
     */
    private static final long MB = 1024 * 1024;
    private final MyApplication app = MyApplication.getInstance();
    private final UploadShareManager shares = DaoUtils.getUploadShareManager(app);
    private vodstub.Server server;

    @Before
    public void setUp() throws Exception {
        server = vodstub.Server.start(0);
        String address = "127.0.0.1:" + server.port();
        // Both hosts and both API URLs point at the same local server, so everything the task does
        // at start-up is answered here.
        InterfaceConfig.PLAY_DOMAIN.put(InterfaceConfig.HOST_MAIN_DL, address);
        InterfaceConfig.PLAY_DOMAIN.put(InterfaceConfig.HOST_UPLOADTRAFFIC, address);
        InterfaceConfig.INTERFACE_API.GETIP = "http://" + address + "/ip/json";
        InterfaceConfig.INTERFACE_API.DNS_RESOLVE = "http://" + address + "/resolve?name=";
        // Both tables are emptied so rows from an earlier test cannot enter the report or count as
        // already reported.
        shares.deleteAll(UploadShare.class);
        DaoUtils.getUploadShareRecordManager(app).deleteAll(UploadShareRecord.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Inserts one per-stream row whose file hash is "hash-" plus the id, as the report should send
     * it.
     */
    private UploadShare stream(String id, long downloaded) {
        UploadShare share = new UploadShare();
        share.setStreamId(id);
        share.setFileHash("hash-" + id);
        share.setVideoTotalDownloadedByte(downloaded);
        shares.insertObject(share);
        return share;
    }

    private JsonObject startAndAwaitReport() throws InterruptedException {
        // await() only covers the dispatcher's tasks, with a 1000 ms wait limit; the upload may
        // arrive later, so the server's list is polled after it.
        AppStartTaskDispatcher.getInstance().setContext(app).setAllTaskWaitTimeOut(1000)
                .addAppStartTask(new AppStartTaskBT(app)).start().await();
        OneKeyCruiseActivityTest.await(() -> !server.uploads().isEmpty());
        return JsonParser.parseString(server.uploads().get(0)).getAsJsonObject();
    }

    @Test
    public void storedTrafficIsReportedInMegabytesAndRemovedOnSuccess() throws Exception {
        // A row with no stream id carries the kernel's total count, sent as the report's top-level
        // totalDownloadedByteCount.
        UploadShare kernel = new UploadShare();
        kernel.setTotalDownloadedByteCount(5 * MB + 1000);
        shares.insertObject(kernel);
        stream("s1", 3 * MB);
        stream("s4", MB);

        JsonObject report = startAndAwaitReport();
        assertEquals(5, report.get("totalDownloadedByteCount").getAsLong());
        JsonObject s1 = report.getAsJsonObject("data").getAsJsonArray("streams").get(0).getAsJsonObject();
        assertEquals("hash-s1", s1.get("fileHash").getAsString());
        assertEquals(3, s1.get("videoTotalDownloadedByte").getAsLong());
        // code 0 removes every reported row, the kernel's too; the stream is remembered as reported
        OneKeyCruiseActivityTest.await(() -> shares.loadByStreamId("s1").isEmpty()
                && "127.0.0.1".equals(SPUtils.get(app, DLString.networkIP, "")));
        assertTrue(shares.QueryAll(UploadShare.class).isEmpty());
        // The record keeps megabytes too, so 3 * MB is stored as 3, and a later run compares
        // against that figure.
        assertEquals(3, DaoUtils.getUploadShareRecordManager(app).loadByStreamId("s1").getVideoTotalDownloadedByte());
        // the P2P parameters and the public IP are kept for the settings screen and the player
        assertTrue(((String) SPUtils.get(app, "BTParameter", "")).contains("dlcnf"));
        assertEquals("127.0.0.1", SPUtils.get(app, DLString.networkIP, ""));
    }

    @Test
    public void aStreamAlreadyReportedWithTheSameFiguresIsLeftOut() throws Exception {
        UploadShareRecord record = new UploadShareRecord();
        // The record holds 2 (megabytes) and the row below holds 2 * MB, so the figures match and
        // s2 is left out; s3 has no record and is the only stream sent.
        record.setStreamId("s2");
        record.setVideoTotalDownloadedByte(2);
        DaoUtils.getUploadShareRecordManager(app).insertObject(record);
        stream("s2", 2 * MB);
        stream("s3", 4 * MB);
        JsonArray streams = startAndAwaitReport().getAsJsonObject("data").getAsJsonArray("streams");
        assertEquals(1, streams.size());
        assertEquals("s3", streams.get(0).getAsJsonObject().get("streamId").getAsString());
    }
}
