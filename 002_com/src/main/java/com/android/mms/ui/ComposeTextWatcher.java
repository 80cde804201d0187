/*
 * Keeps the activity's working message in step with the text editor. beforeTextChanged snapshots
 * the editor's full text and selection. onTextChanged pushes the new text into the working message
 * and refreshes the send buttons and counter. afterTextChanged, when the working message reports
 * dirty, hands that snapshot to a SetTextSelectionRunnable through runUnlessMmsDisabled.
 */
package com.android.mms.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that keeps the working message in sync with the text editor
 */
class ComposeTextWatcher implements TextWatcher {

    final MessageEditableActivityBase activity;

    /**
     * Editor text captured just before the latest change; null until the first beforeTextChanged
     * call.
     */
    private String beforeText;

    private int selectionStart;

    private int selectionEnd;

    ComposeTextWatcher(MessageEditableActivityBase activity) {
        this.activity = activity;
        beforeText = null;
        selectionStart = 0;
        selectionEnd = 0;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Record the text before the change
        beforeText = activity.textEditor.getText().toString();

        // Record current selection position
        selectionStart = activity.textEditor.getSelectionStart();
        selectionEnd = activity.textEditor.getSelectionEnd();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.onUserInteraction();
        // The working message is updated before the send buttons and counter refresh, so both are
        // computed from the new text.
        activity.workingMessage.setText(s);
        activity.updateSendButtons();
        activity.updateCounter();
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.workingMessage.isDirty()) {
            final String newText = beforeText;
            final int oldStart = selectionStart;
            final int oldEnd = selectionEnd;
            activity.runUnlessMmsDisabled(null, new SetTextSelectionRunnable(this, newText,
                oldStart, oldEnd));
        }
    }
}
