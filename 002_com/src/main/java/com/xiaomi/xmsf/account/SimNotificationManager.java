/*
 * Keeps a status for each of two SIM slots and shows it either as a status-bar notification or by
 * sending it to a PendingIntent registered for that slot. resultCodes holds each slot's status as
 * a string resource id, with -1 meaning none, and pendingIntents holds the slot's current
 * receiver. setPendingIntent moves the status between the two outputs when the receiver changes.
 * postSimNotification defers updates to the Handler created with this object.
 */
package com.xiaomi.xmsf.account;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.xiaomi.xmsf.account.ui.MiCloudEntryRouterActivity;

import normerio.miui.msim.telephony.IMiuiTelephonyManager;
import normerio.miui.msim.telephony.MiuiTelephonyManager;

public class SimNotificationManager
{
    /**
     * Status per slot, index 0 or 1; -1 makes sendIntentResult send a null message and
     * updateSimNotification cancel instead.
     */
    final int[] resultCodes = { -1, -1 };
    private final Context mContext;
    private final Handler mHandler = new Handler();
    final PendingIntent[] pendingIntents = new PendingIntent[2];

    public SimNotificationManager(Context context)
    {
        this.mContext = context;
    }

    /**
     * Resolves the status to a string for the "message" extra, or null for -1; an intent that was
     * already cancelled is ignored.
     */
    private void sendIntentResult(PendingIntent pendingIntent, int status)
    {
        Intent localIntent = new Intent().putExtra("message", status == -1 ? null : this.mContext.getString(status));
        try
        {
            pendingIntent.send(this.mContext, 0, localIntent);
        }
        catch (PendingIntent.CanceledException localCanceledException)
        {
        }
    }

    /**
     * Uses notification id simIndex + 2, so slot 1 uses id 3. Any status other than -1 is a string
     * resource shown as the text. The 1-based slot number goes into the title only when both slots
     * report a SIM, and alert picks one of two titles in each case.
     */
    final void updateSimNotification(int simIndex, int status, boolean alert)
    {
        IMiuiTelephonyManager localIMiuiTelephonyManager = MiuiTelephonyManager.getInstance(this.mContext);
        NotificationManager localNotificationManager = (NotificationManager)this.mContext.getSystemService("notification");
        if (status != -1)
        {
            String title;
            if (localIMiuiTelephonyManager.isSimInserted(0) && localIMiuiTelephonyManager.isSimInserted(1))
            {
                if (alert)
                    title = this.mContext.getString(2131496640, new Object[]{Integer.valueOf(simIndex + 1)});
                else
                    title = this.mContext.getString(2131496642, new Object[]{Integer.valueOf(simIndex + 1)});
            }
            else if (alert)
            {
                title = this.mContext.getString(2131496562);
            }
            else
            {
                title = this.mContext.getString(2131496641);
            }
            Intent localIntent = new Intent(this.mContext, MiCloudEntryRouterActivity.class);
            PendingIntent localPendingIntent = PendingIntent.getActivity(this.mContext, 0, localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification.Builder localBuilder = new Notification.Builder(this.mContext);
            localBuilder.setContentTitle(title);
            localBuilder.setContentText(this.mContext.getString(status));
            localBuilder.setSmallIcon(2130838756);
            localBuilder.setAutoCancel(false);
            localBuilder.setWhen(System.currentTimeMillis());
            localBuilder.setContentIntent(localPendingIntent);
            localNotificationManager.notify(simIndex + 2, localBuilder.getNotification());
        }
        else
        {
            localNotificationManager.cancel(simIndex + 2);
        }
    }

    public PendingIntent setPendingIntent(int simIndex, PendingIntent pendingIntent)
    {
        // Returns the previous receiver; passing the same object again changes nothing and sends
        // nothing.
        PendingIntent localPendingIntent = this.pendingIntents[simIndex];
        if (pendingIntent != localPendingIntent)
        {
            this.pendingIntents[simIndex] = pendingIntent;
            // The new output takes the current status: the new intent, or the notification when
            // the intent is cleared.
            if (pendingIntent != null)
                sendIntentResult(pendingIntent, this.resultCodes[simIndex]);
            else
                updateSimNotification(simIndex, this.resultCodes[simIndex], false);
            // Clears the old output: a previous intent gets -1, and with no previous intent the
            // notification is cancelled.
            if (localPendingIntent != null)
                sendIntentResult(localPendingIntent, -1);
            else
                updateSimNotification(simIndex, -1, false);
        }
        return localPendingIntent;
    }

    /**
     * Queues the update on the Handler made at construction, so it runs on that thread's looper
     * instead of the caller's thread.
     */
    public void postSimNotification(int simIndex, int status, boolean alert)
    {
        this.mHandler.post(new UpdateNotificationRunnable(this, simIndex, status, alert));
    }
}
