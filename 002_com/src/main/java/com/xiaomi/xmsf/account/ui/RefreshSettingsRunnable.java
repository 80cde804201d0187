/*
 * Runnable form of MiCloudSettingsFragment.refreshSyncState, so that the refresh can be posted or
 * scheduled.
 */
package com.xiaomi.xmsf.account.ui;

class RefreshSettingsRunnable implements Runnable {
    final MiCloudSettingsFragment fragment;

    RefreshSettingsRunnable(MiCloudSettingsFragment info) {
        this.fragment = info;
    }

    @Override
    public void run() {
        fragment.refreshSyncState();
    }
}
