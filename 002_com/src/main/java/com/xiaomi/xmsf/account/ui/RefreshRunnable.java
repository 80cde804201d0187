/*
 * Runnable that calls refresh on its LoginFormPanel when run.
 */
package com.xiaomi.xmsf.account.ui;

class RefreshRunnable implements Runnable {
    final LoginFormPanel owner;

    RefreshRunnable(LoginFormPanel panel) {
        owner = panel;
    }

    @Override
    public void run() {
        owner.refresh();
    }
}
