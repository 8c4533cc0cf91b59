/*
 * Static wrappers over android.util.Log. Errors go under a caller's tag or the fixed tag, and
 * debug lines and the focused view go under the fixed tag.
 */
package cn.tordarel.utils.common;

import android.app.Activity;
import android.util.Log;
import android.view.View;

/**
 * Debug log of the P2P and network code.
 */
public class Debuger {

    private static final String TAG = "Debuger";

    public static void printfError(String tag, String msg) {
        // String.valueOf makes a null message print as the text null instead of passing null on to
        // Log.
        Log.e(tag, String.valueOf(msg));
    }

    public static void printfError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void printfLog(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /** Logs the view that has the focus in the activity. */
    public static void printfFocus(Activity activity) {
        // getCurrentFocus returns null when nothing has the focus, and then "focus: null" is
        // logged.
        View view = activity.getCurrentFocus();
        Log.d(TAG, "focus: " + view);
    }
}
