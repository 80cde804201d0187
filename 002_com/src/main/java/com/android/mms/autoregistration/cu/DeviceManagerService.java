/*
 * Schedules the CU HTTP registration. A start with an intent resets the try-again counters, marks
 * lastInfoType as -1 and registers ConnectivityReceiver. Connectivity changes and the poll alarm,
 * the alarm delivered through AlarmReceiver to pollHandler, lead to handleRegisterLogic or to
 * direct posts. handleRegisterLogic picks message 1 or 2 for httpPostHandler, which runs on its
 * own thread. Counters and the last network type are kept in RegistrationPrefs, so the
 * START_STICKY restart with a null intent can restore them.
 */
package com.android.mms.autoregistration.cu;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.mms.autoregistration.RegistrationPrefs;
import com.android.mms.autoregistration.RegistrationUtils;

public class DeviceManagerService extends Service {

    private HandlerThread postThread;
    private PendingIntent pollIntent;
    private AlarmManager alarmManager;
    Context mContext = null;
    RegistrationPrefs registrationStore = null;
    TelephonyManager telephonyManager = null;
    private Handler mHandler = null;
    Handler pollHandler = null;
    Handler httpPostHandler = null;
    /**
     * lastInfoType is -1 until the first connectivity broadcast after a start with an intent, and
     * both receivers compare it with currentInfoType.
     */
    int tryCount, shortTryAgainCounter, longTryAgainCounter, lastInfoType, currentInfoType;
    boolean connectivityReceiverRegistered = false;
    /**
     * Created with this at field initialisation; the alarm receiver is registered in onCreate, and
     * the connectivity receiver only on a start with an intent.
     */
    private BroadcastReceiver alarmReceiver = new AlarmReceiver(this);
    BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

    public IBinder onBind(Intent intent) {
        return null;
    }


    public void onCreate() {
        Log.d("HttpAutoRegistration", "onCreate()");

        mContext = this;

        this.registrationStore = new RegistrationPrefs(this.mContext);
        this.telephonyManager = (TelephonyManager) this.mContext.getSystemService("phone");
        this.alarmManager = (AlarmManager)this.mContext.getSystemService(Context.ALARM_SERVICE);
        final Intent poll = new Intent("com.android.mms.autoregistration.cu.DeviceManagerService.action.POLL");
        // One PendingIntent with request code 0 is reused, so resetAlarm's cancel always removes
        // the previously set alarm.
        this.pollIntent = PendingIntent.getBroadcast(this.mContext, 0, poll, 0);
        registerPollReceiver();

        if(this.pollHandler == null) {
            this.pollHandler = new DeviceManagerHandler(this);
        }

        if(this.httpPostHandler == null) {
            this.postThread = new HandlerThread("Http Post Process Thread");
            this.postThread.start();
            // Messages for httpPostHandler are processed on postThread rather than the main
            // thread, and it receives pollHandler as well.
            this.httpPostHandler = new HttpRegistrationHandler(this, this.postThread.getLooper(), this.pollHandler);
        }
    }

    public int onStartCommand(Intent intent, final int n, final int n2) {
        // A null intent means the system restarted the sticky service after killing it. State
        // comes back from prefs, and the connectivity receiver is not registered again on this
        // path.
        if(intent == null) {
            Log.d("HttpAutoRegistration", "onStartCommand() intent == null so it's be killed and restart");
            this.shortTryAgainCounter = this.registrationStore.getSCounter();
            this.longTryAgainCounter = this.registrationStore.getLCounter();
            this.tryCount = this.registrationStore.getCounter();
            this.lastInfoType = this.registrationStore.getNetwork();

            Log.d("HttpAutoRegistration", "mShortTryAgainCounter = " + this.shortTryAgainCounter);
            Log.d("HttpAutoRegistration", "mLongTryAgainCounter = " + this.longTryAgainCounter);
            Log.d("HttpAutoRegistration", "mLastInforType = " + this.lastInfoType);

            if (this.registrationStore.isStoped()) {
                Log.d("HttpAutoRegistration", "getNotRunBeenKilled true");
                stopSelf();
            } else {
                // Ten or more attempts disable registration permanently through setDisabled, then
                // the service stops.
                if(this.tryCount >= 10) {
                    Log.d("HttpAutoRegistration", "try more than 10 times , stop service");
                    this.registrationStore.setDisabled();
                    stopSelf();
                }
            }
        } else {
            Log.d("HttpAutoRegistration", "onStartCommand() NOT null so it's start from bootCompleted INTENT = " + intent);
            // An explicit start resets both try-again counters in memory and in prefs, but it
            // keeps the stored overall tryCount.
            this.shortTryAgainCounter = 0;
            this.longTryAgainCounter = 0;
            this.registrationStore.setSCounter(this.shortTryAgainCounter);
            this.registrationStore.setLCounter(this.longTryAgainCounter);
            this.tryCount = this.registrationStore.getCounter();

            if(this.tryCount >= 10) {
                Log.d("HttpAutoRegistration", "try more than 10 times , stop service");
                this.registrationStore.setDisabled();
                stopSelf();
            }

            this.registrationStore.setStoped(false);
            this.lastInfoType = -1;
            this.registerConnectivityReceiver();
        }

        // START_STICKY gives the null-intent restart handled above.
        return Service.START_STICKY;
    }

