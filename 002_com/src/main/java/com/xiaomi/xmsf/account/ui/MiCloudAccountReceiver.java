/*
 * Broadcast receiver bound to the settings activity that handles three account actions. On
 * activation, it stores the account from the extra, shows the activated fragment, shows an error
 * dialog when a user name is present, and refreshes the account info. On a user info change, it
 * only refreshes. On a registration failure, it starts the entry router and finishes the activity.
 * It ignores all other actions.
 */
package com.xiaomi.xmsf.account.ui;

import android.accounts.Account;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

class MiCloudAccountReceiver extends BroadcastReceiver {
    final MiCloudSettingsActivity activity;

    MiCloudAccountReceiver(MiCloudSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.xiaomi.xmsf.action.XIAOMI_ACCOUNT_ACTIVATED".equals(action)) {
            Log.i("MiCloudSettingsActivity", "Xiaomi account activated");
            this.activity.mAccount = (Account) intent.getParcelableExtra("extra_account");
            this.activity.showActivatedFragment(this.activity.getFragmentManager());
            String userName = intent.getStringExtra("user_name");
            // TextUtils.isEmpty treats both null and "" as absent, so the dialog appears only for
            // a non-empty name.
            if (!TextUtils.isEmpty(userName)) {
                this.activity.showErrorDialog(userName);
            }
            this.activity.updateAccountInfo();
        } else if ("com.xiaomi.xmsf.action.XIAOMI_USER_INFO_CHANGED".equals(action)) {
            this.activity.updateAccountInfo();
        } else if ("com.xiaomi.xmsf.action.XIAOMI_ACCOUNT_REG_FAILED".equals(action)) {
            Log.i("MiCloudSettingsActivity", "Failed to reg xiaomi account");
            this.activity.startEntryRouter();
            this.activity.finish();
        }
    }
}
