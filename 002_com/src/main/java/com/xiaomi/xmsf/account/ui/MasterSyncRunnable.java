/*
 * Sets the system-wide master auto-sync switch, mirrors it in the fragment through
 * setAllSyncEnabled, then posts a ReloadRunnable to the fragment's handler.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.ContentResolver;

class MasterSyncRunnable implements Runnable {
    final MiCloudSettingsFragment fragment;
    final boolean isChecked;

    MasterSyncRunnable(MiCloudSettingsFragment info, boolean checked) {
        this.fragment = info;
        this.isChecked = checked;
    }

    @Override
    public void run() {
        ContentResolver.setMasterSyncAutomatically(this.isChecked);
        this.fragment.setAllSyncEnabled(this.isChecked);
        fragment.mHandler.post(new ReloadRunnable(this));
    }
}
