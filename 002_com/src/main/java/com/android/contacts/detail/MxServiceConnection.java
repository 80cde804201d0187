/*
 * Bridges a bound status service to a SendMmsView: the service proxy is written into the view's
 * package-visible field on connect and cleared on disconnect.
 */
package com.android.contacts.detail;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import miui.mms.status.StatusServiceStub;

class MxServiceConnection implements ServiceConnection {
    final SendMmsView sendMmsView;

    MxServiceConnection(SendMmsView sendMmsView) {
        this.sendMmsView = sendMmsView;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        this.sendMmsView.mStatusService = StatusServiceStub.asInterface(service);
        Log.d("SendMmsView", "onServiceConnected mStatusService="
                    + this.sendMmsView.mStatusService);
        // The online state can only be read once the proxy is set, so the icon is refreshed right
        // after it is stored.
        this.sendMmsView.setImageDrawable();
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        this.sendMmsView.mStatusService = null;
    }
}
