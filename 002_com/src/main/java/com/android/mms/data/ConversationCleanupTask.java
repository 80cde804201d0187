/*
 * Wraps a context in a Runnable that calls Conversation.cleanup with it when run.
 */
package com.android.mms.data;

import android.content.Context;

final class ConversationCleanupTask implements Runnable {
    final Context val$context;

    ConversationCleanupTask(Context context) {
        val$context = context;
    }

    @Override
    public void run() {
        Conversation.cleanup(val$context);
    }
}
