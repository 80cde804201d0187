package com.android.mms.ui;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.mms.util.VibratorManager;
import com.android.mms.util.Reminder;

/**
 * Receives the notification's dismiss intent and dismisses the popup, the reminder and the notification.
 */
public class NewMessageNotificationDismissReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Order: close the popup, cancel the reminder, clear notification 123, then clear
        // the vibration.
        NewMessagePopupActivity.dismiss();
        Reminder.cancel(context);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(123);
        VibratorManager.cancel();
    }
}
