/*
 * Runnable that marks one recipient as read in the host's message store by calling markRead twice,
 * once with 0 and once with 1 as last argument.
 */
package com.android.mms.transaction;

class MarkReadTask implements Runnable {
    final ConversationManager host;
    final String recipient;

    MarkReadTask(ConversationManager conversationmanager, String address) {
        super();
        host = conversationmanager;
        recipient = address;
    }

    @Override
    public void run() {
        host.messageStore.markRead(recipient, true, 0);
        host.messageStore.markRead(recipient, true, 1);
    }
}
