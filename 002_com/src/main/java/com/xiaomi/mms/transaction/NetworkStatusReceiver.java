/*
 * Forwards each received broadcast to XMPushService by starting it with the network_status_changed
 * action, but only when the account lookup returns an account.
 */
package com.xiaomi.mms.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.push.service.XMPushService;

public class NetworkStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // With no account present the broadcast is dropped and the service is not started.
        if (miui.account.extra.ExtraAccountManager.getXiaomiAccount(context) != null) {
            Intent intent2 = new Intent(context, XMPushService.class);
            intent2.setAction("com.xiaomi.push.network_status_changed");
            context.startService(intent2);
        }
    }
}
