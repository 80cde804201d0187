/*
 * Creates one CallLogSyncAdapter per process, guarded by LOCK so that later onCreate calls reuse
 * it, and returns that adapter's sync binder to every client that binds.
 */
package com.miui.cloudservice.calllog;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CallLogSyncService extends Service {
    private static CallLogSyncAdapter adapter = null;
    private static final Object LOCK = new Object();

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (LOCK) {
            if (adapter == null) {
                adapter = new CallLogSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return adapter.getSyncAdapterBinder();
    }
}
