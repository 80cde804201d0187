/*
 * Debounces adapter content changes. Each change cancels any queued refreshRunnable and posts it
 * again 200 ms later, so a burst of changes ends in a single refresh after the last one.
 */
package com.android.mms.ui;

class ConversationUpdateListener implements ContentChangeListener {
    final ConversationListFragment2 fragment;

    ConversationUpdateListener(ConversationListFragment2 conversationListFragment) {
        this.fragment = conversationListFragment;
    }

    public void onContentChanged(ConversationListAdapter adapter) {
        this.fragment.mHandler.removeCallbacks(this.fragment.refreshRunnable);
        this.fragment.mHandler.postDelayed(this.fragment.refreshRunnable, 200);
    }
}
