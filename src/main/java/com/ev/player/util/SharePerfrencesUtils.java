package com.ev.player.util;

import android.content.Context;

/**
 * Whether the player's picture-scale tip has been shown.
 */
public class SharePerfrencesUtils {

    private static final String FILE_NAME = "player_tips";
    private static final String KEY_TIPS = "scale_tips";

    public static boolean GetTips(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(KEY_TIPS, false);
    }

    public static void UpdateTips(boolean shown, Context context) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_TIPS, shown).apply();
    }
}
