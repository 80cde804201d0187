/*
 * When run, writes the wifi-only sync flag into system settings as 1 or 0.
 */
package com.xiaomi.xmsf.account.ui;

import android.app.Activity;
import android.provider.Settings;

class SyncOnWifiRunnable implements Runnable {
	final boolean enabled;
	final MiCloudSettingsFragment fragment;
	
	SyncOnWifiRunnable(MiCloudSettingsFragment owner, boolean enable) {
		fragment = owner;
		enabled = enable;
	}
	
	@Override
	public void run() {
		Activity activity = fragment.getActivity();
		// Skips the write when the fragment has no activity, because the content resolver comes
		// from that activity.
		if (activity != null) {
			Settings.System.putInt(activity.getContentResolver(),
					"sync_on_wifi_only", enabled ? 1 : 0);
		}
	}
}
