/*
 * Relays messages between processes through one shared Messenger. A client binds and gets that
 * Messenger. It then sends what=1 with its index in arg1 and its own Messenger in replyTo to
 * register, what=-1 with the same index to unregister, and what=2 to broadcast. Every broadcast
 * goes through sendMsg, whether it comes from a bound client or from Intent extras given to
 * onStartCommand. sendMsg copies the message to each registered Messenger and finally hands the
 * data Bundle to ProcessMsgCenter.onMsgReceive in this process. All state is static, so every
 * instance of the service shares the same clients and handler.
 */
package cn.leo.messenger;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import java.util.concurrent.ConcurrentHashMap;

public class BinderPool extends Service {

    private static Handler handler;
    /**
     * Keyed by the client's arg1 index, so registering twice with the same index replaces the
     * earlier Messenger.
     */
    private static ConcurrentHashMap<Integer, Messenger> mMessageMap = new ConcurrentHashMap<>();
    private static Messenger messenger;


    static {
        // The no-argument Handler constructor binds to the Looper of whichever thread first loads
        // this class, and incoming messages are handled on that thread.
        handler = new ServiceHandler();
        messenger = new Messenger(handler);
    }

    private static void sendMsg(Message msg) {
        // Snapshot of the incoming message, so its fields can be copied again after the original
        // has been passed on.
        Message msgBack = Message.obtain(msg);
        for (Messenger value : mMessageMap.values()) {
            if (value != null) {
                // Each recipient gets its own Message, because a Message that has been sent cannot
                // be reused for the next send.
                Message message = new Message();
                message.copyFrom(msgBack);
                try {
                    value.send(message);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // its process has died: it is dropped, and the others still get the message
                    mMessageMap.values().remove(value);
                }
            }
        }
        // Local delivery runs after all remote sends and receives only the data Bundle.
        Message message = new Message();
        message.copyFrom(msgBack);
        ProcessMsgCenter.onMsgReceive(message.getData());
    }

    static class ServiceHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            final int what = msg.what;
            final int senderIndex = msg.arg1;
            switch (what) {
                // register a client messenger
                case 1:
                    // A register message must carry a non-null replyTo, because ConcurrentHashMap
                    // does not accept null values.
                    mMessageMap.put(senderIndex, msg.replyTo);
                    break;
                // unregister a client messenger
                case -1:
                    mMessageMap.remove(senderIndex);
                    break;
                // forward the message to all clients
                case 2:
                    sendMsg(msg);
                    break;
                default:
                    break;
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle info = intent.getExtras();
            if (info != null) {
                // The target is set to the handler, but the message goes straight to sendMsg
                // rather than being queued, so the broadcast runs on the thread calling
                // onStartCommand.
                Message msg = Message.obtain(handler, 2);
                msg.replyTo = messenger;
                msg.setData(info);
                sendMsg(msg);
            }
        }
        // START_NOT_STICKY means the system does not restart the service just to deliver a null
        // intent.
        return START_NOT_STICKY;
    }
}
