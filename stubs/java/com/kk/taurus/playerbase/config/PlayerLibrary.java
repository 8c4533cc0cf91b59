// Stands in for com.kk.taurus.playerbase.config.PlayerLibrary: keeps the application context for
// the player library.
package com.kk.taurus.playerbase.config;

import android.content.Context;

public class PlayerLibrary {

    private static Context sAppContext;

    public static void init(Context context) {
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