    public void onDestroy() {
        Log.d("HttpAutoRegistration", "onDestroy");

        if (this.connectivityReceiverRegistered) {
            this.unregisterReceiver(this.connectivityReceiver);
            this.connectivityReceiverRegistered = false;
        }

        // The alarm receiver is registered in every onCreate, so it is removed without a flag
        // check, and quitting postThread ends the looper that httpPostHandler uses.
        this.unregisterReceiver(this.alarmReceiver);
        if(this.postThread != null) {
            this.postThread.quit();
        }
    }

    /**
     * Counts as roaming unless the network operator's first three characters are "460". For
     * "46001" the prefix is "460", so it is not roaming; an empty or shorter operator string, or a
     * null telephonyManager, counts as roaming.
     */
    private final boolean isRoaming() {
        boolean roaming = true;

        if(this.telephonyManager != null) {
            String networkOperator = this.telephonyManager.getNetworkOperator();
            Log.d("HttpAutoRegistration", "isRoaming? Network operator MCC: " + networkOperator);
            String subNetworkOperator = networkOperator.length() >= 3 ? networkOperator.substring(0, 3) : "";
            Log.d("HttpAutoRegistration", "isRoaming? Get the MCC number: " + subNetworkOperator);

            if(subNetworkOperator.equals("460")) {
                roaming = false;
            } else {
                Log.d("HttpAutoRegistration", "MccMnc of sim and network mismatch, so is roaming");
            }
        }

        return roaming;
    }

    final void handleRegisterLogic() {
        // Within 30 minutes of uptime, type 1 posts message 1 at once and type 0 sets an alarm for
        // 32 minutes of uptime. At 1000000 ms the interval is 920000, firing at 1920000, which is
        // past the 30-minute mark, so the next call takes the else branch. Later, type 1 posts
        // message 1 and type 0 posts message 2 only when not roaming; other types do nothing.
        if(SystemClock.elapsedRealtime() <= 1800000L) {
            Log.d("HttpAutoRegistration", "handleRegisterLogic SystemClock.elapsedRealtime <= TIME_WAIT_WIFI ," +
                    "it can only be called by alarm");
            if (RegistrationUtils.getActiveNetworkType(this.mContext) == 1) {
                this.httpPostHandler.sendEmptyMessage(1);
            } else if (RegistrationUtils.getActiveNetworkType(this.mContext) == 0) {
                Log.d("HttpAutoRegistration", "handleRegisterLogic mobile status try again after 32min - current");
                this.resetAlarm(1920000L - SystemClock.elapsedRealtime());
            }
        } else {
            Log.d("HttpAutoRegistration", "handleRegisterLogic SystemClock.elapsedRealtime >= TIME_WAIT_WIFI");
            if (RegistrationUtils.getActiveNetworkType(this.mContext) == 1) {
                this.httpPostHandler.sendEmptyMessage(1);
            } else if (RegistrationUtils.getActiveNetworkType(this.mContext) == 0 && !isRoaming()) {
                this.httpPostHandler.sendEmptyMessage(2);
            }
        }
    }

    final void resetAlarm(long interval) {
        Log.d("HttpAutoRegistration", "resetAlarm! interval  " + interval);
        // Cancelling first keeps at most one poll alarm pending. The interval is relative to
        // current uptime, and the current network type is saved for a later restart.
        this.alarmManager.cancel(this.pollIntent);
        final long currentTimeMillis = SystemClock.elapsedRealtime();
        final long triggerAtTime = currentTimeMillis + interval;
        // The alarm counts uptime and does not wake the device.
        this.alarmManager.set(AlarmManager.ELAPSED_REALTIME, triggerAtTime, this.pollIntent);
        this.registrationStore.setNetwork(RegistrationUtils.getActiveNetworkType(this.mContext));
    }

    private void registerPollReceiver() {
        IntentFilter alarmFilter = new IntentFilter();
        alarmFilter.addAction("com.android.mms.autoregistration.cu.DeviceManagerService.action.POLL");
        this.mContext.registerReceiver(this.alarmReceiver, alarmFilter);
    }

    final void registerConnectivityReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.mContext.registerReceiver(this.connectivityReceiver, filter);
        // The flag lets onDestroy unregister only a registered receiver, because unregistering one
        // that was never registered throws IllegalArgumentException.
        this.connectivityReceiverRegistered = true;
    }
}
