/*
 * Routes four broadcast actions to the settings fragment. Activate-status and SIM-state changes
 * refresh the sync state and the sync preferences, and status-info changes refresh the warnings.
 * Find-device completion either shows a toast with the error or opens FindDeviceSuccessActivity,
 * and any other action is ignored.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class MiCloudStateReceiver extends BroadcastReceiver {
    final MiCloudSettingsFragment fragment;

    MiCloudStateReceiver(MiCloudSettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.xiaomi.xmsf.action.ACTIVATE_STATUS_CHANGED".equals(action)) {
            fragment.refreshSyncState();
        } else if ("com.xiaomi.xmsf.action.ENABLE_FIND_DEVICE_COMPLETED".equals(action)) {
            String error = intent.getStringExtra("extra_error");
            // An error extra takes precedence and is toasted. The result
            // flags are then not checked.
            if (error != null) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            } else if (intent.getBooleanExtra("result", false) && intent.getBooleanExtra("extra_find_device_enabled", false)) {
                Intent onClick = new Intent(context, FindDeviceSuccessActivity.class);
                context.startActivity(onClick);
            }
        } else if ("com.xiaomi.xmsf.action.MICLOUD_SIM_STATE_CHANGED".equals(action)) {
            fragment.refreshSyncPreferences();
        } else if ("com.xiaomi.xmsf.action.MICLOUD_STATUS_INFO_CHANGED".equals(action)) {
            fragment.refreshSyncWarnings();
        }
    }
}
