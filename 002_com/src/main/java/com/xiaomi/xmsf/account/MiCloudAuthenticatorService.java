/*
 * Service that hands out an authenticator binder and, for its own lifetime, calls startSession on
 * the g instance in onCreate and endSession in onDestroy.
 */
package com.xiaomi.xmsf.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import miui.analytics.g;

public class MiCloudAuthenticatorService extends Service {
    private g analytics;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind builds a new authenticator sharing the same g instance; onCreate always runs
        // before onBind, so the field is set.
        MiCloudAuthenticator authenticator = new MiCloudAuthenticator(this);
        authenticator.setAnalytics(this.analytics);
        return authenticator.getIBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.analytics = g.getInstance();
        this.analytics.startSession(this);
    }

    @Override
    public void onDestroy() {
        this.analytics.endSession();
        super.onDestroy();
    }
}
