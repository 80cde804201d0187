/*
 * When run, asks the fragment held by its owner to refresh its sync state.
 */
package com.xiaomi.xmsf.account.ui;

class UnlockRunnable implements Runnable {
    final SyncStatusListener owner;

    UnlockRunnable(SyncStatusListener ownerParam) {
        owner = ownerParam;
    }

    @Override
    public void run() {
        owner.fragment.refreshSyncState();
    }
}
