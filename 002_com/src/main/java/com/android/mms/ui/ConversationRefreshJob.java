package com.android.mms.ui;

import com.android.mms.data.Conversation;

/**
 * A change of one thread reads that thread's row again and redraws the list; a change of every
 * thread queries the list anew.
 */
class ConversationRefreshJob implements Runnable {
    final ConversationListFragment2 fragment;
    final long threadId;
    final boolean allMessages;

    ConversationRefreshJob(ConversationListFragment2 fragment, long threadId, boolean allMessages) {
        this.fragment = fragment;
        this.threadId = threadId;
        this.allMessages = allMessages;
    }

    @Override
    public void run() {
        if (allMessages || threadId <= 0) {
            fragment.refreshConversations();
        } else {
            Conversation.get(fragment.mActivity, threadId).update();
            fragment.conversationAdapter.notifyDataSetChanged();
        }
    }
}
