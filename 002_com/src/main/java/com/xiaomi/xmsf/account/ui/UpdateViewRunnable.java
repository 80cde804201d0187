/*
 * Runnable form of updateFindDeviceState on the given fragment, so that the refresh can be posted.
 */
package com.xiaomi.xmsf.account.ui;

class UpdateViewRunnable implements Runnable {
    final MiCloudSettingsFragment fragment;

    UpdateViewRunnable(MiCloudSettingsFragment info) {
        this.fragment = info;
    }

    @Override
    public void run() {
        fragment.updateFindDeviceState();
    }
}
