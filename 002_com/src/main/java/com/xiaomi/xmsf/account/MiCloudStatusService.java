/*
 * Runs a cloud status check for the device's Xiaomi account about once a day and on demand, and
 * manages a related warning notification. onCreate starts a background HandlerThread whose handler
 * receives query requests as message 513 carrying a user id, and registers a receiver for account
 * and connectivity changes. Start intents drive the work: the query action is throttled to once
 * per five minutes, and the alarm action reschedules the daily alarm and queues a query. The alarm
 * and notification helpers reuse fixed intents and id 202, so later calls replace or cancel
 * earlier ones.
 */
package com.xiaomi.xmsf.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import com.xiaomi.xmsf.R;
import com.xiaomi.xmsf.account.activation.CloudHelper;
import com.xiaomi.xmsf.account.cloud.PrefsHelper;
import com.xiaomi.xmsf.account.data.MiCloudStatusInfo;
import com.xiaomi.xmsf.account.ui.MiCloudStatusActivity;

import java.io.IOException;
import java.util.Locale;

import normerio.miui.accounts.ExtraAccountManager;
import normerio.miui.net.ExtendedAuthToken;
import normerio.miui.net.exception.AccessDeniedException;
import normerio.miui.net.exception.AuthenticationFailureException;
import normerio.miui.net.exception.CipherException;
import normerio.miui.net.exception.InvalidResponseException;

public class MiCloudStatusService extends Service {

