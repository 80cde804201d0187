/*
 * Short-lived service that turns the find-device setting on or off for the account carried in the
 * start intent by calling MiCloudTaskService.applyFindDeviceEnabled, then stops itself.
 */
package com.xiaomi.xmsf.account;

import android.accounts.Account;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class FindDeviceCommandService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf();
        } else {
            String action = intent.getAction();
            Account acc = (Account) intent.getParcelableExtra("account");
            // With no account nothing is applied; an account with an unknown action is ignored
            // too, and both paths still stop the service.
            if (acc != null) {
                if ("com.xiaomi.action.ENABLE_FIND_DEVICE".equals(action)) {
                    MiCloudTaskService.applyFindDeviceEnabled(this, acc, true, true);
                } else if ("com.xiaomi.action.DISABLE_FIND_DEVICE".equals(action)) {
                    MiCloudTaskService.applyFindDeviceEnabled(this, acc, false, true);
                }
            } else {
                Log.w("FindDeviceCommandService", "no account contained, failed to execute command");
            }
            // stopSelf() with no start id ends the service after each command, even when another
            // start is queued.
            stopSelf();
        }
        return 2;
    }
}
