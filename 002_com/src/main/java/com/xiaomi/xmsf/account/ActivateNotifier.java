/*
 * Tracks a result string resource and an optional PendingIntent for SIM slots 0 and 1, and
 * delivers each result either to that PendingIntent or as a status notification. setPendingIntent
 * hands the current result to a newly registered intent and releases the previous intent with -1.
 * When no intent is registered, updateNotification posts or cancels the notification instead.
 * scheduleNotify defers that work through a Handler.
 */
package com.xiaomi.xmsf.account;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.miui.selterix.R;
import com.xiaomi.xmsf.account.ui.MiCloudEntryRouterActivity;

public class ActivateNotifier {
    private final Context mContext;
    /**
     * Indexed by slot; with a length of 2, any slot other than 0 or 1 throws
     * ArrayIndexOutOfBoundsException in setPendingIntent.
     */
    final PendingIntent[] pendingIntents;
    final int[] resultCodes;
    private final Handler mHandler;

    public ActivateNotifier(Context context) {
        pendingIntents = new PendingIntent[2];
        // -1 means no result: updateNotification cancels the notification, and sendResult sends a
        // null message.
        this.resultCodes = new int[] { -1, -1 };
        // Binds to the constructing thread's Looper, so that thread must have one.
        this.mHandler = new Handler();
        mContext = context;
    }

    public void scheduleNotify(int simSlot, int resultCode, boolean show) {
        mHandler.post(new SimSlotUpdater(this, simSlot, resultCode, show));
    }

    final void updateNotification(int simSlot, int resultCode, boolean showFail) {
        String title;
        miui.msim.telephony2.TelephonyBackend telephony = miui.msim.telephony2.TelephonyManagerFactory.getInstance(mContext);
        NotificationManager notifMgr = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Any value other than -1 is a string resource id shown as the text; -1 cancels the slot's
        // notification.
        if (resultCode != -1) {
            // Titles carry the slot number only when both slots hold a SIM, with slot 0 shown as
            // 1.
            boolean multiSIM = telephony.hasSim(0) && telephony.hasSim(1);

            if (multiSIM) {
                if (showFail) {
                    title = mContext.getString(R.string.activate_phone_failed_notif_title_msim,
                            simSlot + 1);
                } else {
                    title = mContext.getString(R.string.activate_status_title_activating_msim,
                            simSlot + 1);
                }
            } else {
                if (showFail) {
                    title = mContext.getString(R.string.activate_phone_failed_notif_title);
                } else {
                    title = mContext.getString(R.string.activate_status_title_activating);
                }
            }

            Intent intent = new Intent(mContext, MiCloudEntryRouterActivity.class);
            PendingIntent pi = PendingIntent.getActivity(mContext, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Notification.Builder builder = new Notification.Builder(mContext);
            builder.setContentTitle(title);
            builder.setContentText(mContext.getString(resultCode));
            builder.setSmallIcon(R.drawable.notif_micloud);
            builder.setAutoCancel(false);
            builder.setWhen(System.currentTimeMillis());
            // Only failure notifications open MiCloudEntryRouterActivity when tapped.
            if (showFail) {
                builder.setContentIntent(pi);
            }
            // Ids are slot + 2, so slot 0 uses 2 and slot 1 uses 3, matching the cancel below.
            notifMgr.notify(simSlot + 2, builder.getNotification());
        } else {
            notifMgr.cancel(simSlot + 2);
        }
    }

    void sendResult(PendingIntent pendingIntent, int resultCode) {
        Intent intent = new Intent().putExtra("message",
                resultCode == -1 ? null : mContext.getString(resultCode));
        try {
            pendingIntent.send(mContext, 0, intent);
        } catch (PendingIntent.CanceledException e) {
            // no op
        }
    }

    /**
     * Returns the prior intent. Registering the same object again does nothing. Otherwise the
     * current result goes to the new intent, or to a notification when the new intent is null. The
     * old intent then gets -1, or, when there was none, the slot's notification is cancelled.
     */
    public PendingIntent setPendingIntent(int simSlot, PendingIntent pendingIntent) {
        PendingIntent prevPendingIntent = pendingIntents[simSlot];
        if (pendingIntent == prevPendingIntent) {
            return prevPendingIntent;
        }

        pendingIntents[simSlot] = pendingIntent;

        if (pendingIntent != null) {
            sendResult(pendingIntent, resultCodes[simSlot]);
        } else {
            updateNotification(simSlot, resultCodes[simSlot], false);
        }

        if (prevPendingIntent != null) {
            sendResult(prevPendingIntent, -1);
        } else {
            updateNotification(simSlot, -1, false);
        }

        return prevPendingIntent;
    }
}
