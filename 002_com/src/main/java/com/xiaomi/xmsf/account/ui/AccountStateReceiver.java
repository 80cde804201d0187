/*
 * Reacts to three account broadcasts on behalf of the settings activity it was built with, writing
 * into that activity and calling back into it. On activation it stores the account, shows the
 * activated screen, shows a dialog with the user name if one was sent, and refreshes the account
 * info. A user-info change only refreshes. A registration failure starts the entry router and
 * closes the activity. Any other action is ignored.
 */
package com.xiaomi.xmsf.account.ui;

import android.accounts.Account;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

class AccountStateReceiver extends BroadcastReceiver {
    final MiCloudSettingsActivity activity;

    AccountStateReceiver(MiCloudSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.xiaomi.xmsf.action.XIAOMI_ACCOUNT_ACTIVATED".equals(action)) {
            Log.i("MiCloudSettingsActivity", "Xiaomi account activated");
            // The account is stored on the activity before the calls below run; a missing extra
            // leaves it null.
            activity.mAccount = (Account) intent.getParcelableExtra("extra_account");
            this.activity.showActivatedFragment(activity.getFragmentManager());
            String userName = intent.getStringExtra("user_name");
            // A null or empty user name skips the error dialog.
            if (!TextUtils.isEmpty(userName)) {
                activity.showErrorDialog(userName);
            }
            activity.updateAccountInfo();
        } else if ("com.xiaomi.xmsf.action.XIAOMI_USER_INFO_CHANGED".equals(action)) {
            activity.updateAccountInfo();
        } else if ("com.xiaomi.xmsf.action.XIAOMI_ACCOUNT_REG_FAILED".equals(action)) {
            Log.i("MiCloudSettingsActivity", "Failed to reg xiaomi account");
            activity.startEntryRouter();
            activity.finish();
        }
    }
}
