/*
 * Starts GrayVersionCheckerService whenever a broadcast arrives while a network is available. The
 * service itself decides whether a check is still due today.
 */
package com.miui.versioncheck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miui.common.network.Utils;

public class ConnectivityChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = Utils.hasNetwork(context);
        if (connected) {
            Intent grayVersionCheckServiceIntent = new Intent(context, GrayVersionCheckerService.class);
            context.startService(grayVersionCheckServiceIntent);
        }
    }
}
