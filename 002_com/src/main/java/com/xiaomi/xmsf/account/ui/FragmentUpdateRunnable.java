/*
 * Runnable that makes the settings fragment refresh its sync state when it runs.
 */
package com.xiaomi.xmsf.account.ui;

class FragmentUpdateRunnable implements Runnable {
	final MiCloudSettingsFragment fragment;
	
	FragmentUpdateRunnable(MiCloudSettingsFragment owner) {
		fragment = owner;
	}
	
	@Override
	public void run() {
		fragment.refreshSyncState();
	}
}
