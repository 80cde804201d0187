/*
 * Runs a stored Runnable when the editor action id matches the id given at construction.
 */
package com.xiaomi.xmsf.account.ui;

import android.view.KeyEvent;
import android.widget.TextView;

public class ImeActionListener implements TextView.OnEditorActionListener {
    private Runnable action;
    private int actionId;

    public ImeActionListener(int actionId, Runnable action) {
        this.actionId = actionId;
        this.action = action;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // A non-matching id returns false, so the event is left unconsumed for other handling.
        if (this.actionId != actionId) {
            return false;
        }
        // A null action still consumes a matching event, because true is returned either way.
        if (this.action != null) {
            this.action.run();
        }
        return true;
    }
}
