package com.android.mms.data;

/**
 * Reads the conversation captured at construction again (Conversation.update) when run.
 */
class ConversationRefreshTask implements Runnable {
    final Conversation val$refreshMe;

    ConversationRefreshTask(Conversation conversation) {
        val$refreshMe = conversation;
    }

    @Override
    public void run() {
        val$refreshMe.update();
    }
}
