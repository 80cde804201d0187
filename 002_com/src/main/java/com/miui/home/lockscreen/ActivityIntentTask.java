/*
 * Runnable holding a LockscreenActivity and an Intent that, when run, hands the intent to the
 * activity's unlock method.
 */
package com.miui.home.lockscreen;

import android.content.Intent;

class ActivityIntentTask implements Runnable {
    final LockscreenActivity activity;
    final Intent intent;
    
    ActivityIntentTask(LockscreenActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }
    
    @Override
    public void run() {
        activity.unlock(intent);
    }
}
