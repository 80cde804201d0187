/*
 * Scroll listener for a conversation's message list. Only scroll-state changes matter here; a
 * touch drag clears the soft keyboard and attachment panel out of the way.
 */
package com.android.mms.ui;

import android.widget.AbsListView;

class ConversationScrollListener implements AbsListView.OnScrollListener {
    final ConversationBase conversation;

    ConversationScrollListener(ConversationBase conversationBase) {
        this.conversation = conversationBase;
    }

    /**
     * Left empty because only the state change is acted on, not per-frame scroll positions.
     */
    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // A finger drag hides keyboard and attachment panel;
        // flings and idle do not.
        if (i == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            this.conversation.hideSoftInput();
            this.conversation.hideAttachmentPanel();
        }
    }
}
