/*
 * Maps four broadcast actions to refreshes of the settings fragment and reports the outcome of
 * enabling device finding; actions not listed are ignored.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class MiCloudStatusReceiver extends BroadcastReceiver {
    final MiCloudSettingsFragment fragment;

    MiCloudStatusReceiver(MiCloudSettingsFragment micloudsettingsfragment) {
        fragment = micloudsettingsfragment;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if("com.xiaomi.xmsf.action.ACTIVATE_STATUS_CHANGED".equals(action)){
            fragment.refreshSyncState();
        } else if("com.xiaomi.xmsf.action.ENABLE_FIND_DEVICE_COMPLETED".equals(action)) {
            String error = intent.getStringExtra("extra_error");
            // An error extra wins over the result: it is shown as a toast and the success screen
            // is not opened.
            if(error != null) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            } else {
                boolean b = intent.getBooleanExtra("result", false);
                // The success activity opens only when both result and extra_find_device_enabled
                // are true; a missing extra counts as false, so if either is absent nothing
                // happens.
                if(b && intent.getBooleanExtra("extra_find_device_enabled", false)) {
                    Intent newIntent = new Intent(context, FindDeviceSuccessActivity.class);
                    context.startActivity(newIntent);
                }
            }
        } else if("com.xiaomi.xmsf.action.MICLOUD_SIM_STATE_CHANGED".equals(action)) {
            fragment.refreshSyncPreferences();
        } else if("com.xiaomi.xmsf.action.MICLOUD_STATUS_INFO_CHANGED".equals(action)) {
            fragment.refreshSyncWarnings();
        }
    }
}
