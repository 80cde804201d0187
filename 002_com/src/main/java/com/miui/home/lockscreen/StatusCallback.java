/*
 * Listener for StatusMonitor events: messages, level values, refreshes and battery status changes.
 */
package com.miui.home.lockscreen;

public interface StatusCallback {
    void onLevelChanged(int level);

    void onMessage(String message);

    void onRefresh();

    void onStatusChanged(boolean showBattery, boolean pluggedIn, int level);
}
