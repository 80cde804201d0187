/*
 * Connects AccountActivatingFragment to its task service. On connect it stores the service taken
 * from the binder, and on disconnect it clears it, so the fragment's other code finds null
 * whenever no service is bound.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.xiaomi.xmsf.account.MiCloudTaskBinder;

class CloudServiceConnection implements ServiceConnection {
    final AccountActivatingFragment fragment;

    CloudServiceConnection(AccountActivatingFragment activatingFragment) {
        fragment = activatingFragment;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (fragment.taskService != null) {
            fragment.taskService = null;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be a MiCloudTaskBinder or this cast throws. Notifications are then set
        // from the fragment's bound flag as it stands at connect time.
        fragment.taskService = ((MiCloudTaskBinder) service).getService();
        fragment.taskService.setNotificationEnabled(fragment.bound);
    }
}
