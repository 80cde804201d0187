/*
 * Background service that reminds the user when automatic sync is left off. It tracks the global
 * sync switch and the per-account switches of two authorities, keeps turn-off and next-alert times
 * in preferences, and arms at most one RTC alarm per reminder kind that restarts this service.
 * onCreate runs initAlarm, alarm intents reach onStartCommand and go to processMasterAlarm or
 * processSubAlarm, and a due reminder starts an AlertNotificationTask and re-arms its alarm. The
 * masterSwitchOn and subSwitchOn fields carry switch states from initAlarm into resetAlarm, and
 * sync setting changes post a MasterSwitchChecker to the main-thread handler.
 */
package com.xiaomi.xmsf.account;

import android.accounts.Account;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SyncStatusObserver;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.miui.selterix.R;
import com.xiaomi.xmsf.account.cloud.PrefsHelper;
import com.xiaomi.xmsf.account.ui.MiCloudAlertSyncActivity;

public class AlertSyncService extends Service implements SyncStatusObserver {
    /**
     * Per-account sync counts as on only when every one of these authorities syncs automatically
     * for the account.
     */
    private static final String[] syncAuthorities = new String[]{"com.selterix.contacts", "com.xiaomi.mms.providers.SmsProvider"};
    /**
     * Only the newest notification task is kept: runAlertTask cancels the previous one before
     * replacing it, and onDestroy cancels the last.
     */
    private AlertNotificationTask alertTask;
    private BroadcastReceiver mReceiver = new AlertSyncAccountReceiver(this);
    private final Handler mHandler = new Handler();
    /**
     * Handle returned by addStatusChangeListener in onCreate; onDestroy passes it back to
     * unregister the listener.
     */
    private Object mStatusChangeListenerHandle;
    /**
     * Package-visible switch states; resetAlarm picks which reminder to arm purely from these two
     * values, so they must be set before it runs.
     */
    boolean masterSwitchOn = false;
    boolean subSwitchOn = false;

