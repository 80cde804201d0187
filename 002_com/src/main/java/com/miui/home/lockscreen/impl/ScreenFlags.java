/*
 * Plain holder of an enabled flag, a locked flag and an integer level, kept in public mutable
 * fields set by the constructor.
 */
package com.miui.home.lockscreen.impl;

class ScreenFlags {

    public boolean enabled;
    public boolean locked;
    public int level;

    public ScreenFlags(boolean enabled, boolean locked, int level) {
        this.enabled = enabled;
        this.locked = locked;
        this.level = level;
    }
}
