// Stands in for com.kk.taurus.playerbase.touch.OnKeyEventListener of the app's playerbase fork:
// covers implementing it get the remote's keys while the video view holds focus and the super
// container's key events are enabled (SuperContainer.setKeyEventEnable). Returning true consumes
// the key; false lets the focused view handle it.
package com.kk.taurus.playerbase.touch;

import android.view.KeyEvent;

public interface OnKeyEventListener {
    boolean onKeyDownInCover(int keyCode, KeyEvent event);

    boolean onKeyUpInCover(int keyCode, KeyEvent event);
}
