/*
 * Stores the inverse of the checkbox state in the activity, so isChecked is false exactly when the
 * box is ticked.
 */
package com.miui.yellowpage.activity;

import android.widget.CompoundButton;

class RemindCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final RemindUserSuspectNumberActivity activity;

    RemindCheckedListener(RemindUserSuspectNumberActivity remindUserSuspectNumberActivity) {
        this.activity = remindUserSuspectNumberActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.isChecked = !isChecked;
    }
}
