// Stands in for com.kk.taurus.playerbase.receiver.IReceiverGroup: receivers under string keys
// sharing one GroupValue store.
package com.kk.taurus.playerbase.receiver;

public interface IReceiverGroup {

    void addReceiver(String key, IReceiver receiver);

    void removeReceiver(String key);

    <T extends IReceiver> T getReceiver(String key);

    void forEach(OnLoopListener onLoopListener);

    GroupValue getGroupValue();

    void clearReceivers();

    void addOnReceiverGroupChangeListener(OnReceiverGroupChangeListener listener);

    void removeOnReceiverGroupChangeListener(OnReceiverGroupChangeListener listener);

    interface OnLoopListener {
        void onEach(IReceiver receiver);
    }

    interface OnReceiverGroupChangeListener {
        void onReceiverAdd(String key, IReceiver receiver);

        void onReceiverRemove(String key, IReceiver receiver);
    }

    /** Told of every change to the keys it names in filterKeys. */
    interface OnGroupValueUpdateListener {
        String[] filterKeys();

        void onValueUpdate(String key, Object value);
    }
}
