package com.miui.cloudservice.dataUpdate;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

public class DataUpdateReceiver extends BroadcastReceiver {
    private static final String ACTION_DATA_UPDATE = "action_data_update";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            if (isUpdateDue(context)) {
                tryUpdate(context);
            } else {
                long lastUpdate = PreferenceManager.getDefaultSharedPreferences(context)
                        .getLong("last_update_time", 0);
                scheduleUpdate(context, lastUpdate + 86400000);
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            if (isUpdateDue(context)) {
                tryUpdate(context);
            }
        } else if (ACTION_DATA_UPDATE.equals(action)) {
            tryUpdate(context);
        }
    }
    
    public static boolean isWifiOnlyUpdate(Context context) {
        int option = Settings.System.getInt(
                context.getContentResolver(), "check_update_only_wifi_available", 1);
        return option == 1;
    }
    
    public void tryUpdate(Context context) {
        boolean needUpdate = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            if (!isWifiOnlyUpdate(context)) {
                needUpdate = true;
            } else {
                if (Build.VERSION.SDK_INT < 16) {
                    needUpdate = getActiveNetworkType(context) == ConnectivityManager.TYPE_WIFI;
                } else {
                    needUpdate = !manager.isActiveNetworkMetered();
                }
            }
        }
        if (needUpdate) {
            scheduleUpdate(context, System.currentTimeMillis() + 86400000);
            
            Intent intent = new Intent(context, DataUpdateService.class);
            context.startService(intent);
        }
    }

    private int getActiveNetworkType(Context context) {
        // -1 when there is no active network
        int type = -1;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                type = info.getType();
            }
        }
        return type;
    }
    
    public static void scheduleUpdate(Context context, long time) {
        Intent intent = new Intent(context, DataUpdateReceiver.class);
        intent.setAction(ACTION_DATA_UPDATE);

        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC, time, sender);
    }
    
    public static boolean isUpdateDue(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        long lastUpdate = settings.getLong("last_update_time", 0);
        return System.currentTimeMillis() - lastUpdate > 86400000;
    }
}
