/*
 * Checks for contact changes that have not been synced and posts a reminder notification about
 * them. onStartCommand starts a DirtyContactsChecker thread for the check action. That thread
 * builds the notification through buildNotification and stops its own start id when it ends. A
 * null intent or any other action stops the start at once.
 */
package com.android.contacts.preference;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.miui.selterix.R;

public class CheckUnsynchronizedServices extends Service {
    static final String TAG = CheckUnsynchronizedServices.class.getSimpleName();

    /**
     * Returns null, so clients cannot bind; the service works only through started intents.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean hasJob = false;
        if (intent == null) {
            stopSelf(startId);
        } else {
            String action = intent.getAction();
            if ("action_check_account_sync_status".equals(action)) {
                new DirtyContactsChecker(this, getApplicationContext(), startId).start();
                hasJob = true;
            }
            // Only intents that started no checker stop here; for the check action, stopping the
            // start is left to the thread.
            if (!hasJob) {
                stopSelf(startId);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT keeps one pending intent whose key_count extra is
     * replaced with the latest count for RemindDialogActivity.
     */
    static Notification buildNotification(Context context, String text, int count) {
        Intent intent = new Intent(context, RemindDialogActivity.class);
        intent.putExtra("key_count", count);
        return new Notification.Builder(context)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.stat_notify_sync_remind).setContentTitle(context.getString(R.string.dirty_contacts_notification_title))
                .setContentText(text)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .getNotification();
    }
}
