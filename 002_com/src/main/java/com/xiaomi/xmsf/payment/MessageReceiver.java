package com.xiaomi.xmsf.payment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The component that PaymentUtils.updateAppBadge names for the launcher's message badge: a tap on
 * the badge opens the Mibi center.
 */
public class MessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent center = new Intent(context, MiliCenterActivity.class);
        center.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(center);
    }
}
