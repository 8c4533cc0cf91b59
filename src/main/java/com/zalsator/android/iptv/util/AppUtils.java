/*
 * Classifies the device from its resource Configuration: TV mode first, then screen size.
 */
package com.zalsator.android.iptv.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Device kind checks.
 */
public class AppUtils {

    /** True on a tablet: a large screen that is not a TV. */
    public static boolean isTablet(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // The TV check comes first because a TV can also report a large screen layout.
        if ((configuration.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION) {
            return false;
        }
        // The size constants rise from small to xlarge, so ">= LARGE" accepts both large and
        // xlarge screens.
        return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
