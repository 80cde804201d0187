/*
 * Sets the silent-install preference's checked state to the given result, reached through the
 * checker's host activity. It does nothing when that preference is null.
 */
package com.xiaomi.market.ui;

/**
 * Runnable to set silent install check box.
 */
class SetCheckedRunnable implements Runnable {
    final RootCheckThread rootCheckThread;
    final boolean result;

    SetCheckedRunnable(RootCheckThread rootCheckThread, boolean result) {
        this.rootCheckThread = rootCheckThread;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.rootCheckThread.host.activity.silentInstallPref != null) {
            this.rootCheckThread.host.activity.silentInstallPref.setChecked(this.result);
        }
    }
}
