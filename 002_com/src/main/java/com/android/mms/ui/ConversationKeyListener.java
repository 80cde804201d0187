package com.android.mms.ui;

import android.view.KeyEvent;
import android.view.View;

class ConversationKeyListener implements View.OnKeyListener {
    final ConversationListFragment2 fragment;

    ConversationKeyListener(ConversationListFragment2 conversationListFragment) {
        this.fragment = conversationListFragment;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on ACTION_DOWN, so a key press is not handled twice.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            // The key is consumed even when nothing is selected.
            case KeyEvent.KEYCODE_DEL:
                long id = this.fragment.listView.getSelectedItemId();
                // With no selection, the id is not positive, so nothing is deleted.
                if (id > 0) {
                    ConversationListFragment2.deleteThread(id, this.fragment.queryHandler);
                }
                return true;
            default:
                return false;
        }
    }
}
