/*
 * On confirm, writes true to the yellow_page_ignore_remind_user_suspect_number system setting when
 * isChecked is false, which means the box was ticked. It then finishes the activity in either
 * case.
 */
package com.miui.yellowpage.activity;

import android.content.DialogInterface;

import normerio.miui.provider.ExtraSettings;

class RemindConfirmListener implements DialogInterface.OnClickListener {
    final RemindUserSuspectNumberActivity activity;

    RemindConfirmListener(RemindUserSuspectNumberActivity remindUserSuspectNumberActivity) {
        this.activity = remindUserSuspectNumberActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!this.activity.isChecked) {
            ExtraSettings.System.putBoolean(this.activity.getContentResolver(), "yellow_page_ignore_remind_user_suspect_number", true);
        }
        this.activity.finish();
    }
}
