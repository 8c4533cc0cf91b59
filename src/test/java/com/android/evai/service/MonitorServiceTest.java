/*
 * Drives MonitorService one assistant command at a time and checks where each command lands.
 * command() fakes the task list so that a chosen activity is on top, wraps type and order in the
 * "bundle" extra, and starts the service with it. It returns the next activity the application was
 * asked to start, or null. Depending on what is on top, a test then checks the started screen and
 * its extras, the broadcasts recorded on the application, or the static MyApplication fields.
 * Those statics outlive a test, which is why tearDown clears the search tag.
 */
package com.android.evai.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calvemex.android.activity.IndexActivity;
import com.calvemex.android.activity.MineActivity;
import com.calvemex.android.activity.Search_OnlineSpeechActivity;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.newhome.NewHomeDynaApiActivity;
import com.calvemex.android.player.BaseVideoViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Commands of the voice assistant, sent to MonitorService as the Bundle "bundle" {type, order}. */
@RunWith(RobolectricTestRunner.class)
public class MonitorServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its shadow receives the fake task and process lists that the service reads.
     */
    private final ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

    @After
    public void tearDown() {
        // static: the home screens open the search screen while it is set
        MyApplication.INTENT_VOD_SEARCH_TAG = null;
    }

    /**
     * Each call replaces the whole task list with a single task, so the service sees only the
     * activity passed here as the top one. The service is created and then given start id 1 with
     * flags 0. getNextStartedActivity removes the intent it returns, so two calls in one test each
     * see only their own start, and a command that starts nothing gives null.
     */
    private Intent command(Class<?> onTop, String type, String order) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app.getPackageName(), onTop.getName());
        shadowOf(am).setTasks(List.of(task));
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("order", order);
        Robolectric.buildService(MonitorService.class, new Intent().putExtra("bundle", bundle)).create().startCommand(0, 1);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void fromHomeSearchAndServerOpenTheirScreens() {
        // A static flag that tearDown does not reset, so once this test has run it stays true for
        // any later test in the same run.
        MyApplication.isRun = true;
        Intent next = command(NewHomeDynaApiActivity.class, "SEARCH", "午夜的柳枝");
        assertEquals(Search_OnlineSpeechActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("午夜的柳枝", next.getStringExtra("keyword"));
        next = command(NewHomeDynaApiActivity.class, "SERVER", "");
        assertEquals(MineActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("evai_server", false));
    }

    @Test
    public void searchScreenOnTopGetsKeywordAndNumbersAsBroadcasts() {
        // With the search screen on top, SEARCH starts nothing. It arrives as broadcast 0 with the
        // keyword, and the PRESSNUM JSON arrives as broadcast 1 with num 2 and col 3 split into
        // int extras. getBroadcastIntents keeps the order in which broadcasts were sent.
        assertNull(command(Search_OnlineSpeechActivity.class, "SEARCH", "abc"));
        command(Search_OnlineSpeechActivity.class, "PRESSNUM", "{\"num\":2,\"col\":3}");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(MonitorService.AI_MSG, sent.get(0).getAction());
        assertEquals("abc", sent.get(0).getStringExtra("keyword"));
        assertEquals(2, sent.get(1).getIntExtra("num", -1));
        assertEquals(3, sent.get(1).getIntExtra("col", -1));
    }

    @Test
    public void playerOnTopIgnoresSearchAndAbout() {
        // Cleared here so that the last assertion shows neither SEARCH nor ABOUT set the tag while
        // the player is on top.
        MyApplication.INTENT_VOD_SEARCH_TAG = null;
        assertNull(command(BaseVideoViewActivity.class, "SEARCH", "x"));
        assertNull(command(BaseVideoViewActivity.class, "ABOUT", ""));
        assertNull(MyApplication.INTENT_VOD_SEARCH_TAG);
    }

    @Test
    public void searchWithTheAppInTheBackgroundLaunchesIt() {
        // Lists this package's process at background importance, so the app looks backgrounded.
        // The expected result is then IndexActivity rather than the search screen, with the
        // keyword held in INTENT_VOD_SEARCH_TAG instead of passed as an extra.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf(am).setProcesses(List.of(process));
        assertEquals(IndexActivity.class.getName(), command(NewHomeDynaApiActivity.class, "SEARCH", "kw").getComponent().getClassName());
        assertEquals("kw", MyApplication.INTENT_VOD_SEARCH_TAG);
    }
}
