package com.miui.home.lockscreen;

/**
 * Told by KeyguardHelper of phone state changes (TelephonyManager.EXTRA_STATE_*) and of the
 * keyguard state the lock screen shows: notifications shown, SIM locked, phone type.
 */
public interface LockscreenListener {
    void onPhoneStateChanged(String state);

    void notifyStateChanged(boolean showNotifications, boolean simLocked, int phoneType);
}
