/*
 * Moves each sync status change onto the settings fragment's mHandler by posting a new
 * SetupCompleteRunnable. The which argument is not used.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.SyncStatusObserver;

class SyncStatusListener implements SyncStatusObserver {
    final MiCloudSettingsFragment fragment;

    SyncStatusListener(MiCloudSettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override // android.content.SyncStatusObserver
    public void onStatusChanged(int which) {
        fragment.mHandler.post(new SetupCompleteRunnable(this));
    }
}
