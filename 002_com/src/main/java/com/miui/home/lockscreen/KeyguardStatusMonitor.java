/*
 * Tracks device provisioning and battery state and passes changes on to registered listeners. The
 * constructor reads the secure DEVICE_PROVISIONED setting and, only while it reads zero, watches
 * it through ProvisionedObserver. It then seeds a full, unplugged battery snapshot and registers
 * two receivers: one for phone and ringer actions, one for time and battery actions.
 * updateBatteryStatus swaps in each new snapshot but notifies listeners only when isBatteryChanged
 * finds a meaningful difference, and the query methods read whichever snapshot is current.
 */
package com.miui.home.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;

public class KeyguardStatusMonitor {
    final Context mContext;
    Handler mHandler;
    boolean deviceProvisioned;
    ContentObserver provisionedObserver;

    private int lastEvent;
    private BatteryStatus batteryStatus;
    private ArrayList<ContactIndex> callbacks;
    BroadcastReceiver mReceiver;
    BroadcastReceiver timeReceiver;

    public KeyguardStatusMonitor(Context context) {
        this.lastEvent = 0;
        this.callbacks = new ArrayList<ContactIndex>();
        this.mReceiver = new DetailListener(this);
        this.timeReceiver = new Callbacks(this);
        this.mContext = context;
        this.mHandler = new MonitorHandler(this);
        this.deviceProvisioned = Settings.Secure.getInt(mContext.getContentResolver(),
                Settings.Secure.DEVICE_PROVISIONED, 0) != 0;
        if (!this.deviceProvisioned) {
            this.provisionedObserver = new ProvisionedObserver(this, this.mHandler);
            this.mContext.getContentResolver()
                    .registerContentObserver(
                            Settings.Secure.getUriFor(Settings.Secure.DEVICE_PROVISIONED), false,
                            this.provisionedObserver);
            // Read again after registering, so a change that lands between the first read and the
            // registration is not missed.
            this.deviceProvisioned = Settings.Secure.getInt(this.mContext.getContentResolver(),
                    Settings.Secure.DEVICE_PROVISIONED, 0) != 0;
        }

        // Seed snapshot of level 100, unplugged: the first real update counts as a change when it
        // arrives plugged in, or unplugged below 15 at a different level.
        this.batteryStatus = new BatteryStatus(1, 100, 0, 0);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PHONE_STATE");
        filter.addAction("android.media.RINGER_MODE_CHANGED");
        filter.addAction("android.intent.action.PHONE_STATE_EXT");
        this.mContext.registerReceiver(this.mReceiver, filter);
        this.registerTimeReceiver();
    }

    public void unregisterPhoneReceiver() {
        this.mContext.unregisterReceiver(this.mReceiver);
    }

    public void registerTimeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.TIME_TICK");
        filter.addAction("android.intent.action.TIME_SET");
        filter.addAction("android.intent.action.TIMEZONE_CHANGED");
        filter.addAction("android.intent.action.BATTERY_CHANGED");
        this.mContext.registerReceiver(this.timeReceiver, filter);
    }

    /**
     * Unregistering a receiver that is not registered throws, so a repeated call is logged and
     * ignored instead of propagating.
     */
    public void unregisterTimeReceiver() {
        try {
            this.mContext.unregisterReceiver(this.timeReceiver);
        } catch (Exception e) {
            Log.i("KeyguardUpdateMonitor", "unregisterReceiver exception, may not register");
        }
    }

    @Override
    protected void finalize() throws Throwable {
        if (this.provisionedObserver != null) {
            this.mContext.getContentResolver().unregisterContentObserver(this.provisionedObserver);
        }
        super.finalize();
    }

    protected void dispatchMessage(String message) {
        for (int i = 0; i < this.callbacks.size(); ++i) {
            this.callbacks.get(i).onMessage(message);
        }
    }

    protected void dispatchLevelChanged(int level) {
        for (int i = 0; i < this.callbacks.size(); ++i) {
            this.callbacks.get(i).onLevelChanged(level);
        }
    }

    final void dispatchProvisioned() {
        for (int i = 0; i < this.callbacks.size(); ++i) {
            this.callbacks.get(i).onProvisioned();
        }
    }

    /**
     * The snapshot is stored before the loop, so isBatteryLowOrPlugged, evaluated for each
     * listener, already reflects the new status.
     */
    void updateBatteryStatus(BatteryStatus status) {
        boolean changed = isBatteryChanged(this.batteryStatus, status);
        this.batteryStatus = status;
        if (changed) {
            for (int i = 0; i < this.callbacks.size(); ++i) {
                this.callbacks.get(i).onBatteryStatusChanged(
                        this.isBatteryLowOrPlugged(),
                        isBatteryPluggedIn(status),
                        status.level);
            }
        }
    }

    /**
     * Only plug values 1 and 2 count as plugged in; 0 and any other value count as unplugged.
     */
    private static boolean isBatteryPluggedIn(BatteryStatus status) {
        return status.plugged == 1 || status.plugged == 2;
    }

    /**
     * Because && binds tighter than ||, this is true when the plug state changed, when the charge
     * status changed while plugged both times, when the level moved while plugged, or when the
     * level moved while unplugged and is now below 15. Example: unplugged 40 to 39 gives false,
     * unplugged 14 to 13 gives true, plugged 50 to 51 gives true.
     */
    private static boolean isBatteryChanged(BatteryStatus oldStatus, BatteryStatus newStatus) {
        boolean nowPlugged = isBatteryPluggedIn(newStatus);
        boolean wasPlugged = isBatteryPluggedIn(oldStatus);
        boolean chargingStatusChanged = wasPlugged && nowPlugged && oldStatus.status != newStatus.status;
        return wasPlugged != nowPlugged
                || chargingStatusChanged
                || nowPlugged
                && oldStatus.level != newStatus.level
                || !nowPlugged
                && isBatteryLow(newStatus)
                && newStatus.level != oldStatus.level;
    }

    private static boolean isBatteryLow(BatteryStatus status) {
        return status.level < 15;
    }

    public void removeCallback(Object o) {
        this.callbacks.remove(o);
    }

    /**
     * A listener equal to one already present is rejected and logged with a stack trace, so each
     * listener hears each event once.
     */
    public void addCallback(ContactIndex callback) {
        if (!this.callbacks.contains(callback)) {
            this.callbacks.add(callback);
        } else {
            Log.e("KeyguardUpdateMonitor", "Object tried to add another INFO callback",
                    new Exception("Whoops"));
        }
    }

    public boolean isBatteryPluggedInNow() {
        return isBatteryPluggedIn(this.batteryStatus);
    }

    public int getBatteryLevel() {
        return this.batteryStatus.level;
    }

    public boolean isBatteryLowOrPlugged() {
        return isBatteryPluggedIn(this.batteryStatus) || isBatteryLow(this.batteryStatus);
    }
}
