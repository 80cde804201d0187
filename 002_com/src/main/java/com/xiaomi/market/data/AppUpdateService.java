/*
 * Service that checks for app updates on a new thread when the device is connected. Before
 * starting, it decides whether the check may show a notification. That decision combines the
 * user's update-notification setting with a once-per-day limit, based on the last time a
 * notification was shown. saveNotificationTime stores that time, and both shouldShowNotification
 * and isCooldownElapsed read it back. sendShowNotificationMessage hands the current time to a
 * static handler.
 */
package com.xiaomi.market.data;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.xiaomi.market.cache.MarketUtils;

import java.util.Calendar;

public class AppUpdateService extends Service {
    /**
     * A Handler built from a Callback binds to the looper of the thread that loads this class.
     */
    private static Handler uiHandler = new Handler(new AutoUpdateCallback());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without a connection nothing is started, and the service still returns START_NOT_STICKY.
        if (MarketUtils.isConnected()) {
            boolean showNotification;
            int appUpdateMode = intent.getIntExtra("app_update_mode", 0);
            // Mode 1 shows a notification whenever the setting allows it. Any other mode also
            // applies the once-per-day rule.
            if (appUpdateMode == 1 && isUpdateNotificationEnabled()) {
                showNotification = true;
            } else {
                showNotification = shouldShowNotification();
            }
            if (MarketUtils.DEBUG) {
                Log.d("MarketAppUpdateService", "check for app updates start");
            }
            new Thread(new UpdateCheckTask(this, showNotification)).start();
        }
        return START_NOT_STICKY;
    }

    /**
     * Sends message 0, carrying the current Calendar, to AutoUpdateCallback.
     */
    public static void sendShowNotificationMessage() {
        Message.obtain(uiHandler, 0, Calendar.getInstance()).sendToTarget();
    }

    public static boolean isUpdateNotificationEnabled() {
        return MarketUtils.getPreferenceBoolean("market_pref_key_update_notification", true);
    }

    /**
     * Returns true only if notifications are enabled and the last notification was shown on an
     * earlier day.
     */
    public boolean shouldShowNotification() {
        if (!isUpdateNotificationEnabled()) {
            return false;
        }
        Calendar currentTime = Calendar.getInstance();
        long notificationTimeInMillis = MarketUtils.getPreferenceLong("market_last_show_notification_time");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(notificationTimeInMillis);
        return isNewDay(currentTime, calendar);
    }

    public boolean isNewDay(Calendar currentTime, Calendar lastShowTime) {
        // 6 is Calendar.DAY_OF_YEAR
        int currentDay = currentTime.get(6);
        int lastDay = lastShowTime.get(6);
        // Returns true if the clock went backwards, if the day of the year went up, or if the year
        // went up. For example, day 365 to day 1 of the next year counts as new through the year
        // check. Two times on day 100 of the same year do not count as new.
        if (currentTime.getTimeInMillis() < lastShowTime.getTimeInMillis() || currentDay - lastDay >= 1
                || currentTime.get(Calendar.YEAR) > lastShowTime.get(Calendar.YEAR)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true once more than one hour (3600000 ms) has passed since the last notification, or
     * if the clock now reads earlier than that time.
     */
    public static boolean isCooldownElapsed() {
        long currentTime = System.currentTimeMillis();
        long lastShowTime = MarketUtils.getPreferenceLong("market_last_show_notification_time");
        if (currentTime < lastShowTime || currentTime - lastShowTime > 3600000L) {
            return true;
        }
        return false;
    }

    /**
     * Stores the time as epoch milliseconds under the same key that the checks above read.
     */
    static void saveNotificationTime(Calendar showTime) {
        MarketUtils.savePreferenceLong("market_last_show_notification_time", showTime.getTimeInMillis());
    }
}
