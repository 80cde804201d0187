/*
 * Sync service that hands the framework the binder of one ContactsSyncAdapter, shared by all
 * instances of the service.
 */
package com.miui.cloudservice.contacts;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ContactsSyncService extends Service {
	private static ContactsSyncAdapter syncAdapter = null;

	private static final Object SYNC_LOCK = new Object();

	@Override
	public void onCreate() {
		super.onCreate();

		// The lock and null check ensure the static adapter is built once. The application context
		// keeps it from holding a single service instance.
		synchronized (SYNC_LOCK) {
			if (syncAdapter == null) {
				syncAdapter = new ContactsSyncAdapter(getApplicationContext(), true);
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return syncAdapter.getSyncAdapterBinder();
	}
}
