/*
 * Runnable that reports the service's current progress to the first registered callback whose
 * Activity intent names the same component as this task's intent, then stops. Each registered
 * callback must be an Activity, because it is cast to one.
 */
package com.android.contacts.weibo;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

class ProgressNotifyTask implements Runnable {
    final Intent intent;
    final WeiboService service;

    ProgressNotifyTask(WeiboService service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }

    @Override
    public void run() {
        for (ProgressListener completionCallback : WeiboService.callbacks) {
            if (this.intent.getComponent().equals(((Activity) completionCallback).getIntent().getComponent())) {
                completionCallback.onServiceProgress(this.intent, this.service.progress.get());
                Log.v("WeiboService", "Service progress: " + this.service.progress.get());
                return;
            }
        }
    }
}
