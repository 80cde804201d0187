package com.android.mms.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the expired timed messages screen when the system closes its dialogs (the home or recent
 * apps key), as its close button does: the messages are marked failed, and stay in their threads
 * to be sent again from there.
 */
class CloseDialogReceiver extends BroadcastReceiver {
    final TimedMessageExpiredActivity activity;

    CloseDialogReceiver(TimedMessageExpiredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) && !activity.isFinishing()) {
            activity.resendItems(false);
            activity.finish();
        }
    }
}
