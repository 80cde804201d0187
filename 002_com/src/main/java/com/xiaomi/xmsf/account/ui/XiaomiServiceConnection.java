/*
 * Hands the bound task service to an AccountActivatingFragment and clears it on disconnect; on
 * connect, the service's notifications are set to the fragment's bound flag.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.xiaomi.xmsf.account.MiCloudTaskBinder;

class XiaomiServiceConnection implements ServiceConnection {
    final AccountActivatingFragment fragment;

    XiaomiServiceConnection(AccountActivatingFragment accountactivatingfragment) {
        fragment = accountactivatingfragment;
    }
    
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast expects the binder to be the local MiCloudTaskBinder object, as for a service
        // in the same process.
        MiCloudTaskBinder binder = (MiCloudTaskBinder) iBinder;
        fragment.taskService = binder.getService();
        fragment.taskService.setNotificationEnabled(fragment.bound);
    }
    
    public void onServiceDisconnected(ComponentName componentname) {
        if (fragment.taskService != null) {
            fragment.taskService = null;
        }
    }
}
