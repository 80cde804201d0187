/*
 * Cancels the fragment's current runningTask, allowing interruption, when the dialog this listener
 * is attached to is cancelled.
 */
package com.android.contacts.preference;

import android.content.DialogInterface;

class CancelTaskListener implements android.content.DialogInterface.OnCancelListener {
    final SimManageTask manageTask;
    CancelTaskListener(SimManageTask t) {
        manageTask = t;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        manageTask.fragment.runningTask.cancel(true);
    }
}
