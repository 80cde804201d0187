package com.xiaomi.mms.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.xiaomi.mms.utils.SystemUtils;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent i) {
        if (!SystemUtils.isHigherMmsPermissionHolder(context, "com.miui.mmslite")) {
            Intent svc = new Intent();
            svc.setClass(context, SmsService.class);
            context.startService(svc);
        }
        // Alarms do not outlive a reboot: the next timed message's is set again.
        com.android.mms.transaction.TimedMessageReceiver.scheduleNext(context);
        // Timed messages whose time passed while the phone was off are offered for sending.
        com.android.mms.ui.TimedMessageExpiredActivity.showIfExpiredMessagesExist(context);
    }
}
