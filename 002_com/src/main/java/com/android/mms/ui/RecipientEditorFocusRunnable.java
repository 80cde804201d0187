package com.android.mms.ui;

/** Gives the recipient editor the focus (posted by NewMessageActivity.focusEditorDelayed). */
class RecipientEditorFocusRunnable implements Runnable {
    final NewMessageActivity activity;

    RecipientEditorFocusRunnable(NewMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.recipientsEditor.requestFocus();
    }
}
