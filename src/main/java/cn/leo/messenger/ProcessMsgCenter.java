/*
 * Fans one received Bundle out by posting a separate main-looper task for each callback registered
 * at that moment.
 */
package cn.leo.messenger;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Delivers a message that reached this process to the subscribers of MagicMessenger, on the main
 * thread.
 */
public class ProcessMsgCenter {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void onMsgReceive(Bundle data) {
        // The callbacks are read when the message arrives. A callback removed after its task was
        // posted still runs once, and all callbacks get the same Bundle instance.
        for (MagicMessenger.MsgCallback callback : MagicMessenger.SUBSCRIBERS.values()) {
            MAIN.post(() -> callback.onMsgReceive(data));
        }
    }
}
