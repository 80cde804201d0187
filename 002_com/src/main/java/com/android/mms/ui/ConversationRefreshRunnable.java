/*
 * Runnable that reloads the fragment's conversation list; ConversationUpdateListener posts it
 * after a delay.
 */
package com.android.mms.ui;

class ConversationRefreshRunnable implements Runnable {
    final ConversationListFragment2 fragment;

    ConversationRefreshRunnable(ConversationListFragment2 conversationListFragment) {
        this.fragment = conversationListFragment;
    }

    public void run() {
        this.fragment.refreshConversations();
    }
}