    /**
     * The fixed id 201 means each reminder replaces the one already showing, and
     * cancelNotification removes whichever is there.
     */
    private void sendNotification(Context context, String title, String description, PendingIntent pendingIntent) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setTicker(title);
        builder.setContentTitle(title);
        builder.setContentText(description);
        builder.setSmallIcon(R.drawable.notif_micloud);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(pendingIntent);
        Log.d("AlertSyncService", "sendNotification title = " + title + " reason = " + description);
        ((NotificationManager) context.getSystemService("notification")).notify(201, builder.getNotification());
    }

    private void cancelNotification() {
        Log.d("AlertSyncService", "cancelNotification");
        ((NotificationManager) getSystemService("notification")).cancel(201);
    }

    final void showSubAlertNotification(Context context, int action, int flag, int flag2, int itemTypeSelected) {
        // Request code 0 with FLAG_CANCEL_CURRENT cancels the previous PendingIntent,
        // so the activity always gets the latest extras.
        sendNotification(context, context.getString(R.string.sub_alert_notif_title), context.getString(R.string.alert_notif_title_dspt), PendingIntent.getActivity(context, 0, MiCloudAlertSyncActivity.createIntent(context, 2, -1, action, flag, flag2, itemTypeSelected), PendingIntent.FLAG_CANCEL_CURRENT));
    }

    /**
     * Unlike the sub variant, this one passes 1 rather than 2 to createIntent and formats action
     * into the title; both use request code 0 for the same activity, so the two also replace each
     * other's PendingIntent.
     */
    final void showMasterAlertNotification(Context context, int action, int flag, int flag2, int itemTypeSelected, int itemTypeSelected2) {
        sendNotification(context, context.getString(R.string.master_alert_notif_title, new Object[]{Integer.valueOf(action)}), context.getString(R.string.alert_notif_title_dspt), PendingIntent.getActivity(context, 0, MiCloudAlertSyncActivity.createIntent(context, 1, action, flag, flag2, itemTypeSelected, itemTypeSelected2), PendingIntent.FLAG_CANCEL_CURRENT));
    }

    final boolean isMasterSyncEnabled() {
        return ContentResolver.getMasterSyncAutomatically();
    }

    /**
     * Returns false as soon as one authority is off, and true only after the loop has found every
     * authority on.
     */
    final boolean isSubSyncEnabled(Account account) {
        boolean enabled = false;
        for (String authority : syncAuthorities) {
            if (!ContentResolver.getSyncAutomatically(account, authority)) {
                return enabled;
            }
        }
        enabled = true;
        return enabled;
    }

    /**
     * resetAlarm calls this first, so afterwards at most the newly chosen alarm is armed and no
     * stale reminder notification remains.
     */
    final void removeAlarms() {
        Log.d("AlertSyncService", "removeAlarm");
        stopAlarm("com.xiaomi.xmsf.action.MASTER_ALARM_REMINDER");
        stopAlarm("com.xiaomi.xmsf.action.SUB_ALARM_REMINDER");
        cancelNotification();
    }

    // The master reminder fires 14 days after sync was turned off, the sub reminder after 28 days.
    final void resetAlarm() {
        boolean startSubCycle = true;
        removeAlarms();
        long currentTime = System.currentTimeMillis();
        // Three outcomes: global sync off arms the master reminder; global on with per-account
        // sync off arms the sub reminder; both on leaves no alarm armed.
        if (this.masterSwitchOn) {
            if (this.subSwitchOn) {
                startSubCycle = false;
            }
            if (startSubCycle) {
                // The stored turn-off time lets a later firing count elapsed days; for example,
                // off at T and fired at T plus 28 days and 5 hours gives days = 28.
                long alertTime = 2419200000L + currentTime;
                PrefsHelper.saveLong(this, "pref_sub_turn_off_time", currentTime);
                PrefsHelper.saveLong(this, "pref_sub_alert_time", alertTime);
                Log.d("AlertSyncService", "resetAlarm subTurnOffTime = " + currentTime + " subAlertTime = " + alertTime);
                startAlarm(alertTime, "com.xiaomi.xmsf.action.SUB_ALARM_REMINDER");
                return;
            }
            return;
        }
        // 1209600000 fits in an int and widens to long in the sum, whereas the 28-day constant is
        // above the int range and needs the L suffix.
        long tm = 1209600000 + currentTime;
        PrefsHelper.saveLong(this, "pref_master_turn_off_time", currentTime);
        PrefsHelper.saveLong(this, "pref_master_alert_time", tm);
        Log.d("AlertSyncService", "resetAlarm masterTurnOffTime = " + currentTime + " masterAlertTime = " + tm);
        startAlarm(tm, "com.xiaomi.xmsf.action.MASTER_ALARM_REMINDER");
    }

    /**
     * Restores reminder state when the service is created. For each kind it either starts a new
     * cycle when no alert time is stored, shows an overdue reminder and re-arms, or re-arms the
     * stored time. The master part acts only while global sync is off, and the sub part only while
     * global sync is on and per-account sync is off.
     */
    private void initAlarm() {
        Account account = miui.account.extra.ExtraAccountManager.getXiaomiAccount(this);
        // With no account nothing is armed and both switch fields keep their earlier values.
        if (account == null) {
            Log.d("AlertSyncService", "initAlarm account == null");
            return;
        }
        boolean needAlert;
        long currentTime = System.currentTimeMillis();
        // 0 is the default and means no cycle has been recorded; any other value is an absolute
        // wall-clock time in milliseconds.
        long masterAlertTime = PrefsHelper.getLong(this, "pref_master_alert_time", 0);
        long subAlertTime = PrefsHelper.getLong(this, "pref_sub_alert_time", 0);
        this.masterSwitchOn = isMasterSyncEnabled();
        Log.d("AlertSyncService", "initAlarm currentTime = " + currentTime + " masterSwitch = " + this.masterSwitchOn + " masterAlertTime = " + masterAlertTime + " subAlertTime = " + subAlertTime);
        if (this.masterSwitchOn) {
            needAlert = false;
        } else if (masterAlertTime <= 0) {
            needAlert = true;
        } else {
            needAlert = false;
        }
        if (needAlert) {
            long tm = 1209600000 + currentTime;
            PrefsHelper.saveLong(this, "pref_master_turn_off_time", currentTime);
            PrefsHelper.saveLong(this, "pref_master_alert_time", tm);
            startAlarm(tm, "com.xiaomi.xmsf.action.MASTER_ALARM_REMINDER");
        } else if (!this.masterSwitchOn) {
            // Overdue: the reminder is shown now and the next one is set 14 days from now rather
            // than from the old alert time; for example, 20.5 days after turn-off the integer
            // division below gives days = 20.
            if (currentTime >= masterAlertTime) {
                // Days since sync was turned off
                int days = (int) ((currentTime - PrefsHelper.getLong(this, "pref_master_turn_off_time", 0)) / 86400000L);
                runAlertTask(days, true);
                long alertTime = 1209600000 + currentTime;
                startAlarm(alertTime, "com.xiaomi.xmsf.action.MASTER_ALARM_REMINDER");
                PrefsHelper.saveLong(this, "pref_master_alert_time", alertTime);
            } else {
                // Not yet due: the stored time is armed again, which restores the alarm if it was
                // lost, since AlarmManager alarms do not survive a reboot.
                startAlarm(masterAlertTime, "com.xiaomi.xmsf.action.MASTER_ALARM_REMINDER");
            }
        }
        // Read on every pass after the account check, so subSwitchOn is current even when the
        // master branch above did the work.
        this.subSwitchOn = isSubSyncEnabled(account);
        Log.d("AlertSyncService", "initAlarm subSwitch = " + this.subSwitchOn);
        if (!this.masterSwitchOn || this.subSwitchOn) {
            needAlert = false;
        } else if (subAlertTime <= 0) {
            needAlert = true;
        } else {
            needAlert = false;
        }
        // Same three-way pattern as the master block, with a 28-day period and the sub preference
        // keys.
        if (needAlert) {
            long alertTime = 2419200000L + currentTime;
            PrefsHelper.saveLong(this, "pref_sub_turn_off_time", currentTime);
            PrefsHelper.saveLong(this, "pref_sub_alert_time", alertTime);
            startAlarm(alertTime, "com.xiaomi.xmsf.action.SUB_ALARM_REMINDER");
        } else if (this.masterSwitchOn && !this.subSwitchOn) {
            if (currentTime >= subAlertTime) {
                int days = (int) ((currentTime - PrefsHelper.getLong(this, "pref_sub_turn_off_time", 0)) / 86400000L);
                runAlertTask(days, false);
                long alertTime = 2419200000L + currentTime;
                startAlarm(alertTime, "com.xiaomi.xmsf.action.SUB_ALARM_REMINDER");
                PrefsHelper.saveLong(this, "pref_sub_alert_time", alertTime);
            } else {
                startAlarm(subAlertTime, "com.xiaomi.xmsf.action.SUB_ALARM_REMINDER");
            }
        }
    }

    /**
     * RTC is wall-clock time that does not wake the device. Each action has one alarm: the
     * PendingIntents match by action, and FLAG_UPDATE_CURRENT reuses them, so setting
     * again replaces the earlier alarm.
     */
    private void startAlarm(long mills, String action) {
        Log.d("AlertSyncService", "startAlarm alarmMillis = " + mills + " action = " + action);
        AlarmManager am = (AlarmManager) getSystemService("alarm");
        Intent intent = new Intent(action);
        intent.setClass(this, AlertSyncService.class);
        // A one-shot set rather than a repeating alarm; every firing re-arms explicitly in the
        // process methods.
        am.set(AlarmManager.RTC, mills, PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Builds an intent equal to startAlarm's, with the same action, class and request code 0, so
     * the cancel matches the PendingIntent that was armed.
     */
    private void stopAlarm(String action) {
        Log.d("AlertSyncService", "stopAlarm action = " + action);
        AlarmManager am = (AlarmManager) getSystemService("alarm");
        Intent intent = new Intent(action);
        intent.setClass(this, AlertSyncService.class);
        am.cancel(PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * AsyncTask.execute must be called on the main thread; its only callers are initAlarm from
     * onCreate and the two process methods reached from onStartCommand.
     */
    private void runAlertTask(int days, boolean masterAlert) {
        Log.d("AlertSyncService", "sendNotification for " + (masterAlert ? " master" : " sub"));
        if (this.alertTask != null) {
            this.alertTask.cancel(true);
        }
        this.alertTask = new AlertNotificationTask(this, this, masterAlert, days);
        this.alertTask.execute(new Void[0]);
    }

    /**
     * Handles a master alarm firing. If global sync is back on it returns without re-arming, so
     * the master cycle stops. Otherwise it shows an overdue reminder and re-arms 14 days out, or
     * re-arms the stored time when that is still ahead.
     */
    private void processMasterAlarm() {
        long currentTime = System.currentTimeMillis();
        boolean masterSwitchEnabled = isMasterSyncEnabled();
        long turnOffTime = PrefsHelper.getLong(this, "pref_master_turn_off_time", 0);
        long alertTime = PrefsHelper.getLong(this, "pref_master_alert_time", 0);
        Log.d("AlertSyncService", "processMasterAlarm currentTime = " + currentTime + " masterSwitch = " + masterSwitchEnabled + " masterTurnOffTime = " + turnOffTime + " masterAlertTime = " + alertTime);
        if (masterSwitchEnabled) {
            return;
        }
        if (currentTime >= alertTime) {
            int days = (int) ((currentTime - turnOffTime) / 86400000L);
            runAlertTask(days, true);
            alertTime = 1209600000 + currentTime;
            startAlarm(alertTime, "com.xiaomi.xmsf.action.MASTER_ALARM_REMINDER");
            PrefsHelper.saveLong(this, "pref_master_alert_time", alertTime);
            return;
        }
        startAlarm(alertTime, "com.xiaomi.xmsf.action.MASTER_ALARM_REMINDER");
    }

    /**
     * Handles a sub alarm firing. While global sync is off no sub reminder is shown; the stored
     * alert time is pushed 28 days further, for example A becomes A + 2419200000, and armed. With
     * both switches on nothing is re-armed.
     */
    private void processSubAlarm() {
        Account account = miui.account.extra.ExtraAccountManager.getXiaomiAccount(this);
        if (account == null) {
            Log.d("AlertSyncService", "processSubAlarm no xiaomi account");
            return;
        }
        long currentTime = System.currentTimeMillis();
        boolean masterSwitchEnabled = isMasterSyncEnabled();
        boolean subSwitchEnabled = isSubSyncEnabled(account);
        long turnOffTime = PrefsHelper.getLong(this, "pref_sub_turn_off_time", 0);
        long alertTime = PrefsHelper.getLong(this, "pref_sub_alert_time", 0);
        Log.d("AlertSyncService", "processSubAlarm currentTime = " + currentTime + " masterSwitch = " + masterSwitchEnabled + " subSwitch = " + subSwitchEnabled + " subTurnOffTime = " + turnOffTime + " subAlertTime = " + alertTime);
        if (!masterSwitchEnabled) {
            alertTime += 2419200000L;
            startAlarm(alertTime, "com.xiaomi.xmsf.action.SUB_ALARM_REMINDER");
            PrefsHelper.saveLong(this, "pref_sub_alert_time", alertTime);
        } else if (!subSwitchEnabled) {
            if (currentTime >= alertTime) {
                int days = (int) ((currentTime - turnOffTime) / 86400000L);
                runAlertTask(days, false);
                alertTime = 2419200000L + currentTime;
                startAlarm(alertTime, "com.xiaomi.xmsf.action.SUB_ALARM_REMINDER");
                PrefsHelper.saveLong(this, "pref_sub_alert_time", alertTime);
                return;
            }
            startAlarm(alertTime, "com.xiaomi.xmsf.action.SUB_ALARM_REMINDER");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("AlertSyncService", "onCreate");
        // Mask 1 is ContentResolver.SYNC_OBSERVER_TYPE_SETTINGS, so onStatusChanged fires when
        // sync settings such as the global or per-authority switches change.
        this.mStatusChangeListenerHandle = ContentResolver.addStatusChangeListener(1, this);
        IntentFilter filter = new IntentFilter();
        // Account-list pre-change broadcasts go to the receiver created with this service;
        // onDestroy unregisters it.
        filter.addAction("android.accounts.LOGIN_ACCOUNTS_PRE_CHANGED");
        registerReceiver(this.mReceiver, filter);
        // initAlarm runs once per service instance; later alarm deliveries reuse the same instance
        // through onStartCommand.
        initAlarm();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Nothing happens beyond the log; unrecognised actions are ignored the same way.
        if (intent == null) {
            Log.e("AlertSyncService", "nothing for AlertSyncService");
        } else {
            String action = intent.getAction();
            Log.d("AlertSyncService", "onStartCommand startId = " + startId + " action = " + action);
            if ("com.xiaomi.xmsf.action.CANCEL_SYNC_NOTIF".equals(action)) {
                cancelNotification();
            } else if ("com.xiaomi.xmsf.action.MASTER_ALARM_REMINDER".equals(action)) {
                processMasterAlarm();
            } else if ("com.xiaomi.xmsf.action.SUB_ALARM_REMINDER".equals(action)) {
                processSubAlarm();
            }
        }
        // 2 is START_NOT_STICKY, so after the process is killed the service comes back only on a
        // new start such as the next alarm.
        return 2;
    }

    @Override
    public void onDestroy() {
        Log.d("AlertSyncService", "onDestroy");
        if (this.alertTask != null) {
            this.alertTask.cancel(true);
        }
        unregisterReceiver(this.mReceiver);
        ContentResolver.removeStatusChangeListener(this.mStatusChangeListenerHandle);
        super.onDestroy();
    }

    @Override
    public void onStatusChanged(int which) {
        // Status callbacks may arrive on a binder thread, so the check is posted to the Handler
        // created with this service on the main thread.
        this.mHandler.post(new MasterSwitchChecker(this));
    }

    public static void cancelSyncNotification(Context context) {
        // setPackage confines the implicit intent to this app, and the CANCEL_SYNC_NOTIF action
        // makes onStartCommand clear the reminder notification.
        context.startService(new Intent("com.xiaomi.xmsf.action.CANCEL_SYNC_NOTIF").setPackage(context.getPackageName()));
    }
}
