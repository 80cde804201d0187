/*
 * Dialog key listener for the batch-processing activity.
 */
package com.android.contacts.activities;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BatchBackKeyListener implements DialogInterface.OnKeyListener {

    final BatchProcessActivity activity;

    BatchBackKeyListener(BatchProcessActivity batchprocessactivity) {
        activity = batchprocessactivity;
    }

    // Swallows the menu key while the dialog is shown.
    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
        boolean flag = false;
        // Returns true only for the ACTION_DOWN event of the menu key. Key-up events and every
        // other key return false and get the dialog's default handling, so Back still works.
        if (keyevent.getAction() == KeyEvent.ACTION_DOWN && keyevent.getKeyCode() == KeyEvent.KEYCODE_MENU)
            flag = true;
        else
            flag = false;
        return flag;
    }
}
