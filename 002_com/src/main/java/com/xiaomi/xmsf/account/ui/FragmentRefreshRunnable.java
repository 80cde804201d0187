/*
 * Runnable that asks the settings fragment to update its find-device state when it runs.
 */
package com.xiaomi.xmsf.account.ui;

class FragmentRefreshRunnable implements Runnable {
	final MiCloudSettingsFragment fragment;
	
	FragmentRefreshRunnable(MiCloudSettingsFragment owner) {
		fragment = owner;
	}
	
	@Override
	public void run() {
		fragment.updateFindDeviceState();
	}
}
