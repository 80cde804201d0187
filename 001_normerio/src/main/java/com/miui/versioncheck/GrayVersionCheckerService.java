/*
 * Runs the update check at most once per calendar day through this service and, when a newer
 * version is found, posts a notification that opens GrayVersionCheckerActivity with the logs.
 * IntentService calls onHandleIntent on a worker thread. That method compares the stored
 * last-check date with today's; if they differ it runs checkGrayVersion, saves today's date and
 * broadcasts SERVICE_HANDLE to this package. The activity saves the same date key, so a manual
 * check also suppresses that day's automatic one.
 */
package com.miui.versioncheck;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.miui.common.network.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class GrayVersionCheckerService extends IntentService {
    private static final String LOG_TAG = "GrayVersionCheckerService";
    /**
     * A layout resource id reused as the notification id, so each new notification replaces the
     * previous one.
     */
    private static final int CHECK_NOTIFICATIONS = R.layout.check_updates_release_patch_activity;
    private Notification mNotification;
    private NotificationManager mNotificationManager;
    private String mCurrentDate;
    public static final String SERVICE_HANDLE = "com.miui.intent.action.versioncheck.SERVICE_HANDLE";
    public static final String DAY_FORMAT = "yyyy-MM-dd";

    public GrayVersionCheckerService() {
        super("GrayVersionCheckerService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (Utils.hasNetwork(getApplicationContext())) {
            String lastDate = VersionPreferenceManager.getLastVersionCheckDate(
                    getApplicationContext());
            // "yyyy-MM-dd" gives one string per calendar day, so two runs on the same day compare
            // equal.
            mCurrentDate = getCurrentDate(DAY_FORMAT);
            Log.d(LOG_TAG, "lastDate:" + lastDate + "-----currentDate:" + mCurrentDate);
            if (!lastDate.equals(mCurrentDate)) {
                checkGrayVersion();
                // Saved whether or not a new version was found, so an empty check also waits for
                // the next day.
                VersionPreferenceManager.saveLastVersionCheckDate(getApplicationContext(),
                        mCurrentDate);

                /* Tell the app that today's check has been handled. */
                sendBroadcast(new Intent(SERVICE_HANDLE).setPackage(getPackageName()));
            }
        }
    }

    private void initNotification() {
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotification = new Notification(InjectProperties.DRAWABLE_NOTIFICATION_ICON_RESID, null,
                System.currentTimeMillis());
    }

    private void sendNotification(String log, String addition) {
        initNotification();

        Intent intent = new Intent(this, GrayVersionCheckerActivity.class);
        // The origin is the simple name "GrayVersionCheckerService", which the activity passes to
        // isFromNotify and isFromSetting.
        intent.putExtra(GrayVersionCheckerActivity.FROM, getClass().getSimpleName());
        intent.putExtra(GrayVersionCheckerActivity.UPDATE_LOG, log);
        intent.putExtra(GrayVersionCheckerActivity.ADDITIONAL_LOG, addition);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras, so an older notification opens the latest logs.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotification.setLatestEventInfo(this, getText(InjectProperties.STRING_APP_NAME_RESID),
                getText(InjectProperties.STRING_UPDATE_NOTIFICATION_RESID),
                contentIntent);
        mNotificationManager.notify(CHECK_NOTIFICATIONS, mNotification);
    }

    private void checkGrayVersion() {
        VersionCheckUtil util = new VersionCheckUtil();
        String log = util.checkNewGrayUpgradeVersion(getApplicationContext());
        // No info is built and no notification is sent unless this reports a new version for the
        // fetched log.
        if (util.hasNewVersion(getApplicationContext(), log)) {
            util.createUpdateInfo(getApplicationContext(), log, "");
            String addition = "";
            // Additional-package info is queried only when the update is not already an additional
            // upgrade; otherwise the extra log stays empty.
            if (!util.getUpdateInfo().mIsAdditionalUpgrade) {
                addition = util.checkAdditionalApkInfo(getApplicationContext());
            }
            sendNotification(log, addition);
        }
    }

    /**
     * A new SimpleDateFormat is made on every call, so the service and activity worker threads
     * never share a formatter. It uses the default time zone.
     */
    public static String getCurrentDate(String format) {
        final Calendar day = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(day.getTime());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
