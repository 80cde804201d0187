/*
 * Hosts the SMS sync adapter: the first onCreate builds one MmsSmsSyncAdapter under a static lock,
 * all service instances share it, and every bind returns that adapter's binder.
 */
package com.miui.cloudservice.mms;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MmsSmsSyncService extends Service {
    private static final Object LOCK = new Object();
    private static MmsSmsSyncAdapter sSyncAdapter = null;

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (LOCK) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new MmsSmsSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
