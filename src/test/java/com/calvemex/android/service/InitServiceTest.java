/*
 * Runs InitService twice through Robolectric's intent-service controller and checks that the first
 * run creates the TordarelBT held on MyApplication and the second run keeps that same instance.
 */
package com.calvemex.android.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.calvemex.android.iptv.arb.film.MyApplication;

import cn.tordarel.DLBT.TordarelBT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start-up service brings up the BT kernel once per process. */
@RunWith(RobolectricTestRunner.class)
public class InitServiceTest {

    @Test
    public void theKernelIsStartedOnceAndKept() {
        MyApplication app = MyApplication.getInstance();
        // Cleared first so an instance left on the shared application by another test cannot make
        // the assertions pass.
        app.mTordarelBT = null;
        Robolectric.buildIntentService(InitService.class, new Intent()).create().handleIntent();
        TordarelBT kernel = app.mTordarelBT;
        assertNotNull(kernel);
        Robolectric.buildIntentService(InitService.class, new Intent()).create().handleIntent();
        // assertSame rather than equality: the second run must keep the very same object.
        assertSame(kernel, app.mTordarelBT);
    }
}
