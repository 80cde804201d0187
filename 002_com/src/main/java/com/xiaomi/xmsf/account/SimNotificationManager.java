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
    final int[] resultCodes = { -1, -1 };
    private final Context mContext;
    private final Handler mHandler = new Handler();
    final PendingIntent[] pendingIntents = new PendingIntent[2];

    public SimNotificationManager(Context paramContext)
    {
        this.mContext = paramContext;
    }

    private void sendIntentResult(PendingIntent paramPendingIntent, int paramInt)
    {
        Intent localIntent = new Intent().putExtra("message", paramInt == -1 ? null : this.mContext.getString(paramInt));
        try
        {
            paramPendingIntent.send(this.mContext, 0, localIntent);
        }
        catch (PendingIntent.CanceledException localCanceledException)
        {
        }
    }

    final void updateSimNotification(int paramInt1, int paramInt2, boolean paramBoolean)
    {
        IMiuiTelephonyManager localIMiuiTelephonyManager = MiuiTelephonyManager.getInstance(this.mContext);
        NotificationManager localNotificationManager = (NotificationManager)this.mContext.getSystemService("notification");
        if (paramInt2 != -1)
        {
            String str;
            if (localIMiuiTelephonyManager.isSimInserted(0) && localIMiuiTelephonyManager.isSimInserted(1))
            {
                if (paramBoolean)
                    str = this.mContext.getString(2131496640, new Object[]{Integer.valueOf(paramInt1 + 1)});
                else
                    str = this.mContext.getString(2131496642, new Object[]{Integer.valueOf(paramInt1 + 1)});
            }
            else if (paramBoolean)
            {
                str = this.mContext.getString(2131496562);
            }
            else
            {
                str = this.mContext.getString(2131496641);
            }
            Intent localIntent = new Intent(this.mContext, MiCloudEntryRouterActivity.class);
            PendingIntent localPendingIntent = PendingIntent.getActivity(this.mContext, 0, localIntent, 134217728);
            Notification.Builder localBuilder = new Notification.Builder(this.mContext);
            localBuilder.setContentTitle(str);
            localBuilder.setContentText(this.mContext.getString(paramInt2));
            localBuilder.setSmallIcon(2130838756);
            localBuilder.setAutoCancel(false);
            localBuilder.setWhen(System.currentTimeMillis());
            localBuilder.setContentIntent(localPendingIntent);
            localNotificationManager.notify(paramInt1 + 2, localBuilder.getNotification());
        }
        else
        {
            localNotificationManager.cancel(paramInt1 + 2);
        }
    }

    public PendingIntent setPendingIntent(int paramInt, PendingIntent paramPendingIntent)
    {
        PendingIntent localPendingIntent = this.pendingIntents[paramInt];
        if (paramPendingIntent != localPendingIntent)
        {
            this.pendingIntents[paramInt] = paramPendingIntent;
            if (paramPendingIntent != null)
                sendIntentResult(paramPendingIntent, this.resultCodes[paramInt]);
            else
                updateSimNotification(paramInt, this.resultCodes[paramInt], false);
            if (localPendingIntent != null)
                sendIntentResult(localPendingIntent, -1);
            else
                updateSimNotification(paramInt, -1, false);
        }
        return localPendingIntent;
    }

    public void postSimNotification(int paramInt1, int paramInt2, boolean paramBoolean)
    {
        this.mHandler.post(new UpdateNotificationRunnable(this, paramInt1, paramInt2, paramBoolean));
    }
}
