package com.xiaomi.market.ui;

class DelayedTaskRunnable implements Runnable {
    final MainTabStatusCallback host;

    DelayedTaskRunnable(MainTabStatusCallback mainTabStatusCallback) {
        host = mainTabStatusCallback;
    }

    /**
     * Runs the main tab's first-setup check once posted.
     */
    @Override
    public void run() {
        host.activity.checkFirstSetup();
    }
}
