// Stands in for com.kk.taurus.playerbase.receiver.IReceiver: a member of a receiver group.
package com.kk.taurus.playerbase.receiver;

import android.os.Bundle;

public interface IReceiver {
    void bindGroup(IReceiverGroup receiverGroup);

    void bindStateGetter(PlayerStateGetter stateGetter);

    void bindReceiverEventListener(OnReceiverEventListener listener);

    void onReceiverBind();

    void onReceiverUnBind();

    void onPlayerEvent(int eventCode, Bundle bundle);

    void onErrorEvent(int eventCode, Bundle bundle);

    void onReceiverEvent(int eventCode, Bundle bundle);

    Bundle onPrivateEvent(int eventCode, Bundle bundle);

    void setKey(String key);

    String getKey();
}
