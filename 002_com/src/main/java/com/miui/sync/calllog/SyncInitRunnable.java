package com.miui.sync.calllog;

class SyncInitRunnable implements Runnable {
    final CalllogSyncHelper syncHelper;

    SyncInitRunnable(CalllogSyncHelper helper) {
        this.syncHelper = helper;
    }

    public void run() {
        // The observer is registered first, so changes that arrive during loadSyncState are not
        // missed.
        syncHelper.registerObserver();
        syncHelper.loadSyncState();
    }
}
