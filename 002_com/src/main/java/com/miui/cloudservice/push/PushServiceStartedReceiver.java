/*
 * Routes push-service and account broadcasts. Service starts, account changes and message type 2
 * go to MicloudPushService, and message type 3 goes to MxPushMessageReceiver; a service start goes
 * to both.
 */
package com.miui.cloudservice.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mms.transaction.MxPushMessageReceiver;
import com.xiaomi.push.service.t;

public class PushServiceStartedReceiver extends BroadcastReceiver {

    private final String TAG="PushServiceStartedReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) return;

        // Matched ignoring case, unlike the other actions.
        if ("com.xiaomi.push.service_started".equalsIgnoreCase(action)) {
            startPushService(context, intent);
            forwardToMxReceiver(context, intent);
        } else if ("android.accounts.LOGIN_ACCOUNTS_POST_CHANGED".equals(action)) {
            // the account part's sign-in/out broadcast: MicloudPushService opens or closes its channel
            startPushService(context, intent);
        } else {
            // Other actions are sorted by this message-type extra; values other than 2 and 3 are
            // ignored.
            String messageType = intent.getStringExtra(t.aBk);
            if ("2".equals(messageType)) {
                startPushService(context, intent);
            } else if ("3".equals(messageType)) {
                forwardToMxReceiver(context, intent);
            }
        }

    }

    private void startPushService(Context context, Intent intent) {
        // The same Intent object is retargeted in place, so each send uses the class set just
        // before it. For a service start, the broadcast reuses the intent after startService has
        // been called.
        intent.setClass(context, MicloudPushService.class);
        context.startService(intent);
    }

    private void forwardToMxReceiver(Context context, Intent intent) {
        intent.setClass(context, MxPushMessageReceiver.class);
        context.sendBroadcast(intent);
    }
}
