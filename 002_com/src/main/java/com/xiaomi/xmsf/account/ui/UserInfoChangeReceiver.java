/*
 * Forwards two broadcast actions to an AccountStatusListener: user-info changes go to
 * onUserInfoChanged and cloud-status changes to onCloudStatusChanged. Any other action is ignored.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UserInfoChangeReceiver extends BroadcastReceiver {
    final AccountStatusListener listener;
    UserInfoChangeReceiver(AccountStatusListener listenerIn) {
        listener = listenerIn;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.xiaomi.xmsf.action.XIAOMI_USER_INFO_CHANGED".equals(action)) {
            listener.onUserInfoChanged();
        } else if ("com.xiaomi.xmsf.action.MICLOUD_STATUS_INFO_CHANGED".equals(action)) {
            listener.onCloudStatusChanged();
        }
    }
}
