/*
 * Immutable holder of four battery readings, status, level, scale and voltage, each set once by
 * the constructor.
 */
package com.miui.home.lockscreen;

class BatteryStatusInfo {
    public final int status;
    public final int level;
    public final int scale;
    public final int voltage;

    public BatteryStatusInfo(int status, int level, int scale, int voltage) {
        this.status = status;
        this.level = level;
        this.scale = scale;
        this.voltage = voltage;
    }
}
