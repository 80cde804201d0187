/*
 * Clears the messageSent flag and shows a long toast about too many unsent messages. The toast is
 * created once and the activity's stored instance is reused on later runs.
 */
package com.android.mms.ui;

import android.widget.Toast;

import com.miui.selterix.R;

class TooManyUnsentToastRunnable implements Runnable {

    final MessageEditableActivityBase activity;

    TooManyUnsentToastRunnable(MessageEditableActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.messageSent = false;
        if (null == activity.toast) {
            activity.toast = Toast.makeText(activity,
                R.string.too_many_unsent_mms, Toast.LENGTH_LONG);
        }
        activity.toast.show();
    }
}
