/*
 * Button handler that scrolls the conversation's message list to its end, passing true to the
 * list's scrollToEnd.
 */
package com.android.mms.ui;

import android.view.View;

class ScrollToEndListener implements View.OnClickListener {
    final ConversationBase conversation;

    ScrollToEndListener(ConversationBase conversationBase) {
        this.conversation = conversationBase;
    }

    @Override
    public void onClick(View view) {
        this.conversation.messageListView.scrollToEnd(true);
    }
}
