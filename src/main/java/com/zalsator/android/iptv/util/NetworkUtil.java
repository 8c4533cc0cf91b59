/*
 * Asks ConnectivityManager for the active network and reports whether it is connected.
 */
package com.zalsator.android.iptv.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state.
 */
public class NetworkUtil {

    /** True when a network is connected. */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service counts as offline.
        if (connectivity == null) {
            return false;
        }
        // getActiveNetworkInfo is null when there is no default network; isConnected is true only
        // for an established connection, not one still connecting.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
