package com.android.launcher2;

import android.util.Log;

import com.miui.mihome.MiHomeApplication;
import com.xiaomi.common.library.CommonConstants;

class LauncherModel$LoaderTask$4 implements Runnable {
    final LauncherModel$LoaderTask task;
    final LauncherModel$Callbacks val$oldCallbacks;

    LauncherModel$LoaderTask$4(LauncherModel$LoaderTask launcherModel$LoaderTask, LauncherModel$Callbacks launcherModel$Callbacks) {
        this.task = launcherModel$LoaderTask;
        this.val$oldCallbacks = launcherModel$Callbacks;
    }

    @Override
    public void run() {
        if (CommonConstants.IS_DEBUG) {
            Log.i("Launcher.Model", "before call finishBindingMissingItems() in loadAndBindMissingIcons");
        }
        // Uses the callbacks captured when this runnable was created.
        LauncherModel$Callbacks callbacks = this.task.tryGetCallbacks(this.val$oldCallbacks);
        // finishBindingMissingItems runs only if the loader was not stopped and tryGetCallbacks
        // returned non-null.
        if (!this.task.mStopped && callbacks != null) {
            callbacks.finishBindingMissingItems();
            if (CommonConstants.IS_DEBUG) {
                Log.i("Launcher-Start", "LoadTask finishBindingMissingItems at time is: " + (System.currentTimeMillis() - MiHomeApplication.startTime));
            }
        }
    }
}
