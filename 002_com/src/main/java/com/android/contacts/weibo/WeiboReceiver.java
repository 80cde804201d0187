/*
 * Turns the import-canceled broadcast into a cancel command for WeiboService built by
 * createCancelIntent. Every other action is ignored.
 */
package com.android.contacts.weibo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WeiboReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("miui.intent.action.ACTION_IMPORT_SINA_WEIBO_CANCELED".equals(action)) {
            context.startService(WeiboService.createCancelIntent(context));
        }
    }
}
