package com.android.mms.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Posts the new-message notification (id 123) and, while nobody has looked at it, alerts once
 * more after REMIND_DELAY (the notification again, with vibration). Cancelling the notification
 * (MessagingNotification, the dismiss receiver) cancels the pending reminder.
 */
public class Reminder {
    private static final int NOTIFICATION_ID = 123;
    static final long REMIND_DELAY = 2 * 60 * 1000;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static Runnable sPending;

    public static synchronized void newNotification(final Context context, final Notification notification) {
        cancelReminder(context);
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(NOTIFICATION_ID, notification);
        sPending = new Runnable() {
            @Override
            public void run() {
                synchronized (Reminder.class) {
                    if (sPending != this) {
                        return;
                    }
                    sPending = null;
                }
                nm.notify(NOTIFICATION_ID, notification);
                VibratorManager.vibrate(context);
            }
        };
        sHandler.postDelayed(sPending, REMIND_DELAY);
    }

    public static synchronized void cancelReminder(Context context) {
        if (sPending != null) {
            sHandler.removeCallbacks(sPending);
            sPending = null;
        }
    }

    public static void cancel(Context context) {
        cancelReminder(context);
    }
}
