/*
 * Three lifecycle states ScreenSwitcherMonitor keeps for its accelerometer listener.
 */
package com.android.launcher2;

enum MonitorState {
    STATE_OPENING,
    STATE_OPENED,
    STATE_CLOSED
}
