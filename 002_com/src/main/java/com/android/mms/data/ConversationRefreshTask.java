package com.android.mms.data;

/**
 * Calls refresh() on the conversation captured at construction when run.
 */
class ConversationRefreshTask implements Runnable {
    final Conversation val$refreshMe;

    ConversationRefreshTask(Conversation conversation) {
        val$refreshMe = conversation;
    }

    @Override
    public void run() {
        val$refreshMe.refresh();
    }
}
