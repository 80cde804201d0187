/*
 * Runnable that replaces the compose editor's text with a given string and then selects a
 * start-to-end range. The positions are fixed at construction time.
 */
package com.android.mms.ui;

class SetTextSelectionRunnable implements Runnable {

    final ComposeTextWatcher owner;

    final int end;
    final int start;
    final String text;

    SetTextSelectionRunnable(ComposeTextWatcher composeTextWatcher, String str, int startPos,
                             int endPos) {
        super();
        this.owner = composeTextWatcher;
        this.text = str;
        this.start = startPos;
        this.end = endPos;
    }

    @Override
    public void run() {
        this.owner.activity.textEditor.setText(this.text);
        // Setting the text first makes the selection indexes refer to the new content; a range
        // outside it throws.
        this.owner.activity.textEditor.setSelection(this.start, this.end);
    }
}
