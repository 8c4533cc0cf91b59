/*
 * Stands in for a TV device's input system: a key that the app injects (Instrumentation.sendKeySync,
 * as the voice assistant's BACK does) is queued here, and TvHost hands it to the focused window as
 * the device does. Robolectric's own input manager drops injected events.
 */
package vodhost;

import android.hardware.input.InputManagerGlobal;
import android.view.InputEvent;
import android.view.KeyEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManagerGlobal;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

@Implements(value = InputManagerGlobal.class, isInAndroidSdk = false)
public class ShadowTvInput extends ShadowInputManagerGlobal {
    static final Queue<KeyEvent> INJECTED = new ConcurrentLinkedQueue<>();

    @Implementation
    protected boolean injectInputEvent(InputEvent event, int mode) {
        // The mode is ignored and a null event gives false; the real method throws
        // IllegalArgumentException for either.
        return event instanceof KeyEvent && INJECTED.add((KeyEvent) event);
    }
}
