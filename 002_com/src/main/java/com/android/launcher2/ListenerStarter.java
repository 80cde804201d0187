package com.android.launcher2;

/**
 * Starts the tilt monitor off the UI thread; a close asked for meanwhile stops it again at once.
 */
class ListenerStarter implements Runnable {
    final ScreenSwitcherMonitor monitor;
    final OnIndexChangedListener listener;

    ListenerStarter(ScreenSwitcherMonitor monitor, OnIndexChangedListener listener) {
        this.monitor = monitor;
        this.listener = listener;
    }

    @Override
    public void run() {
        synchronized (monitor) {
            monitor.state = MonitorState.STATE_OPENING;
            monitor.startListening(listener);
            monitor.state = MonitorState.STATE_OPENED;
            if (monitor.pendingClose) {
                monitor.close();
            }
        }
    }
}
