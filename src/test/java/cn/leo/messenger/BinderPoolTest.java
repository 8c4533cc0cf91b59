/*
 * Robolectric tests of BinderPool, driven through the Messenger that onBind returns, as a client
 * in another process would use it. Clients register with what 1, arg1 as an id and replyTo as
 * their Messenger, and leave with what -1 and the same id. A what 2 message, or a started
 * command's intent extras, is expected to reach every registered client and every MagicMessenger
 * subscriber. ShadowLooper.idleMainLooper runs the queued main-looper work before each check. The
 * second test adds a client whose binder throws DeadObjectException to check that it is dropped
 * after one failed send.
 */
package cn.leo.messenger;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The messenger hub registers clients and fans messages out to them and to this process. */
@RunWith(RobolectricTestRunner.class)
public class BinderPoolTest {

    @Test
    public void messagesReachRegisteredClientsAndSubscribers() throws Exception {
        ServiceController<BinderPool> controller = Robolectric.buildService(BinderPool.class).create();
        // Wraps the service's binder as a client would after binding.
        Messenger pool = new Messenger(controller.get().onBind(new Intent()));
        List<String> client = new ArrayList<>();
        List<String> subscriber = new ArrayList<>();
        // The subscription is static state, so each test unsubscribes under the same key before
        // asserting to keep it from reaching other tests.
        MagicMessenger.subscribe("test", data -> subscriber.add(data.getString("k")));
        // what 1 registers; arg1 7 is the id that the later what -1 message uses.
        Message register = Message.obtain(null, 1, 7, 0);
        // A main-looper handler stands in for the client's process and records the "k" extra of
        // each message it receives.
        register.replyTo = new Messenger(new Handler(Looper.getMainLooper(), m -> client.add(m.getData().getString("k"))));
        pool.send(register);
        Message fanOut = Message.obtain(null, 2);
        Bundle data = new Bundle();
        data.putString("k", "first");
        fanOut.setData(data);
        pool.send(fanOut);
        // Main-looper messages stay queued until this runs, so the assertions only see deliveries
        // made during the idle.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("first"), client);
        assertEquals(List.of("first"), subscriber);

        // after unregistering, a started command reaches only this process
        pool.send(Message.obtain(null, -1, 7, 0));
        ShadowLooper.idleMainLooper();
        // Unlike the what 2 message, this delivery comes from onStartCommand, with the intent's
        // "k" extra as the payload.
        controller.withIntent(new Intent().putExtra("k", "second")).startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        MagicMessenger.unsubscribe("test");
        assertEquals(List.of("first"), client);
        // The subscriber gets both messages while the unregistered client keeps only "first".
        assertEquals(List.of("first", "second"), subscriber);
    }

    @Test
    public void aClientWhoseProcessDiedIsDroppedAndTheOthersStillGetTheMessages() throws Exception {
        ServiceController<BinderPool> controller = Robolectric.buildService(BinderPool.class).create();
        Messenger pool = new Messenger(controller.get().onBind(new Intent()));
        List<String> client = new ArrayList<>();
        List<String> subscriber = new ArrayList<>();
        MagicMessenger.subscribe("test", data -> subscriber.add(data.getString("k")));
        // An array, because the anonymous Binder can only capture an effectively final variable.
        int[] sendsToTheDead = {0};
        Message dead = Message.obtain(null, 1, 1, 0);
        dead.replyTo = new Messenger(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws DeadObjectException {
                sendsToTheDead[0]++;
                throw new DeadObjectException();
            }
        });
        // The dead client is registered before the live one, so delivery reaches it first on each
        // fan-out.
        pool.send(dead);
        Message live = Message.obtain(null, 1, 7, 0);
        live.replyTo = new Messenger(new Handler(Looper.getMainLooper(), m -> client.add(m.getData().getString("k"))));
        pool.send(live);
        ShadowLooper.idleMainLooper();
        controller.withIntent(new Intent().putExtra("k", "first")).startCommand(0, 1);
        // A second command checks that the dead client is no longer tried.
        controller.withIntent(new Intent().putExtra("k", "second")).startCommand(0, 2);
        ShadowLooper.idleMainLooper();
        pool.send(Message.obtain(null, -1, 7, 0));
        ShadowLooper.idleMainLooper();
        MagicMessenger.unsubscribe("test");
        // Both messages still reach the live client, so one failed send stops neither this nor
        // later fan-outs.
        assertEquals(List.of("first", "second"), client);
        assertEquals(List.of("first", "second"), subscriber);
        // Exactly one attempt means the dead client was dropped after its first failure.
        assertEquals(1, sendsToTheDead[0]);
    }
}
