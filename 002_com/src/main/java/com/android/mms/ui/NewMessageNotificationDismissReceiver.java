package com.android.mms.ui;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.mms.util.NotificationHelper;
import com.android.mms.util.Reminder;

/**
 * Receives the notification's dismiss intent and dismisses the popup, the reminder and the notification.
 */
public class NewMessageNotificationDismissReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Order: close the popup, cancel the reminder, clear notification 123, then clear
        // NotificationHelper's state.
        NewMessagePopupActivity.dismiss();
        Reminder.cancel(context);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(123);
        NotificationHelper.cancel();
    }
}
