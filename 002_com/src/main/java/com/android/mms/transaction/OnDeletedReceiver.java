package com.android.mms.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.mms.data.Conversation;

/**
 * Told when the user clears the new-message notification: every message counts as seen then, so
 * the next update shows only messages that arrive later.
 */
public class OnDeletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Conversation.markAllAsSeen(context);
    }
}
