/*
 * Immutable battery snapshot of status, level, plug type and health, which KeyguardStatusMonitor
 * compares old against new to decide whether to notify listeners.
 */
package com.miui.home.lockscreen;

class BatteryStatus {
    public final int status;
    public final int level;
    public final int plugged;
    public final int health;

    public BatteryStatus(int status, int level, int plugged, int health) {
        this.status = status;
        this.level = level;
        this.plugged = plugged;
        this.health = health;
    }
}
