/*
 * Click listener that moves focus to the start of the host's text editor and opens the soft
 * keyboard, but only while that editor is visible.
 */
package com.android.mms.ui;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final MessageEditableActivityBase host;

    SearchClickListener(MessageEditableActivityBase host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (this.host.isVisible(this.host.textEditor)) {
            this.host.textEditor.requestFocus();
            this.host.textEditor.setSelection(0);
            this.host.showSoftInput();
        }
    }
}
