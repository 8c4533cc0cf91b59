/*
 * Shared factory for player receiver groups: get() returns one lazily made instance, and each
 * getReceiverGroup call builds a new group holding only a new ErrorCover under "error_cover".
 */
package com.calvemex.android.player.play;

import android.content.Context;

import com.calvemex.android.player.cover.ErrorCover;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;

/**
 * Makes the receiver group of a player screen with the covers every screen shares: the error
 * cover ("error_cover"). The screen adds its own loading, controller and completion covers.
 */
public class ReceiverGroupManager {

    private static ReceiverGroupManager instance;

    private ReceiverGroupManager() {
    }

    public static synchronized ReceiverGroupManager get() {
        // Synchronized so concurrent first calls can't make two instances.
        if (instance == null) instance = new ReceiverGroupManager();
        return instance;
    }

    public ReceiverGroup getReceiverGroup(Context context) {
        // A new group and cover every call, so screens never share cover state or views.
        ReceiverGroup receiverGroup = new ReceiverGroup();
        receiverGroup.addReceiver("error_cover", new ErrorCover(context));
        return receiverGroup;
    }
}
