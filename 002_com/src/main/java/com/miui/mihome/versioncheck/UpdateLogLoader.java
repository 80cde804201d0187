package com.miui.mihome.versioncheck;

import android.content.Context;

/**
 * Runs off the main thread: asks the server for the update unless the notification already
 * brought one, then shows the result on the main thread.
 */
class UpdateLogLoader implements Runnable {
    final GrayVersionCheckerActivity this$0;

    UpdateLogLoader(GrayVersionCheckerActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void run() {
        Context context = this$0.getApplicationContext();
        if (!this$0.versionInfo.hasUpgrade(context)) {
            this$0.versionInfo.checkUpgrade(context);
        }
        this$0.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!this$0.isFinishing()) {
                    this$0.refreshUpdateInfo();
                }
            }
        });
    }
}
