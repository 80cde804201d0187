/*
 * Dialog button handler that clears the activity's pending notification reference and then
 * finishes the activity, whichever button was pressed.
 */
package com.android.contacts.preference;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final RemoveDuplicateActivity activity;

    ExitDialogClickListener(RemoveDuplicateActivity removeDuplicateActivity) {
        this.activity = removeDuplicateActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.notification = null;
        this.activity.finish();
    }
}