    Context mContext;
    private HandlerThread queryThread;
    private MiCloudStatusHandler queryHandler;
    /**
     * Held only in memory, so the five-minute throttle resets whenever the service is recreated; 0
     * means no query has been accepted yet.
     */
    private long lastQueryTime = 0L;
    /**
     * Created at construction but registered only in onCreate and unregistered in onDestroy, so
     * those two calls must stay paired.
     */
    private BroadcastReceiver mReceiver = new AccountChangeReceiver(this);

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // Dedicated thread whose looper backs queryHandler, so messages sent to the handler are
        // processed off the main thread.
        queryThread = new HandlerThread("QueryHandlerThread");
        queryThread.start();
        queryHandler = new MiCloudStatusHandler(this, queryThread.getLooper());
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.accounts.LOGIN_ACCOUNTS_PRE_CHANGED");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // quit() discards any query messages still waiting in the queue.
        queryThread.quit();
        mContext = getApplicationContext();
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent) {
            String action = intent.getAction();
            if ("com.xiaomi.xmsf.action.MICLOUD_STATUS_ALARM_REMINDER".equals(action)) {
                // When offline, this alarm firing sets no new alarm here and records no query
                // time.
                if (isNetworkAvailable()) {
                    restartAlarm();
                }
            } else if ("com.xiaomi.xmsf.action.MICLOUD_STATUS_INFO_QUERY".equals(action)) {
                long currentTime = System.currentTimeMillis();
                // Query at most once every five minutes
                if (0 == lastQueryTime || (currentTime - lastQueryTime) > 5 * 60 * 1000) {
                    lastQueryTime = currentTime;
                    String userId = intent.getStringExtra("extra_user_id");
                    // The user id travels as the message object, so a missing extra arrives at the
                    // handler as null.
                    queryHandler.obtainMessage(513, userId).sendToTarget();
                }
            }
        }
        // Not sticky, so after the process is killed the system does not restart the service
        // unless start intents are pending.
        return START_NOT_STICKY;
    }

    /**
     * Goes through onStartCommand, so callers are subject to the five-minute throttle.
     */
    public static void startInfoQuery(Context context, String userId) {
        Intent intent = new Intent(context, MiCloudStatusService.class);
        intent.setAction("com.xiaomi.xmsf.action.MICLOUD_STATUS_INFO_QUERY");
        intent.putExtra("extra_user_id", userId);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private boolean isNetworkAvailable() {
        boolean result = false;
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            result = networkInfo != null && networkInfo.isAvailable();
        }
        return result;
    }

    /**
     * Returns null when no Xiaomi account exists; otherwise it returns a result holding
     * exceptionType and statusInfo, and statusInfo is null on every failure path.
     */
    final MiCloudStatusResult queryStatusInfo(String userId) {
        MiCloudStatusResult result = null;
        Account account = ExtraAccountManager.getXiaomiAccount(mContext);
        if (null != account) {
            AccountManager am = AccountManager.get(mContext);
            // Codes: 0 success, 1 cipher error, 2 I/O error, 4 access denied, 5 any other
            // exception; invalid responses and authentication failures keep this initial 3.
            int exceptionType = 3;
            MiCloudStatusInfo statusInfo;
            try {
                AccountManagerFuture<Bundle> accountManagerFuture = am.getAuthToken(account, "micloud", null, true, null, null);
                ExtendedAuthToken authToken = ExtendedAuthToken
                        .parse((accountManagerFuture.getResult()).getString(AccountManager.KEY_AUTHTOKEN));
                statusInfo = CloudHelper.queryMiCloudStatus(userId, Locale
                        .getDefault().toString(), authToken.authToken, authToken.security);
                exceptionType = 0;
            } catch (InvalidResponseException e) {
                statusInfo = null;
            } catch (CipherException e) {
                statusInfo = null;
                exceptionType = 1;
            } catch (IOException e) {
                exceptionType = 2;
                statusInfo = null;
            } catch (AuthenticationFailureException e) {
                statusInfo = null;
            } catch (AccessDeniedException e) {
                exceptionType = 4;
                statusInfo = null;
            } catch (Exception e) {
                exceptionType = 5;
                statusInfo = null;
            }
            Log.d("MiCloudStatusService", "getMiCloudStatusInfo exception type = "
                    + exceptionType);
            result = new MiCloudStatusResult(this, exceptionType, statusInfo);
        }
        return result;
    }

    private void startAlarm(long alarmMills) {
        Log.d("MiCloudStatusService", "startAlarm alarmMills = " + alarmMills);
        AlarmManager alarmManager = (AlarmManager) getSystemService("alarm");
        Intent intent = new Intent("com.xiaomi.xmsf.action.MICLOUD_STATUS_ALARM_REMINDER");
        intent.setClass(this, MiCloudStatusService.class);
        // RTC does not wake a sleeping device, so delivery may be late; setting again with an
        // equal PendingIntent replaces the earlier alarm.
        alarmManager.set(AlarmManager.RTC,
                alarmMills,
                PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    final void stopAlarm() {
        Log.d("MiCloudStatusService", "stopAlarm");
        AlarmManager alarmManager = (AlarmManager) getSystemService("alarm");
        Intent intent = new Intent("com.xiaomi.xmsf.action.MICLOUD_STATUS_ALARM_REMINDER");
        intent.setClass(this, MiCloudStatusService.class);
        // Builds an intent equal to the one in startAlarm, with request code 0, so the cancel
        // matches that alarm.
        alarmManager.cancel(PendingIntent.getService(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT));
    }

    final void cancelNotification() {
        Log.d("MiCloudStatusService", "cancelNotification");
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same id 202 that showNotification posts under, so this removes that
        // notification.
        notificationManager.cancel(202);
    }

    /**
     * prefix and suffix are string resource ids for the title and body; tapping opens
     * MiCloudStatusActivity and dismisses the notification.
     */
    final void showNotification(Context context, int prefix, int suffix) {
        int result = 0;
        String title = context.getString(prefix);
        String text = context.getString(suffix);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, result,
                        new Intent(context, MiCloudStatusActivity.class),
                        PendingIntent.FLAG_CANCEL_CURRENT);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setTicker(title);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setSmallIcon(R.drawable.mc_finder_warn);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(202,
                builder.getNotification());
    }

    private void requestAccountQuery() {
        Account xiaomiAccount = ExtraAccountManager.getXiaomiAccount(mContext);
        if (xiaomiAccount != null) {
            // Drops any query still queued, so a burst of calls leaves a single pending query that
            // uses the account name as the user id.
            queryHandler.removeMessages(513);
            queryHandler.obtainMessage(513, xiaomiAccount.name).sendToTarget();
        }
    }

    final void initAlarm() {
        if (ExtraAccountManager.getXiaomiAccount(this) != null) {
            long currentTime = System.currentTimeMillis();
            long lastTime = PrefsHelper.getLong(this, "pref_query_last_time", 0L);
            Log.d("MiCloudStatusService", "initAlarm currentTime = " + currentTime + " lastTime = " + lastTime);
            // 86400000 ms is 24 hours. If lastTime is ten hours ago, the else branch sets the
            // alarm fourteen hours from now; if it is 25 hours ago or never saved, the query runs
            // at once and the alarm is set a day later.
            if (0 == lastTime || (currentTime - lastTime) > 86400000L) {
                startAlarm(currentTime + 86400000L);
                PrefsHelper.saveLong(this, "pref_query_last_time", currentTime);
                requestAccountQuery();
            } else {
                // Keeps the schedule anchored to the last recorded query instead of to now.
                stopAlarm();
                startAlarm(lastTime + 86400000L);
            }
        }
    }

    final void restartAlarm() {
        long currentTime = System.currentTimeMillis();
        long nextTime = currentTime + 86400000L;
        Log.d("MiCloudStatusService", "restartAlarm currentTime = " + currentTime
                + " nextTime = " + nextTime);
        startAlarm(nextTime);
        // Saving the time lets a later initAlarm keep this schedule instead of querying again.
        PrefsHelper.saveLong(this, "pref_query_last_time", currentTime);
        requestAccountQuery();
    }
}
