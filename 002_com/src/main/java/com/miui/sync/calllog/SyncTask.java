/*
 * Runs the bulk copy with the syncing flag set, so the observer skips scheduling deletion checks
 * meanwhile.
 */
package com.miui.sync.calllog;

class SyncTask implements Runnable {

    final CallLogManager manager;

    SyncTask(CallLogManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.syncing.set(true);
        manager.syncCallLogs();
        manager.syncing.set(false);
    }

}
