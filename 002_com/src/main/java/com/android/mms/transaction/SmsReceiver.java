package com.android.mms.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands an incoming SMS broadcast to SmsReceiverService, which stores and announces it. Only a
 * privileged receiver (one that the platform delivers SMS_RECEIVED/SMS_DELIVER to) passes true.
 */
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onReceiveWithPrivilege(context, intent, false);
    }

    protected void onReceiveWithPrivilege(Context context, Intent intent, boolean privileged) {
        if (!privileged) {
            return;
        }
        Intent service = new Intent(intent);
        service.setClass(context, SmsReceiverService.class);
        context.startService(service);
    }
}
