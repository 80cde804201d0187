/*
 * Finishes the suspect-number reminder activity when its dialog is cancelled. Unlike the confirm
 * path, it writes no setting.
 */
package com.miui.yellowpage.activity;

import android.content.DialogInterface;

class RemindCancelListener implements DialogInterface.OnCancelListener {
    final RemindUserSuspectNumberActivity activity;

    RemindCancelListener(RemindUserSuspectNumberActivity remindUserSuspectNumberActivity) {
        this.activity = remindUserSuspectNumberActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
