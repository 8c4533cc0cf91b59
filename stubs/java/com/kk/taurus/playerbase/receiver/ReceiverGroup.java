// Stands in for com.kk.taurus.playerbase.receiver.ReceiverGroup: the covers of a video view under
// string keys. Changes made off the main thread (the app clears the group on an IO thread) are
// carried out on the main thread, since they add and remove views.
package com.kk.taurus.playerbase.receiver;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReceiverGroup implements IReceiverGroup {

    private final Map<String, IReceiver> mReceivers = new LinkedHashMap<>();
    private final List<OnReceiverGroupChangeListener> mChangeListeners = new ArrayList<>();
    private final GroupValue mGroupValue;

    public ReceiverGroup() {
        this(null);
    }

    public ReceiverGroup(GroupValue groupValue) {
        mGroupValue = groupValue == null ? new GroupValue() : groupValue;
    }

    @Override
    public void addReceiver(String key, IReceiver receiver) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> addReceiver(key, receiver));
            return;
        }
        if (mReceivers.containsKey(key)) removeReceiver(key);
        receiver.setKey(key);
        receiver.bindGroup(this);
        receiver.onReceiverBind();
        mReceivers.put(key, receiver);
        for (OnReceiverGroupChangeListener listener : new ArrayList<>(mChangeListeners)) {
            listener.onReceiverAdd(key, receiver);
        }
    }

    @Override
    public void removeReceiver(String key) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> removeReceiver(key));
            return;
        }
        IReceiver receiver = mReceivers.remove(key);
        if (receiver == null) return;
        for (OnReceiverGroupChangeListener listener : new ArrayList<>(mChangeListeners)) {
            listener.onReceiverRemove(key, receiver);
        }
        receiver.onReceiverUnBind();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends IReceiver> T getReceiver(String key) {
        return (T) mReceivers.get(key);
    }

    @Override
    public void forEach(OnLoopListener onLoopListener) {
        for (IReceiver receiver : new ArrayList<>(mReceivers.values())) {
            onLoopListener.onEach(receiver);
        }
    }

    @Override
    public GroupValue getGroupValue() {
        return mGroupValue;
    }

    @Override
    public void clearReceivers() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::clearReceivers);
            return;
        }
        for (String key : new ArrayList<>(mReceivers.keySet())) {
            removeReceiver(key);
        }
    }

    @Override
    public void addOnReceiverGroupChangeListener(OnReceiverGroupChangeListener listener) {
        if (!mChangeListeners.contains(listener)) mChangeListeners.add(listener);
    }

    @Override
    public void removeOnReceiverGroupChangeListener(OnReceiverGroupChangeListener listener) {
        mChangeListeners.remove(listener);
    }
}
