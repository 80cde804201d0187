/*
 * Tracks device provisioning, phone and ringer broadcasts, time and battery broadcasts and the
 * battery status for the lockscreen, and passes events on to registered StatusCallback listeners.
 * The constructor registers the phone receiver and the time receiver. Until the device is
 * provisioned, it also registers a ProvisionObserver that writes deviceProvisioned. The
 * package-visible fields, updateStatus and the notify methods are open to the receivers, handler
 * and observer built with this monitor. updateStatus keeps currentStatus and tells callbacks only
 * when the status counts as changed.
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

public class StatusMonitor {
    /**
     * Non-null only while waiting for provisioning; ProvisionObserver sets it to null after
     * unregistering it.
     */
    ContentObserver mContentObserver;
    final Context mContext;
    boolean deviceProvisioned;
    Handler mHandler;
    private BatteryStatusInfo currentStatus;
    /**
     * Listeners in the order they were added; addCallback refuses duplicates.
     */
    private ArrayList<StatusCallback> callbacks = new ArrayList<>();
    private int unusedCounter = 0;
    BroadcastReceiver mReceiver = new StatusPhoneReceiver(this);
    BroadcastReceiver timeReceiver = new StatusTimeReceiver(this);

    public StatusMonitor(Context context) {
        this.mContext = context;
        this.mHandler = new MonitorHandler(this);
        this.deviceProvisioned = Settings.Secure.getInt(this.mContext.getContentResolver(), "device_provisioned", 0) != 0;
        if (!this.deviceProvisioned) {
            this.mContentObserver = new ProvisionObserver(this, this.mHandler);
            this.mContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("device_provisioned"), false, this.mContentObserver);
            // Read again after registering, so a change made between the first read and the
            // registration is not lost.
            this.deviceProvisioned = Settings.Secure.getInt(this.mContext.getContentResolver(), "device_provisioned", 0) != 0;
        }
        // currentStatus is always null at this point, so a default status is set and the getters
        // have something to read before any update arrives.
        if (this.currentStatus == null) {
            this.currentStatus = new BatteryStatusInfo(1, 100, 0, 0);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PHONE_STATE");
        filter.addAction("android.media.RINGER_MODE_CHANGED");
        filter.addAction("android.intent.action.PHONE_STATE_EXT");
        filter.addAction("android.intent.action.PHONE_STATE_EXTEND");
        filter.addAction("android.intent.action.PHONE_STATE_2");
        // Phone and ringer actions go to mReceiver, which cleanUp unregisters; time and battery
        // actions use the separate time receiver.
        context.registerReceiver(this.mReceiver, filter);
        registerTimeReceiver();
    }

    public void cleanUp() {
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

    public void unregisterTimeReceiver() {
        try {
            // unregisterReceiver throws when the receiver is not registered, so calling this
            // twice, or before registerTimeReceiver, only logs.
            this.mContext.unregisterReceiver(this.timeReceiver);
        } catch (Exception e) {
            Log.i("KeyguardUpdateMonitor", "unregisterReceiver exception, may not register");
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Drops the provisioning observer if the device was never provisioned while this monitor
        // lived.
        if (this.mContentObserver != null) {
            this.mContext.getContentResolver().unregisterContentObserver(this.mContentObserver);
        }
        super.finalize();
    }

    protected void notifyStringCallbacks(String newText) {
        // Callbacks are called in the order they were added, here and in the other notify loops.
        for (int i = 0; i < this.callbacks.size(); i++) {
            this.callbacks.get(i).onMessage(newText);
        }
    }

    protected void notifyIntCallbacks(int newVal) {
        for (int i = 0; i < this.callbacks.size(); i++) {
            this.callbacks.get(i).onLevelChanged(newVal);
        }
    }

    final void notifyRefreshed() {
        for (int i = 0; i < this.callbacks.size(); i++) {
            this.callbacks.get(i).onRefresh();
        }
    }

    void updateStatus(BatteryStatusInfo info) {
        // The change is judged against the previous status before it is replaced. currentStatus is
        // replaced before notifying, so shouldShowBattery reads the new info.
        boolean statusChanged = isStatusChanged(this.currentStatus, info);
        this.currentStatus = info;
        if (statusChanged) {
            for (int i = 0; i < this.callbacks.size(); i++) {
                this.callbacks.get(i).onStatusChanged(shouldShowBattery(), isPluggedIn(info), info.level);
            }
        }
    }

    private static boolean isPluggedIn(BatteryStatusInfo status) {
        // Only scale values 1 and 2 count as plugged in; any other value, 0 included, counts as
        // not plugged.
        return status.scale == 1 || status.scale == 2;
    }

    // Changed when the plug state, charging status or level changes, or whenever the battery is low
    private static boolean isStatusChanged(BatteryStatusInfo oldStatus, BatteryStatusInfo newStatus) {
        // Example: two statuses both unplugged at level 15 report a change on every update,
        // because 15 is low. Both unplugged at level 50 with equal fields report none. status
        // alone matters only when both are plugged in.
        boolean oldPluggedIn = isPluggedIn(newStatus);
        boolean nowPluggedIn = isPluggedIn(oldStatus);
        boolean statusChanged = nowPluggedIn && oldPluggedIn && oldStatus.status != newStatus.status;
        return (nowPluggedIn != oldPluggedIn || statusChanged) ? true : (oldPluggedIn && oldStatus.level != newStatus.level) ? true : (oldPluggedIn || newStatus.level == oldStatus.level) ? isLowBattery(newStatus) : true;
    }

    private static boolean isLowBattery(BatteryStatusInfo status) {
        // Strictly below 20: level 19 is low, 20 is not.
        return status.level < 20;
    }

    public void removeCallback(Object callback) {
        // Removes the first equal entry; a callback that is not in the list leaves it unchanged.
        this.callbacks.remove(callback);
    }

    public void addCallback(StatusCallback callback) {
        if (this.callbacks.contains(callback)) {
            // A duplicate is logged with a stack trace and not added, so each callback is notified
            // once per event.
            Log.e("KeyguardUpdateMonitor", "Object tried to add another INFO callback", new Exception("Whoops"));
        } else {
            this.callbacks.add(callback);
        }
    }

    public boolean isCharged() {
        return isPluggedIn(this.currentStatus);
    }

    public int getLevel() {
        return this.currentStatus.level;
    }

    public boolean shouldShowBattery() {
        // True when plugged in or below 20, so a plugged-in battery at 100 and an unplugged
        // battery at 15 both show.
        return isPluggedIn(this.currentStatus) || isLowBattery(this.currentStatus);
    }
}
