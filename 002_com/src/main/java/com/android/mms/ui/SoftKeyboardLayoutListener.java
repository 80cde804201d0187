/*
 * Global-layout listener that starts loading messages once a layout pass finds the soft keyboard
 * visible, and then stops listening.
 */
package com.android.mms.ui;

import android.util.Log;
import android.view.ViewTreeObserver;

class SoftKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ConversationBase conversation;

    SoftKeyboardLayoutListener(ConversationBase conversationBase) {
        this.conversation = conversationBase;
    }

    @Override
    public void onGlobalLayout() {
        if (this.conversation.keyboardVisible) {
            Log.v("ConversationBase", "start querying msg onGlobalLayout");
            this.conversation.loadMessages();
            // Removed only after a successful start, so messages load once per registration.
            this.conversation.messageListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            this.conversation.wasSoftKeyboardOn = false;
            return;
        }
        // The listener stays registered, so the next layout pass checks again.
        Log.w("ConversationBase", "soft keyboard is not enabled");
    }
}
