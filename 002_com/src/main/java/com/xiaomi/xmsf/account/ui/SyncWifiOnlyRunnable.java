/*
 * Writes the checked state into the system setting sync_on_wifi_only, as 1 or 0. The fragment must
 * still be attached when this runs, because getActivity supplies the resolver.
 */
package com.xiaomi.xmsf.account.ui;

import android.provider.Settings;

class SyncWifiOnlyRunnable implements Runnable {
    final MiCloudSettingsFragment fragment;
    final boolean isChecked;

    SyncWifiOnlyRunnable(MiCloudSettingsFragment info, boolean checked) {
        this.fragment = info;
        this.isChecked = checked;
    }

    @Override
    public void run() {
        Settings.System.putInt(fragment.getActivity().getContentResolver(), "sync_on_wifi_only", this.isChecked ? 1 : 0);
    }
}
