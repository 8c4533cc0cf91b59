// Stands in for com.kk.taurus.playerbase.receiver.OnReceiverEventListener: receives the events a
// receiver (cover) sends with notifyReceiverEvent.
package com.kk.taurus.playerbase.receiver;

import android.os.Bundle;

public interface OnReceiverEventListener {
    void onReceiverEvent(int eventCode, Bundle bundle);
}
