/*
 * Keeps at most one repeating wake-up alarm that broadcasts a given Intent at a fixed interval.
 * start registers the alarm only when none is held, stop cancels it and drops the PendingIntent so
 * a later start can register again, and isAlive reports whether one is held. All three lock on the
 * instance so their checks and updates of alarmIntent do not interleave.
 */
package com.xiaomi.push.service.timer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.xiaomi.channel.common.log.Logger;

public class TimerScheduler {
    private PendingIntent alarmIntent = null;
    private Context mContext = null;

    public TimerScheduler(Context ctx) {
        this.mContext = ctx;
    }

    // Rounds the current elapsed time down to a multiple of the interval.
    private long alignedElapsedTime(long interval) {
        long time = SystemClock.elapsedRealtime();

        // With an interval of 300000 ms and an elapsed time of 1234567 ms, this gives 1200000,
        // which is already past, so AlarmManager fires the first alarm at once.
        return time / interval * interval;
    }

    public void start(long interval, Intent intent) {
        synchronized (this) {
            // A second start while an alarm is held is ignored, even with a different interval or
            // Intent.
            if (alarmIntent == null) {
                AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

                alarmIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
                alarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, alignedElapsedTime(interval), interval,
                        alarmIntent);
                Logger.v("register timer");
            }
        }
    }

    public boolean isAlive() {
        boolean result = false;

        synchronized (this) {
            result = (alarmIntent != null);
        }

        return result;
    }

    public void stop() {
        synchronized (this) {
            if (alarmIntent != null) {
                AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

                alarm.cancel(alarmIntent);
                // Clearing the field is what lets isAlive report false and start register a new
                // alarm.
                alarmIntent = null;
                Logger.v("unregister timer");
            }
        }
    }
}
