// Stands in for com.kk.taurus.playerbase.receiver.BaseReceiver: a member of a receiver group that
// hears the player's events, reads the player state and the group's shared values, and sends
// events to the video view and to the other receivers.
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;

public abstract class BaseReceiver implements IReceiver {

    private final Context mContext;
    private IReceiverGroup mHostGroup;
    private PlayerStateGetter mStateGetter;
    private OnReceiverEventListener mOnReceiverEventListener;
    private String mKey;

    public BaseReceiver(Context context) {
        mContext = context;
    }

    protected final Context getContext() {
        return mContext;
    }

    @Override
    public final void bindGroup(IReceiverGroup receiverGroup) {
        mHostGroup = receiverGroup;
    }

    protected final GroupValue getGroupValue() {
        return mHostGroup.getGroupValue();
    }

    @Override
    public final void bindStateGetter(PlayerStateGetter stateGetter) {
        mStateGetter = stateGetter;
    }

    protected final PlayerStateGetter getPlayerStateGetter() {
        return mStateGetter;
    }

    @Override
    public final void bindReceiverEventListener(OnReceiverEventListener listener) {
        mOnReceiverEventListener = listener;
    }

    @Override
    public void onReceiverBind() {
    }

    @Override
    public void onReceiverUnBind() {
    }

    @Override
    public Bundle onPrivateEvent(int eventCode, Bundle bundle) {
        return null;
    }

    /** Sends an event to the video view (its event handler and listener) and to every receiver. */
    protected final void notifyReceiverEvent(int eventCode, Bundle bundle) {
        if (mOnReceiverEventListener != null) mOnReceiverEventListener.onReceiverEvent(eventCode, bundle);
    }

    /** Sends an event to the receiver under key alone and returns its answer. */
    protected final Bundle notifyReceiverPrivateEvent(String key, int eventCode, Bundle bundle) {
        if (mHostGroup == null || key == null) return null;
        IReceiver receiver = mHostGroup.getReceiver(key);
        return receiver == null ? null : receiver.onPrivateEvent(eventCode, bundle);
    }

    protected final <T extends IReceiver> T getReceiver(String key) {
        return mHostGroup == null ? null : mHostGroup.getReceiver(key);
    }

    public Object getTag() {
        return getClass().getSimpleName();
    }

    @Override
    public final void setKey(String key) {
        mKey = key;
    }

    @Override
    public final String getKey() {
        return mKey;
    }
}
