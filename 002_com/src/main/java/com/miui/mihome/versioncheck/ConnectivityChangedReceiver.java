/*
 * Starts GrayVersionCheckerService on any broadcast this receiver gets, but only while
 * BugReportUtils reports an available network; the service itself decides whether a check is due
 * today.
 */
package com.miui.mihome.versioncheck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miui.bugreport.util.BugReportUtils;

public class ConnectivityChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(BugReportUtils.isNetworkAvailable(context)) {
            context.startService(new Intent(context, GrayVersionCheckerService.class));
        }
    }
}
