/*
 * A static ConcurrentHashMap is the only state. Subscribing under a key that is already used
 * replaces the earlier callback, and unsubscribing an unknown key does nothing.
 */
package cn.leo.messenger;

import android.os.Bundle;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Subscriptions to the messages that BinderPool fans out between processes. Each subscriber is
 * kept under its own key; ProcessMsgCenter hands every message that reaches this process to all
 * of them.
 */
public class MagicMessenger {

    /**
     * Receives the data of a message.
     */
    public interface MsgCallback {
        void onMsgReceive(Bundle data);
    }

    /**
     * Package-private so ProcessMsgCenter can iterate it. A ConcurrentHashMap allows subscribe and
     * unsubscribe while a delivery is iterating, and it rejects a null key or callback with
     * NullPointerException.
     */
    static final ConcurrentHashMap<String, MsgCallback> SUBSCRIBERS = new ConcurrentHashMap<>();

    public static void subscribe(String key, MsgCallback callback) {
        SUBSCRIBERS.put(key, callback);
    }

    public static void unsubscribe(String key) {
        SUBSCRIBERS.remove(key);
    }
}
