/*
 * Lets the delete key remove recipients from the recipients editor.
 */
package com.android.mms.ui;

import android.view.KeyEvent;
import android.view.View;

class RecipientDeleteKeyListener implements View.OnKeyListener {

    final NewMessageActivity activity;

    RecipientDeleteKeyListener(NewMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DEL:
                    // Only when the cursor sits at position 0 and recipients remain: the last one,
                    // at size() - 1, is removed and the key consumed. With 3 recipients, index 2
                    // goes.
                    if (activity.recipientsEditor.getSelectionEnd() == 0
                            && !activity.recipients.isEmpty()) {
                        activity.removeRecipientAt(activity.recipients.size() - 1);
                        return true;
                    }
                    break;
            }
        }
        return false;
    }
}
