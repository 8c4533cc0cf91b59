/*
 * Checks that MultiChannelTools picks per-channel settings from the package name. setConfigParam
 * writes static fields in Configs, InterfaceConfig and DLString, and setStartBg sets a splash
 * background resource on a view. A ContextWrapper reports a different package name, so each
 * channel can be tried inside one test app. These fields are static and shared by all tests, so
 * restoreVenus re-runs setConfigParam with the real application after each test.
 */
package com.calvemex.android.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.calvemex.android.iptv.arb.film.Configs;
import com.veldavia.http.InterfaceConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.tordarel.utils.common.DLString;

/** Per-channel settings and splash background chosen by the package name. */
@RunWith(RobolectricTestRunner.class)
public class MultiChannelToolsTest {

    /** The application as another channel's build would see it. */
    private static Context channel(String pkg) {
        Context app = RuntimeEnvironment.getApplication();
        return new ContextWrapper(app) {
            // Returning the wrapper itself means code that calls getApplicationContext() still
            // sees the overridden package name, not the real one.
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public String getPackageName() {
                return pkg;
            }
        };
    }

    @After
    public void restoreVenus() {
        // isDev is cleared first, so the configuration applied again is the non-dev one.
        InterfaceConfig.isDev = false;
        // Re-applies the real application's own package, so later tests see its settings.
        MultiChannelTools.setConfigParam(RuntimeEnvironment.getApplication());
    }

    @Test
    public void starGetsItsIdHostsAndP2pKey() {
        // The wrapper makes setConfigParam take the star branch.
        MultiChannelTools.setConfigParam(channel(ChannelConfig.APPID_STAR));
        assertEquals("70000", Configs.APPID);
        assertEquals(ChannelConfig.APPID_STAR, Configs.PKG_NAME);
        assertEquals("gateway.central.example", InterfaceConfig.HOST_MAIN);
        assertEquals("portal.central.example", InterfaceConfig.HOST_MAIN4);
        assertEquals("tasks.central.example", InterfaceConfig.HOST_MAIN5);
        assertEquals(DLString.strTordarelP2pKeyStar, DLString.strTordarelP2pKey);
    }

    @Test
    public void chaonengStagingKeepsTheEarlierTaskHost() {
        // Star is applied first, so HOST_MAIN5 already holds its task host. The CN channel is then
        // applied in dev mode and must leave that field as it was.
        MultiChannelTools.setConfigParam(channel(ChannelConfig.APPID_STAR));
        InterfaceConfig.isDev = true;
        MultiChannelTools.setConfigParam(channel(ChannelConfig.APPID_CN));
        assertEquals("90005", Configs.APPID);
        assertEquals("gateway.west.example", InterfaceConfig.HOST_MAIN);
        assertEquals("tasks.central.example", InterfaceConfig.HOST_MAIN5);
        assertEquals(DLString.strTordarelP2pKeyChaoneng, DLString.strTordarelP2pKey);
    }

    @Test
    public void unknownOrSuffixedPackageChangesNothing() {
        // Saved beforehand, so the values can be compared for change afterwards.
        String host = InterfaceConfig.HOST_MAIN;
        String appId = Configs.APPID;
        // Matching uses the exact package name: a ".debug" suffix matches no channel and leaves
        // the fields alone.
        MultiChannelTools.setConfigParam(channel(ChannelConfig.APPID_STAR + ".debug"));
        assertEquals(host, InterfaceConfig.HOST_MAIN);
        assertEquals(appId, Configs.APPID);

        View bg = new View(RuntimeEnvironment.getApplication());
        // The family channel sets no background, so the view keeps none.
        MultiChannelTools.setStartBg(channel(ChannelConfig.APPID_FAMILY), bg);
        assertNull(bg.getBackground());
    }

    @Test
    public void splashBackgroundFollowsTheChannel() {
        // Each pair is a package and the drawable entry name expected for it; the CN channel uses
        // the star background.
        String[][] cases = {{ChannelConfig.APPID_VENUS, "venus_main_loading"}, {ChannelConfig.APPID_CN, "star_start_bg"},
                {ChannelConfig.APPID_SHARK, "shark_start_bg"}, {ChannelConfig.APPID_FLYING, "flying_start_bg"}};
        for (String[] c : cases) {
            View bg = new View(RuntimeEnvironment.getApplication());
            MultiChannelTools.setStartBg(channel(c[0]), bg);
            // View has no public getter for the id given to setBackgroundResource, so the private
            // mBackgroundResource field is read instead.
            int res = ReflectionHelpers.getField(bg, "mBackgroundResource");
            // The package is passed as the assertion message, so a failing case names its channel.
            assertEquals(c[0], c[1], RuntimeEnvironment.getApplication().getResources().getResourceEntryName(res));
        }
    }
}
