/*
 * On any broadcast it receives, schedules a daily inexact alarm that starts AppUpdateService at a
 * random time of day between 1:00 and 15:59.
 */
package com.xiaomi.market.data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.market.cache.MarketUtils;

import java.util.Calendar;

public class StartupReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        scheduleUpdateCheck((AlarmManager) context.getSystemService("alarm"), context);
    }

    private void scheduleUpdateCheck(AlarmManager am, Context context) {
        Calendar calendar = Calendar.getInstance();
        // Math.random() * 15 truncates to 0 to 14, so the hour is 1 to 15 and the minute is 0 to
        // 59. Seconds and the date keep today's values, so the first trigger time may already be
        // past.
        calendar.set(Calendar.HOUR_OF_DAY, ((int) (Math.random() * 15.0d)) + 1);
        calendar.set(Calendar.MINUTE, (int) (Math.random() * 60.0d));
        if (MarketUtils.DEBUG) {
            Log.d("MarketStartupReceiver", "next auto check update time: " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
        }
        // RTC alarms do not wake the device. With request code 0 and FLAG_UPDATE_CURRENT, each
        // boot reuses the same PendingIntent, so a new schedule replaces the old one rather than
        // adding another.
        am.setInexactRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, PendingIntent.getService(context, 0, new Intent(context, AppUpdateService.class), PendingIntent.FLAG_UPDATE_CURRENT));
        if (MarketUtils.DEBUG) {
            Log.d("MarketStartupReceiver", "boot up complete, register for update check");
        }
    }
}
