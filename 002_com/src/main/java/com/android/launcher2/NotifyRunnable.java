package com.android.launcher2;

/**
 * Calls changeNotificationCount on the given callback when run.
 */
class NotifyRunnable implements Runnable {
    final Callbacks callback;
    final LauncherModel2 model;

    NotifyRunnable(LauncherModel2 model, Callbacks callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.changeNotificationCount();
    }
}
