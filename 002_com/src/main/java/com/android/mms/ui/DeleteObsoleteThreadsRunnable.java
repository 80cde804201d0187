/*
 * Starts deleting obsolete threads through the fragment's query handler unless a draft is being
 * saved. While a save is in progress, it instead posts the fragment's scrollRunnable to run one
 * second later.
 */
package com.android.mms.ui;

import android.util.Log;

import com.android.mms.MmsLog;
import com.android.mms.data.Conversation;
import com.android.mms.util.DraftCache;

class DeleteObsoleteThreadsRunnable implements Runnable {
    final ConversationListFragment2 fragment;

    DeleteObsoleteThreadsRunnable(ConversationListFragment2 conversationListFragment) {
        this.fragment = conversationListFragment;
    }

    public void run() {
        if (Log.isLoggable("Mms:app", Log.VERBOSE)) {
            MmsLog.debug("mDeleteObsoleteThreadsRunnable getSavingDraft(): " + DraftCache.getInstance().getSavingDraft());
        }
        // Because of this check, the delete request is never issued while DraftCache reports a
        // draft being saved.
        if (DraftCache.getInstance().getSavingDraft()) {
            this.fragment.mHandler.postDelayed(this.fragment.scrollRunnable, 1000);
        } else {
            // The value 1803 is passed along with the request to the query handler.
            Conversation.startDeleteObsoleteThreads(this.fragment.queryHandler, 1803);
        }
    }
}
