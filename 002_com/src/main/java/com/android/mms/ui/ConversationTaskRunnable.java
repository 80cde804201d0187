/*
 * Wraps a thread id so the failed-send notification for that thread can be refreshed on whatever
 * thread runs this task.
 */
package com.android.mms.ui;

import com.android.mms.transaction.MessagingNotification;

class ConversationTaskRunnable implements Runnable {
    final ConversationBase conversation;
    final long id;

    ConversationTaskRunnable(ConversationBase conversationBase, long j) {
        this.conversation = conversationBase;
        this.id = j;
    }

    @Override
    public void run() {
        MessagingNotification.updateSendFailedNotificationForThread(this.conversation, this.id);
    }
}
