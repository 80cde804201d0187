/*
 * Runnable that asks the fragment of the given MasterSyncRunnable to refresh its sync state,
 * reading the fragment when it runs.
 */
package com.xiaomi.xmsf.account.ui;

    class ReloadRunnable implements Runnable {
        final MasterSyncRunnable syncHost;

        ReloadRunnable(MasterSyncRunnable syncHost) {
            this.syncHost = syncHost;
        }

        @Override
        public void run() {
            syncHost.fragment.refreshSyncState();
        }
    }
