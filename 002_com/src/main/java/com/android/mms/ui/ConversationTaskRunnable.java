package com.android.mms.ui;

import com.android.mms.transaction.MessageRetryHelper;

class ConversationTaskRunnable implements Runnable {
    final ConversationBase conversation;
    final long id;

    ConversationTaskRunnable(ConversationBase conversationBase, long j) {
        this.conversation = conversationBase;
        this.id = j;
    }

    @Override
    public void run() {
        // The id is fixed at construction; retry runs with it whenever this is posted.
        MessageRetryHelper.retry(this.conversation, this.id);
    }
}
