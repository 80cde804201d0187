/*
 * Handles broadcasts for the quiet mode timer and for blocked-item notifications, sending each
 * action string to QuietMode, BlacklistHelper or AntiSpamTab. The three timer actions take effect
 * only while the quiet mode auto timer is enabled, and unknown actions are ignored.
 */
package com.miui.antispam.firewall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import miui.provider.QuietMode;

public class AntiSpamReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d("AntiSpamReceiver", "Receive action: " + action);
        // After boot, the timer schedule is restored only if the auto timer is still enabled.
        if ("android.intent.action.BOOT_COMPLETED".equals(action)) {
            if (QuietMode.isAutoTimerOfQmEnabled(context)) {
                BlacklistHelper.restoreAutoTimer(context);
            }
        } else if ("com.miui.antispam.AUTO_TIME_TURN_ON".equals(action)) {
            // The enabled check is repeated when the timer fires, so a timer that was switched off
            // in the meantime changes nothing.
            if (QuietMode.isAutoTimerOfQmEnabled(context)) {
                QuietMode.setQuietMode(context, true);
                BlacklistHelper.onQuietModeAutoOn(context);
            }
        } else if ("com.miui.antispam.AUTO_TIME_TURN_OFF".equals(action)) {
            if (QuietMode.isAutoTimerOfQmEnabled(context)) {
                QuietMode.setQuietMode(context, false);
                BlacklistHelper.onQuietModeAutoOff(context);
            }
        } else if ("android.intent.action.FIREWALL_UPDATED".equals(action)) {
            AntiSpamTab.updateNotification(context);
        } else if ("miui.intent.action.QUIET_MODE_NOTIFICATION".equals(action)) {
            // A missing extra counts as false.
            BlacklistHelper.showQuietModeNotification(context, intent.getBooleanExtra("miui.intent.extra.QUIET_MODE_ENABLE", false));
        }
    }
}
