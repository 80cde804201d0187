/*
 * Forwards each broadcast that has a non-empty action to YellowPageUpdateService, copying the
 * intent and retargeting it so the service sees the original action and extras.
 */
package com.miui.yellowpage.providers.yellowpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import normerio.miui.provider.yellowpage.utils.Log;

public class YellowPageUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("YellowPageUpdateReceiver", "received action:" + intent.getAction());
        // Intents with a null or empty action are logged and then dropped.
        if (!TextUtils.isEmpty(intent.getAction())) {
            Intent serviceIntent = new Intent(intent);
            serviceIntent.setClass(context, YellowPageUpdateService.class);
            context.startService(serviceIntent);
        }
    }
}
