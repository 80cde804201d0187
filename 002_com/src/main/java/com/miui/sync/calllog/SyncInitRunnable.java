/*
 * Registers the call-log observer first, then loads the saved sync position.
 */
package com.miui.sync.calllog;

class SyncInitRunnable implements Runnable {
    final CallLogSyncHelper syncHelper;

    SyncInitRunnable(CallLogSyncHelper helper) {
        this.syncHelper = helper;
    }

    public void run() {
        syncHelper.registerObserver();
        syncHelper.loadSyncPosition();
    }
}
