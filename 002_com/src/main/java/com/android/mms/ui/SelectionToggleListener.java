package com.android.mms.ui;

import android.view.View;
import android.widget.CheckBox;

class SelectionToggleListener implements View.OnClickListener {
    final ConversationBase conversation;
    final SelectionHandler handler;
    final CheckBox checkBox;

    SelectionToggleListener(ConversationBase conversationBase, SelectionHandler selectionHandler, CheckBox checkBox) {
        this.conversation = conversationBase;
        this.handler = selectionHandler;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        // Uses the stored checkbox's state, not the clicked view: whether locked messages are
        // deleted too.
        this.handler.setDeleteLockedMessages(this.checkBox.isChecked());
    }
}
