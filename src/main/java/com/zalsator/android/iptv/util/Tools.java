/*
 * Reads this app's label and versionCode from PackageManager, returning "" or 0 instead of
 * throwing when the lookup fails.
 */
package com.zalsator.android.iptv.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The app's name and version.
 */
public class Tools {

    /** The app's label, or "" if it can't be read. */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), 0);
            // The label is a CharSequence; valueOf turns it into a String.
            return String.valueOf(packageManager.getApplicationLabel(info));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** The app's versionCode, or 0 if it can't be read. */
    public static int getVerCode(Context context) {
        try {
            // Flag 0 asks for the basic PackageInfo only, enough for versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
