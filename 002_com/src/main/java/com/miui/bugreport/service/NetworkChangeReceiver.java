/*
 * When a network change broadcast arrives, starts the feedback service with "submit_feedback", but
 * only if auto-upload is on, feedback is pending and the network is up. No file is named, so the
 * service rescans the whole feedback directory.
 */
package com.miui.bugreport.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miui.bugreport.util.BugReportUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (BugReportUtils.isAutoUploadEnabled(context.getApplicationContext()) && BugReportUtils.getPendingFeedbackCount() != 0 && BugReportUtils.isNetworkAvailable(context.getApplicationContext())) {
            Intent uploadIntent = new Intent(context, MiHomeFeedbackBackgroundService.class);
            uploadIntent.putExtra("service_command", "submit_feedback");
            context.startService(uploadIntent);
        }
    }
}
