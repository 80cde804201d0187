package com.xiaomi.mms.msim;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.android.mms.R;
import com.android.mms.ui.ManageSimMessages;

/**
 * Posts a notification when the SIM storage is full.
 */
public class SimFullReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A fixed id makes a repeated SIM-full broadcast replace the existing notification instead
        // of adding another one.
        int notificationId = 234;

        // Ignore the broadcast until the device has been provisioned
        if (Settings.Secure.getInt(context.getContentResolver(), "device_provisioned", 0) == 1) {
            // Other actions delivered to this receiver are ignored.
            if ("android.provider.Telephony.SIM_FULL".equals(intent.getAction())) {
                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                final Intent manageSimIntent = new Intent(context, ManageSimMessages.class);
                manageSimIntent.setAction(Intent.ACTION_VIEW);
                // The activity is started from a notification, outside any existing task.
                manageSimIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, manageSimIntent, 0);
                Notification notification = new Notification();
                notification.icon = R.drawable.stat_notify_sim_toolkit;
                notification.tickerText = context.getString(R.string.notification_sim_full_title);
                // DEFAULT_ALL uses the default sound, vibration and lights.
                notification.defaults = Notification.DEFAULT_ALL;
                notification.setLatestEventInfo(context,
                        context.getString(R.string.notification_sim_full_title),
                        context.getString(R.string.notification_sim_full_message),
                        pendingIntent);
                notificationManager.notify(notificationId, notification);
            }
        }
    }
}
