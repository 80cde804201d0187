/*
 * Runs after a thread's draft changes. It logs the thread id and the draft flag, then notifies the
 * conversation adapter so the list rebinds its rows.
 */
package com.android.mms.ui;

import android.util.Log;

class DraftChangedRunnable implements Runnable {
    final ConversationListFragment2 fragment;
    final long threadId;
    final boolean hasDraft;

    DraftChangedRunnable(ConversationListFragment2 conversationListFragment, long threadId, boolean hasDraft) {
        this.fragment = conversationListFragment;
        this.threadId = threadId;
        this.hasDraft = hasDraft;
    }

    public void run() {
        // The message string is only built when verbose logging is enabled.
        if (Log.isLoggable("Mms:app", Log.VERBOSE)) {
            this.fragment.logDebug("onDraftChanged: threadId=" + this.threadId + ", hasDraft=" + this.hasDraft, new Object[0]);
        }
        // The adapter is notified as a whole, so every visible row is rebound, not only the
        // changed thread.
        this.fragment.conversationAdapter.notifyDataSetChanged();
    }
}
