/*
 * Shows the launcher's loading dialog, if one exists and is not already visible, and logs how many
 * milliseconds have passed since the application's recorded start time.
 */
package com.android.launcher2;

import android.util.Log;

import com.miui.mihome.MiHomeApplication;

class Launcher$13 implements Runnable {
    final Launcher this$0;

    Launcher$13(Launcher launcher) {
        this.this$0 = launcher;
    }

    public void run() {
        Log.i("Launcher-Start", "startLoading show loading dialog at time : " + (System.currentTimeMillis() - MiHomeApplication.startTime));
        if(this.this$0.mLoadingDialog != null && !this.this$0.mLoadingDialog.isShowing()) {
            this.this$0.mLoadingDialog.show();
        }

    }
}
