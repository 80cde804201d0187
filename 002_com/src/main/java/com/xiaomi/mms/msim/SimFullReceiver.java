/*
 * Shows a notification when the SIM-full broadcast arrives, but only on a device whose
 * device_provisioned setting is 1. Tapping the notification opens ManageSimMessages through an
 * immutable PendingIntent. The notification uses the default sound, vibration and lights, and its
 * ticker and title share one string.
 */
package com.xiaomi.mms.msim;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.miui.selterix.R;
import com.android.mms.ui.ManageSimMessages;

/**
 * Posts a notification when the SIM storage is full.
 */
public class SimFullReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Fixed id: notify with the same id updates the existing entry, so repeated broadcasts
        // leave one SIM-full notification from this receiver, not a stack of them.
        int notificationId = 234;

        // Ignore the broadcast until the device has been provisioned
        if (Settings.Secure.getInt(context.getContentResolver(), "device_provisioned", 0) == 1) {
            // The action is checked only after the provisioning setting, so an unprovisioned
            // device ignores even a matching broadcast.
            if ("android.provider.Telephony.SIM_FULL".equals(intent.getAction())) {
                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                final Intent manageSimIntent = new Intent(context, ManageSimMessages.class);
                manageSimIntent.setAction(Intent.ACTION_VIEW);
                // NEW_TASK is needed because the activity starts from a notification, outside any
                // existing activity task.
                manageSimIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_IMMUTABLE satisfies the mutability flag that Android 12 and later require.
                // With request code 0 and the same intent, later broadcasts get the matching
                // existing PendingIntent.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, manageSimIntent, PendingIntent.FLAG_IMMUTABLE);
                // DEFAULT_ALL uses the default sound, vibration and lights. (Android 15 has no
                // setLatestEventInfo: the builder sets the same title, text and intent.)
                Notification notification = new Notification.Builder(context)
                        .setSmallIcon(R.drawable.stat_notify_sim_toolkit)
                        .setTicker(context.getString(R.string.notification_sim_full_title))
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setContentTitle(context.getString(R.string.notification_sim_full_title))
                        .setContentText(context.getString(R.string.notification_sim_full_message))
                        .setContentIntent(pendingIntent)
                        .build();
                notificationManager.notify(notificationId, notification);
            }
        }
    }
}
