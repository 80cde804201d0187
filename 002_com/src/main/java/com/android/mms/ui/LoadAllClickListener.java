/*
 * Show-all button handler that switches the conversation to loading its full message history.
 */
package com.android.mms.ui;

import android.view.View;

import com.miui.selterix.R;

class LoadAllClickListener implements View.OnClickListener {
    final ConversationBase conversation;

    LoadAllClickListener(ConversationBase conversationBase) {
        this.conversation = conversationBase;
    }

    @Override
    public void onClick(View view) {
        // Set before loadMessages so the load sees that all messages are wanted.
        this.conversation.allMessagesShown = true;
        this.conversation.showAllButton.setText(R.string.loading_all_messages);
        // Turned off so repeated taps cannot start more loads while one runs.
        this.conversation.showAllButton.setClickable(false);
        this.conversation.loadMessages();
    }
}
