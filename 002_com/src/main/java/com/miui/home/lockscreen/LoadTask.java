/*
 * Runnable that calls LockscreenHelper.load with the application context of the context it was
 * given, so the load runs wherever the Runnable is posted.
 */
package com.miui.home.lockscreen;

import android.content.Context;

class LoadTask implements Runnable {
    final LockscreenHelper helper;
    final LockscreenReceiver receiver;
    final Context context;

    LoadTask(LockscreenReceiver receiver, LockscreenHelper helper, Context context) {
        this.receiver = receiver;
        this.helper = helper;
        this.context = context;
    }

    @Override
    public void run() {
        this.helper.load(this.context.getApplicationContext());
    }
}
