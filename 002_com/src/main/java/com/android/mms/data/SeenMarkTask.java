/*
 * Marks all conversations as seen, syncs the seen state and logs the elapsed time. It then
 * rebuilds every notification, blocking the running thread until that finishes.
 */
package com.android.mms.data;

import android.content.Context;
import android.util.Log;

import com.android.mms.transaction.MessagingNotification;

final class SeenMarkTask implements Runnable {
    final Context val$context;

    SeenMarkTask(Context context) {
        val$context = context;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        Conversation.markAllAsSeen(val$context);
        Conversation.syncSeenState(val$context);
        // The logged time covers only marking and syncing, not the notification update.
        Log.d("Mms/conv", "update all seen: " + (System.currentTimeMillis() - startTime) + "ms");
        MessagingNotification.blockingUpdateAllNotifications(val$context);
    }
}
