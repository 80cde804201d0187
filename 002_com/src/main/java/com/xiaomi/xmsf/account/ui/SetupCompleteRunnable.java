/*
 * When run, goes through the SyncStatusListener to its fragment and refreshes that fragment's sync
 * state.
 */
package com.xiaomi.xmsf.account.ui;

class SetupCompleteRunnable implements Runnable {
    final SyncStatusListener host;

    SetupCompleteRunnable(SyncStatusListener syncStatusListener) {
        this.host = syncStatusListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.host.fragment.refreshSyncState();
    }
}
